/*
 * Lists a system option and five languages, with a check on the one stored under ConfigStore key
 * 52. rebuildItems maps the stored code to an index and recreates every row. onClick stores the
 * chosen code, or removes the key for the system option, then rebuilds so the check moves. It then
 * posts LanguageChangeTask, which reloads the strings and pops this view. Command clicks pop the
 * view without changing anything.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class LanguagePickerView extends BaseFormView implements ClickListener {
    private LabelItem systemOption;
    private LabelItem chineseSimplified;
    private LabelItem english;
    private LabelItem spanish;
    private LabelItem indonesian;
    private LabelItem chineseTraditional;
    /**
     * Checked option: 0 system, 1 simplified Chinese, 2 English, 3 Spanish, 4 Indonesian, 5
     * traditional Chinese. Rows are displayed in a different order from these numbers.
     */
    private int selectedIndex = 0;
    private ImageData checkedIcon;

    public LanguagePickerView() {
        super(LocaleStrings.instance2.settingLanguage);
        this.checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        rebuildItems();
        setBackCommand(AppSupport.backCommand);
    }

    private void rebuildItems() {
        clearItems();
        // Reset to 0 so a missing or unrecognized code checks the system option. For example,
        // "in_ID" matches the "in" prefix and gives 4.
        this.selectedIndex = 0;

        String language = ConfigStore.getInstance().getString((short) 52);
        if (language != null) {
            if ("en".equals(language)) {
                this.selectedIndex = 2;
            } else if (LocaleStrings.matchesSimplifiedChinese(language)) {
                this.selectedIndex = 1;
            } else if (LocaleStrings.matchesTraditionalChinese(language)) {
                this.selectedIndex = 5;
            } else if (language.startsWith("es")) {
                this.selectedIndex = 3;
            } else if (language.startsWith("in")) {
                this.selectedIndex = 4;
            }
        }

        // Only the selected row gets the check icon; every other row gets a null image.
        ImageData checked = this.selectedIndex == 0 ? this.checkedIcon : null;
        this.systemOption = new LabelItem(LocaleStrings.instance2.flowSystemSetting, (String[]) null, checked, 1);
        UiUtil.setMargin(this.systemOption, 20, 0, 0, 8);
        this.systemOption.setClickListener(this);

        ImageData icon = this.selectedIndex == 1 ? this.checkedIcon : null;
        this.chineseSimplified = new LabelItem("简体中文", (String[]) null, icon, 2);
        this.chineseSimplified.setClickListener(this);

        icon = this.selectedIndex == 5 ? this.checkedIcon : null;
        this.chineseTraditional = new LabelItem("繁體中文", (String[]) null, icon, 2);
        this.chineseTraditional.setClickListener(this);

        icon = this.selectedIndex == 2 ? this.checkedIcon : null;
        this.english = new LabelItem("English", (String[]) null, icon, 2);
        this.english.setClickListener(this);

        icon = this.selectedIndex == 3 ? this.checkedIcon : null;
        this.spanish = new LabelItem("Español", (String[]) null, icon, 2);
        this.spanish.setClickListener(this);

        icon = this.selectedIndex == 4 ? this.checkedIcon : null;
        this.indonesian = new LabelItem("Bahasa Indonesia", (String[]) null, icon, 3);
        this.indonesian.setClickListener(this);

        addItem(this.systemOption);
        addItem(this.chineseSimplified);
        addItem(this.chineseTraditional);
        addItem(this.english);
        addItem(this.spanish);
        addItem(this.indonesian);
    }

    public final void onClick(UiEvent event) {
        ItemWatcher command = event.getCommand();
        if (command == null) {
            // newIndex and newValue hold the clicked row's index and the code to store. The system
            // option maps to null, which removes the key instead of writing it.
            int newIndex = -1;
            String newValue = "";
            Object target = event.getTarget();
            if (target == this.systemOption) {
                newIndex = 0;
                newValue = null;
            } else if (target == this.chineseSimplified) {
                newIndex = 1;
                newValue = "zh_CN";
            } else if (target == this.chineseTraditional) {
                newIndex = 5;
                newValue = "zh_TW";
            } else if (target == this.english) {
                newIndex = 2;
                newValue = "en";
            } else if (target == this.spanish) {
                newIndex = 3;
                newValue = "es";
            } else if (target == this.indonesian) {
                newIndex = 4;
                newValue = "in";
            }
            // Clicking the row that is already checked writes nothing and posts no task.
            if (newIndex != this.selectedIndex) {
                if (newValue == null) {
                    ConfigStore.getInstance().remove((short) 52);
                } else {
                    ConfigStore.getInstance().setString((short) 52, newValue);
                }
                this.selectedIndex = newIndex;
                // rebuildItems re-reads key 52, so the check follows the value just written;
                // layoutChildren then places the new rows.
                rebuildItems();
                layoutChildren();
                // The string reload and the pop run in LanguageChangeTask, posted through
                // EventCenter rather than executed inside this handler.
                EventCenter.postTask(new LanguageChangeTask(this));
            }
        } else {
            // Any command, such as back, just pops the view.
            ViewManager.popView();
        }
    }

    public final void cleanup() {
    }
}
