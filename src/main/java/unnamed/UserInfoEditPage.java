/*
 * Asks for a new value and submits it with GeneralSetScene(1, value) after a confirm dialog that
 * shows the value. The handlers for 424 and 425 are registered in the constructor and removed in
 * cleanup; 424 reports failure and 425 success. The newValue field carries the submitted value
 * from onClick to the success handler. That handler stores it, updates the user's contact, shows a
 * notice and replaces the page with MyInformationView.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class UserInfoEditPage extends BaseFormView implements ClickListener, EventHandler {
    private CallbackTextItem infoLabel;
    private SelectableBase nameInput;
    /**
     * Despite the name, this is the wait dialog, built once in the constructor, shown after each
     * send and dismissed by either reply; cleanup sets it to null.
     */
    private ProgressDialog saveButton;
    /**
     * Overwritten each time the bottom command is chosen, even when the confirm is declined, so
     * 425 stores whatever was last read at that point.
     */
    private String newValue;

    public UserInfoEditPage() {
        super(LocaleStrings.instance2.modifyWeChatId);
        setLayout(new BoxLayout(2));
        UiUtil.setPadding(this, 10, 0, 0, 0);
        EventCenter.regEventHandler(425, this);
        EventCenter.regEventHandler(424, this);
        this.infoLabel = new CallbackTextItem(3, 0, null);
        this.infoLabel.setEnabled(false);
        this.infoLabel.setStyleName("Label");
        this.infoLabel.setBold(true);
        this.infoLabel.setText(LocaleStrings.instance2.newUsernameTip);
        UiUtil.setMargin(this.infoLabel, 0, 0, 6, 6);
        nameInput = new SelectableBase("");
        addItem(this.infoLabel);
        addItem(nameInput);
        saveButton = new ProgressDialog(LocaleStrings.instance2.wait, null);
        UserInfoEditPage self = this;
        setTopTheme(AppSupport.themeEntryM);
        self.setBottomTheme(AppSupport.themeEntryN);
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == AppSupport.themeEntryN) {
            newValue = nameInput.getText();
            // An empty entry warns and returns without calling super.onClick.
            if (newValue == null || newValue.equals("")) {
                String nullAlias;
                WarningDialog.showWarning(nullAlias = LocaleStrings.instance2.nullAlias);
                return;
            }
            // Declining the confirm sends nothing and leaves the wait dialog hidden.
            if (ConfirmDialog.showMessageDialog(StringUtils.format(LocaleStrings.instance2.modifyUserNameConfirm, new Object[]{newValue}))) {
                GeneralSetScene request;
                (request = new GeneralSetScene(1, newValue)).doScene();
                // The request is started before the dialog is shown.
                saveButton.show();
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
        saveButton = null;
        EventCenter.unregEventHandler(425, this);
        EventCenter.unregEventHandler(424, this);
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        switch (eventId) {
            case 424:
                {
                    saveButton.dismiss();
                    int errCode;
                    // For example, errCode -7 shows accountUsedError, -14 shows
                    // modifyUserNameInvalid, and any other value shows the general failure text;
                    // the page stays open in all three cases.
                    if ((errCode = ((Integer) data).intValue()) == -7) {
                        String accountUsedError;
                        WarningDialog.showWarning(accountUsedError = LocaleStrings.instance2.accountUsedError);
                        return;
                    }
                    if (errCode == -14) {
                        String modifyUserNameInvalid;
                        WarningDialog.showWarning(modifyUserNameInvalid = LocaleStrings.instance2.modifyUserNameInvalid);
                        return;
                    }
                    String settingAccountModifyUserNameFail;
                    WarningDialog.showWarning(settingAccountModifyUserNameFail = LocaleStrings.instance2.settingAccountModifyUserNameFail);
                    break;
                }
            case 425:
                {
                    saveButton.dismiss();
                    // The new value is stored under key 39 only on success. The contact, if one
                    // exists, gets it through setHometown, the profile's alias field.
                    AccountPaths.getInstance().getVoiceStorage().setString((short) 39, newValue);
                    String userName;
                    UserProfile profile;
                    if ((profile = ContactManager.getContact(userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0))) != null) {
                        profile.setHometown(newValue);
                        AccountPaths.getInstance().getContactStorage().replaceContact(profile);
                    }
                    String modifyUserNameOk;
                    // A notice rather than a warning is shown, and then the page is replaced.
                    MessageToast.showNotice(modifyUserNameOk = LocaleStrings.instance2.modifyUserNameOk, false);
                    ViewManager.replaceView(new MyInformationView(), 2);
                    return;
                }
            default:
                break;
        }
    }
}
