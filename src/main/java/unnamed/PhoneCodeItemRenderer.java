/*
 * Paints each row of the region list as a 50-pixel-high strip, with the title at the left and a
 * detail text beside it; long details wrap onto two lines. bindItem copies a row's PhoneCodeItem
 * into this single component and returns it. getFocusItem supplies a separate Label, styled in the
 * constructor, for the focused row.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class PhoneCodeItemRenderer extends Component implements
        ItemRenderer {

    private String detail;
    
    private String title;
 
    /**
     * One renderer instance serves every row. bindItem overwrites title and detail before each
     * row is painted, so these fields only hold the current row.
     */
    public PhoneCodeItemRenderer(ServiceListScreen list) {
        setName("ListRenderer");
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        getBackgroundStyle().setPadding(0, 0, 0, 0);
        getBackgroundStyle().setMargin(0, 0, 0, 0);

        getBorderStyle().setPadding(0, 0, 0, 0);
        getBorderStyle().setMargin(0, 0, 0, 0);
        
        ListRendererFocus.setName("ListRendererFocus");
        ListRendererFocus.setFocusable(true);
        ListRendererFocus.getBackgroundStyle().setPadding(0, 0, 0, 0);
        ListRendererFocus.getBackgroundStyle().setMargin(0, 0, 0, 0);
        ListRendererFocus.getBackgroundStyle().setColor(0x73a407);
        
        ListRendererFocus.getStyle().setFont(Fonts.normal);
        ListRendererFocus.getBorderStyle().setFont(Fonts.normal);
        ListRendererFocus.getBackgroundStyle().setFont(Fonts.normal);
        ListRendererFocus.getStyle().setPadding(0, 0, 0, 0);
        
        ListRendererFocus.getStyle().setMargin(0, 0, 0, 0);
    }
  
    /**
     * This field is initialized before the constructor body runs, even though it is declared after
     * the constructor, so the constructor can style it.
     */
    private Label ListRendererFocus = new Label("");
    
    protected Dimension getPreferredSize() {
        Dimension size = new Dimension();
        // The height of 50 matches paint, which fills a 50-high strip and draws the separator at y
        // + 49, the row's last line.
        size.setHeight(50);
        size.setWidth(UiUtil.screenWidth);
        
        
        return size;
      }
    
    public void paint(Graphics2 g) {
        
        super.paint(g);

        int x = getX();
        int y = getY();
        
        g.setColor(0xff0c1620);
        g.fillRect(0, y,  5, 50);
        
        g.setColor(0x484848);
        g.drawLine(5, y + 49, UiUtil.screenWidth ,  y+49 );
        g.setColor(0xffffff);
        g.setFont(Fonts.normal);
        
        g.drawString(title, x+10, y+17);
        
        // Details narrower than 160 pixels go on one line, level with the title. Wider ones are
        // wrapped to screen width minus 90, and only the first two lines are drawn, at y + 6 and y
        // + 28; any third line is dropped.
        if(Fonts.normal.stringWidth(detail) < 160){
            g.drawString(detail, x+70, y+17);
        }else{
            String[] detailList = UiUtil.wrapText(detail, UiUtil.screenWidth - 90, Fonts.normal);
            g.drawString(detailList[0],x+70 , y+6);
            if (detailList.length > 1) {
                g.drawString(detailList[1],x+70 , y+28);
            }
        }
        
        
    }

    public Component bindItem(ListComponent listcomponent, Object obj,
            int i, boolean flag) {

            PhoneCodeItem lib = (PhoneCodeItem)obj;

            // A null item returns null instead of this renderer, and title and detail keep the
            // previous row's values.
            if (lib == null) {
                return null;
            }

            detail = lib.detail;
            title = lib.title;

            return this;
    
    }

    public Component getFocusItem() {
        return ListRendererFocus;
    }

}
