/*
 * Edits the string kept under key 32 of the voice storage, at most 30 characters, and saves it
 * when the bottom command is chosen. A changed value is sent as a Detail record added to the image
 * storage, followed by doSync(5). It is then written back locally and into the user's contact, if
 * one exists, before MyInformationView replaces the page. ChoiceSettingPage builds the same kind
 * of Detail, so each record repeats the stored values of the other keys alongside the one being
 * changed.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class AliasEditPage extends BaseFormView implements ClickListener {
    private CallbackTextItem aliasInput = new CallbackTextItem(3, 0, null);
    private String originalAlias;

    public AliasEditPage() {
        super(LocaleStrings.instance2.signature);
        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        originalAlias = AccountPaths.getInstance().getVoiceStorage().getString((short) 32);
        aliasInput.setLimit(30);
        aliasInput.setText(originalAlias);
        addItem(aliasInput);
        AliasEditPage self = this;
        setBottomTheme(AppSupport.themeEntryN);
        self.setTopTheme(AppSupport.themeEntryM);
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == AppSupport.themeEntryN) {
            String newAlias;
            // Comparing with the value loaded in the constructor means an untouched field sends
            // nothing and only pops the view.
            if ((newAlias = aliasInput.getText()).equals(originalAlias)) {
                ViewManager.popView();
            } else {
                int currentChoice = AccountPaths.getInstance().getVoiceStorage().getInt((short) 31);
                String extra1 = AccountPaths.getInstance().getVoiceStorage().getString((short) 35);
                String extra2 = AccountPaths.getInstance().getVoiceStorage().getString((short) 34);
                String extra3 = AccountPaths.getInstance().getVoiceStorage().getString((short) 33);
                String userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
                // Apart from newAlias, every field comes straight from storage, so the record
                // repeats the stored choice under key 31 and the values under keys 33 to 35
                // unchanged.
                Detail detail = new Detail(128, userName, "", 0, "", "", "", 0, 1, currentChoice, newAlias, extra1, extra2, extra3);
                AccountPaths.getInstance().getImageStorage().add(detail);
                MMCore.getInstance().getSyncMgr().doSync(5);
                // An empty value deletes key 32 instead of storing "", though the Detail above
                // still carries the empty string.
                if (newAlias.equals("")) {
                    AccountPaths.getInstance().getVoiceStorage().remove((short) 32);
                } else {
                    AccountPaths.getInstance().getVoiceStorage().setString((short) 32, newAlias);
                }
                UserProfile profile;
                if ((profile = ContactManager.getContact(userName)) != null) {
                    profile.setSignature(newAlias);
                    AccountPaths.getInstance().getContactStorage().replaceContact(profile);
                }
                ViewManager.replaceView(new MyInformationView(), 2);
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
    }
}
