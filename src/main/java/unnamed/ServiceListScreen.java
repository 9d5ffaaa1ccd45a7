/*
 * Lists regions from the locale country table. When one is clicked, the screen replaces itself
 * with a PhoneBindingScreen whose info string is "+", the row's title, a space and its detail.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

public final class ServiceListScreen extends BaseFormView implements ClickListener {

    private ListComponent itemList;
    private PhoneCodeItem []items;
    private String[] itemData;
    
    public ServiceListScreen() {
        super(LocaleStrings.instance2.mobileBindingChooseRegion);
        
        getStyle().setPadding(0,0,0,0);
        int rowCount, cnt;
        setLayout(new BoxLayout(2));
        
        // the table holds three entries per row
        itemData = LocaleStrings.instance2.getCountryTable();
        // Integer division drops an incomplete last group, so 10 entries give 3 rows. The first
        // entry of each group goes unused, since rows read indexes cnt*3 + 1 and cnt*3 + 2.
        rowCount = itemData.length / 3;

        this.items = new PhoneCodeItem[rowCount];
        
        for (cnt = 0; cnt < rowCount; cnt++) {
            items[cnt] = new PhoneCodeItem(this,
                    itemData[cnt*3 + 1], itemData[cnt*3 + 2]);
        }
        itemList = new ListComponent(new IndexedList(items));
        itemList.getStyle().setAlign(0);
        itemList.setItemRenderer(new PhoneCodeItemRenderer(this));
        itemList.setSelection(0);
        itemList.setCircular(true);
        add(itemList);
        itemList.setClickListener(this);

        setLeftCommand(AppSupport.cmdBack);
    }

    public void onClick(UiEvent uiEvent) {
        
        if (uiEvent.getCommand() == null) {
            
            ListComponent lst = (ListComponent)uiEvent.getTarget();
            int iSel = lst.getSelectedIndex();
            // For example, title "12" and detail "Name" give "+12 Name", which PhoneBindingScreen
            // splits at the first space.
            String str = new StringBuffer().append("+")
                .append(items[iSel].title).append(" ").
                append(items[iSel].detail).toString();
            PhoneBindingScreen view2 = new PhoneBindingScreen(str);
            ViewManager.replaceView(view2, 2);
        }
        
        super.onClick(uiEvent);
    }
    
    public void cleanup() {
        // Releases the item array built in the constructor.
        items = null;
    }

}
