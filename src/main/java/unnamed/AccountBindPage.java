/*
 * Lets the user rename or delete one entry identified by accountId, starting from its current
 * name. The save button sends NetSceneUpdateSafeDevice.update with the new name. The delete button
 * first asks for confirmation, then sends NetSceneDelSafeDevice.delete. Both show a wait dialog
 * and set busy so further taps are ignored. Replies come back through EventCenter to onEvent,
 * which clears busy and then replaces the view, warns, or requests the profile. The six event
 * handlers are registered in the constructor when there is a current name, removed by cleanup and
 * onEnter, and registered again by onExit.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class AccountBindPage extends BaseFormView implements ClickListener, EventHandler {
    private CallbackTextItem titleBar;
    private SelectableBase nicknameField;
    private Component confirmButton;
    private Component cancelButton;
    private String accountId;
    private String currentValue;
    private String userName;
    private ProgressDialog progressDialog;
    /**
     * Set when a request is sent and cleared at the top of onEvent for any event id, so a second
     * tap on save or delete is dropped until a reply arrives.
     */
    private boolean busy = false;

    public AccountBindPage(String accountId, String currentValue) {
        super(LocaleStrings.instance2.trustedDeviceName);
        // With a null or empty currentValue nothing is built: no items, no layout and no listeners
        // are set up, and the fields stay null, so the page shows only its title.
        if (currentValue != null && !currentValue.equals("")) {
            UiUtil.setPadding(this, 10, 0, 0, 0);
            setLayout(new BoxLayout(2));
            registerListeners();
            // Key 0 of the voice storage supplies the user name that the 434 and 436 branches of
            // onEvent pass to NetSceneGetProfile.
            userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
            titleBar = new CallbackTextItem(1, 0, null);
            titleBar.setStyleName("Label");
            titleBar.setEnabled(false);
            titleBar.setTextFitted(LocaleStrings.instance2.trustedDeviceSetNameTip, UiUtil.screenWidth - 25);
            UiUtil.setMargin(titleBar, 0, 0, 5, 5);
            nicknameField = new SelectableBase("");
            confirmButton = new Component(LocaleStrings.instance2.save);
            cancelButton = new Component(LocaleStrings.instance2.delete);
            cancelButton.setStyleName("Button_Grey");
            this.accountId = accountId;
            this.currentValue = currentValue;
            // The field starts with the current name, so onClick can tell an unchanged value from
            // an edit.
            nicknameField.setText(this.currentValue);
            confirmButton.setClickListener(this);
            cancelButton.setClickListener(this);
            addItem(titleBar);
            addItem(nicknameField);
            addItem(confirmButton);
            addItem(cancelButton);
            AccountBindPage self = this;
            setTopTheme(AppSupport.themeEntryM);
        }
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            Object source;
            if ((source = event.getSource()) == confirmButton) {
                if (busy) {
                    return;
                }
                String newValue;
                // An empty or null entry warns and returns before super.onClick is reached, as do
                // the busy and unchanged cases.
                if ((newValue = nicknameField.getText()) == null || newValue.equals("")) {
                    String trustedDeviceNullName;
                    WarningDialog.showWarning(trustedDeviceNullName = LocaleStrings.instance2.trustedDeviceNullName);
                    return;
                }
                // Saving the same name sends nothing and just leaves the page; for example, a
                // current "Phone" with "Phone" still in the field only pops the view.
                if (newValue.equals(currentValue)) {
                    ViewManager.popView();
                    return;
                }
                progressDialog = new ProgressDialog(LocaleStrings.instance2.wait, null);
                progressDialog.show();
                busy = true;
                new NetSceneUpdateSafeDevice().update(accountId, newValue);
            }
            if (source == cancelButton) {
                if (busy) {
                    return;
                }
                // The warning text has currentValue inserted into it; answering no leaves busy
                // false and sends nothing.
                if (ConfirmDialog.showSimpleDialog(LocaleStrings.instance2.delete, StringUtils.format(LocaleStrings.instance2.trustedDeviceDeleteWarning, new Object[]{currentValue}))) {
                    progressDialog = new ProgressDialog(LocaleStrings.instance2.wait, null);
                    progressDialog.show();
                    busy = true;
                    new NetSceneDelSafeDevice().delete(accountId);
                }
            }
        }
        super.onClick(event);
    }

    public final void cleanup() {
        unregisterListeners();
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        // busy is cleared before the switch, so even ids this page does not handle re-enable the
        // buttons.
        busy = false;
        switch (eventId) {
            case 432:
                progressDialog.dismiss();
                // 432 closes the dialog and replaces this page with TrustedDeviceView; 433 also
                // closes it, but warns and goes to MobileSettingsView instead.
                ViewManager.replaceView(new TrustedDeviceView(), 2);
                return;
            case 433:
                {
                    progressDialog.dismiss();
                    String trustedDeviceGetListFailed;
                    WarningDialog.showWarning(trustedDeviceGetListFailed = LocaleStrings.instance2.trustedDeviceGetListFailed);
                    ViewManager.replaceView(new MobileSettingsView(), 3);
                    break;
                }
            case 434:
                {
                    // 434 and 436 only request the profile for userName and do not dismiss the
                    // wait dialog, so it stays on screen after these events.
                    new NetSceneGetProfile().getProfile(userName);
                    return;
                }
            case 435:
                {
                    // 435 and 437 close the dialog and warn but keep the page open, so the user
                    // can try again.
                    progressDialog.dismiss();
                    String trustedDeviceModifyFailed;
                    WarningDialog.showWarning(trustedDeviceModifyFailed = LocaleStrings.instance2.trustedDeviceModifyFailed);
                    return;
                }
            case 436:
                {
                    new NetSceneGetProfile().getProfile(userName);
                    return;
                }
            case 437:
                {
                    String trustedDeviceDeleteFailed;
                    WarningDialog.showWarning(trustedDeviceDeleteFailed = LocaleStrings.instance2.trustedDeviceDeleteFailed);
                    progressDialog.dismiss();
                    return;
                }
            default:
                break;
        }
    }

    /**
     * onExit registers the six ids again and onEnter removes them; both helpers list the same ids.
     */
    public final void onExit() {
        registerListeners();
    }

    public final void onEnter() {
        unregisterListeners();
    }

    private void registerListeners() {
        EventCenter.regEventHandler(434, this);
        EventCenter.regEventHandler(435, this);
        EventCenter.regEventHandler(436, this);
        EventCenter.regEventHandler(437, this);
        EventCenter.regEventHandler(432, this);
        EventCenter.regEventHandler(433, this);
    }

    private void unregisterListeners() {
        EventCenter.unregEventHandler(434, this);
        EventCenter.unregEventHandler(435, this);
        EventCenter.unregEventHandler(436, this);
        EventCenter.unregEventHandler(437, this);
        EventCenter.unregEventHandler(432, this);
        EventCenter.unregEventHandler(433, this);
    }
}
