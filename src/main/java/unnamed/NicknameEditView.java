/*
 * Form for editing the account nickname, pre-filled from string key 2 of the voice storage and
 * limited to 16 characters. On confirm, an empty text shows a warning and an unchanged name just
 * pops the view. A new name is queued as a Detail in the image storage, a type-5 sync is started,
 * the stored nickname and any cached contact are updated, and the view is replaced by
 * MyInformationView. Every click, cancel included, is then passed on to the base form.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class NicknameEditView
        extends BaseFormView
        implements ClickListener {

    private CallbackSelectItem nicknameInput;
    /**
     * Read once in the constructor; used on confirm to tell whether the name actually changed.
     */
    private String originalNickname;

    /**
     * 创建昵称修改UI
     */
    public NicknameEditView() {
        super(LocaleStrings.instance.fillNickName);
        nicknameInput = new CallbackSelectItem(0, null);

        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        originalNickname = AccountPaths.getInstance().getVoiceStorage().getString((short) 2);
        nicknameInput.setLimit(16);
        nicknameInput.setText(originalNickname);
        addItem(nicknameInput);

        setLeftCommand(AppSupport.confirmCommand);
        setRightCommand(AppSupport.cancelCommand);
    }

    /**
     * 保存修改后的昵称
     */
    public final void onClick(UiEvent event) {

        if (event.getCommand() == AppSupport.confirmCommand) {
            NicknameEditView self = this;
            String newNickname = nicknameInput.getText();
            if ((!newNickname.equals("")) &&
                    (newNickname != null)) {
                if (newNickname.equals(self.originalNickname)) {
                    ViewManager.popView();
                } else {

                    // String key 0 of the same storage holds the account name, used both in the
                    // Detail record and to look up the cached contact.
                    String account = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);

                    Detail ctf = new Detail(2, account, newNickname, 0,
                            "", "", "", 0, 0, 0, "", "", "", "");
                    AccountPaths.getInstance().getImageStorage().add(ctf);

                    MMCore.getInstance().getSyncMgr().doSync(5);

                    AccountPaths.getInstance().getVoiceStorage().setString((short) 2,
                            newNickname);
                    // The contact is updated only when a cached one exists; otherwise only the
                    // stored nickname changes.
                    UserProfile contact = ContactManager.getContact(account);
                    if (contact != null) {
                        contact.setNickName(newNickname);
                        AccountPaths.getInstance().getContactStorage().replaceContact(contact);
                    }

                    ViewManager.replaceView(new MyInformationView(), 2);
                }
            } else {
                WarningDialog.showWarning(LocaleStrings.instance.setPersonalNameEmptyMsg);
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {

    }
}
