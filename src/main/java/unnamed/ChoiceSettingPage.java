/*
 * Shows two options and marks the one matching the int under key 31 with the checked icon. A
 * stored 1 marks the first, 2 marks the second, and anything else marks neither. Tapping an option
 * calls applyChoice with 1 or 2. When nothing changed it only pops the view. Otherwise it sends a
 * Detail record, triggers doSync(5), stores the new value under key 31, updates the user's contact
 * if found, and replaces the page with MyInformationView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class ChoiceSettingPage extends BaseFormView implements ClickListener {
    private LabelItem firstOption;
    private LabelItem secondOption;
    private ImageData checkedIcon;
    /**
     * Read once in the constructor and never written afterward; a change replaces the page, so the
     * old value is not compared again.
     */
    private int currentChoice = 0;

    public ChoiceSettingPage() {
        super(LocaleStrings.instance2.sex);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new BoxLayout(2));
        checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        currentChoice = AccountPaths.getInstance().getVoiceStorage().getInt((short) 31);
        if (currentChoice == 1) {
            firstOption = new LabelItem(LocaleStrings.instance2.male, (String[]) null, checkedIcon, 1);
            secondOption = new LabelItem(LocaleStrings.instance2.female, (String[]) null, (ImageData) null, 3);
        } else if (currentChoice == 2) {
            firstOption = new LabelItem(LocaleStrings.instance2.male, (String[]) null, (ImageData) null, 1);
            secondOption = new LabelItem(LocaleStrings.instance2.female, (String[]) null, checkedIcon, 3);
        } else {
            firstOption = new LabelItem(LocaleStrings.instance2.male, (String[]) null, (ImageData) null, 1);
            secondOption = new LabelItem(LocaleStrings.instance2.female, (String[]) null, (ImageData) null, 3);
        }
        addItem(firstOption);
        addItem(secondOption);
        firstOption.setClickListener((ClickListener) this);
        secondOption.setClickListener((ClickListener) this);
        UiUtil.setMargin(firstOption, 20, 0, 0, 8);
        ChoiceSettingPage self = this;
        setTopTheme(AppSupport.themeEntryM);
    }

    public final void onClick(UiEvent event) {
        // There is no command check here; super.onClick runs after applyChoice even when the view
        // has already been popped or replaced.
        if (event.getComponent() == firstOption) {
            applyChoice(1);
        }
        if (event.getComponent() == secondOption) {
            applyChoice(2);
        }
        super.onClick(event);
    }

    private void applyChoice(int choice) {
        // For example, a stored 1 and a tap on the first option give choice 1, which equals
        // currentChoice and only pops the view.
        if (choice == currentChoice) {
            ViewManager.popView();
            return;
        }
        String alias = AccountPaths.getInstance().getVoiceStorage().getString((short) 32);
        String extra1 = AccountPaths.getInstance().getVoiceStorage().getString((short) 35);
        String extra2 = AccountPaths.getInstance().getVoiceStorage().getString((short) 34);
        String extra3 = AccountPaths.getInstance().getVoiceStorage().getString((short) 33);
        String userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
        // The record is built from the new choice before key 31 is written, with the key 32 value
        // read fresh from storage.
        Detail detail = new Detail(128, userName, "", 0, "", "", "", 0, 1, choice, alias, extra1, extra2, extra3);
        AccountPaths.getInstance().getImageStorage().add(detail);
        MMCore.getInstance().getSyncMgr().doSync(5);
        AccountPaths.getInstance().getVoiceStorage().setInt((short) 31, choice);
        UserProfile profile;
        if ((profile = ContactManager.getContact(userName)) != null) {
            profile.setSex(choice);
            AccountPaths.getInstance().getContactStorage().replaceContact(profile);
        }
        ViewManager.replaceView(new MyInformationView(), 2);
    }

    public final void cleanup() {
    }
}
