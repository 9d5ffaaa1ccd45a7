/*
 * Shows the phone number and a tip, and its button asks for a verification code to be sent. Logged
 * out it calls NetSceneBindOpMobileForReg.verifyRegBind, and logged in
 * NetSceneBindOpMobile.bindSafeDevice, both with SendVerifyCallback attached. Replies arrive as
 * events 402, 405 and 411, registered in the constructor and on onExit and removed by onEnter and
 * cleanup. A 405 pushes TrustDeviceVerifyPage with the same three strings, the third becoming its
 * deviceName.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class VerifyRequestPage extends BaseFormView implements ClickListener, EventHandler {
    private Label descriptionLabel;
    private CallbackTextItem hintLabel;
    private Component sendButton;
    private String phoneNumber;
    private String verifyKind;
    private String tokenValue;
    private ProgressDialog progressDialog;
    /**
     * Set by a send and cleared at the top of onEvent for any of the three ids, so only one
     * request is in flight per tap sequence.
     */
    private boolean busy = false;
    /**
     * One callback instance serves every request this page sends.
     */
    private ObjectListener callback = new SendVerifyCallback(this);
    private NetScene requestTask;

    public VerifyRequestPage(String phoneNumber, String verifyKind, String tokenValue) {
        super(LocaleStrings.instance2.mobileBindingVerifyCodeTitle);
        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        registerListeners();
        descriptionLabel = new Label(new StringBuffer().append(LocaleStrings.instance2.mobileBindingYourPhoneNum).append(phoneNumber).toString());
        UiUtil.setMargin(descriptionLabel, 0, 0, 5, 5);
        hintLabel = new CallbackTextItem(3, 0, null);
        hintLabel.setEnabled(false);
        hintLabel.setStyleName("Label");
        hintLabel.setBold(true);
        hintLabel.setText(LocaleStrings.instance2.trustedDeviceVerifyTip);
        UiUtil.setMargin(hintLabel, 0, 0, 5, 5);
        sendButton = new Component(LocaleStrings.instance2.trustedDeviceStartVerify);
        this.phoneNumber = phoneNumber;
        this.verifyKind = verifyKind;
        this.tokenValue = tokenValue;
        addItem(descriptionLabel);
        addItem(hintLabel);
        addItem(sendButton);
        sendButton.setClickListener(this);
        VerifyRequestPage self = this;
        setTopTheme(AppSupport.themeEntryM);
    }

    public final void onClick(UiEvent event) {
        // super.onClick runs first here, so it also runs for taps ignored while busy.
        super.onClick(event);
        Object source;
        if (event.getCommand() == null && (source = event.getSource()) == sendButton) {
            if (busy) {
                return;
            }
            busy = true;
            // Both branches attach the callback before starting the request.
            if (!AccountMgr.isLoggedIn()) {
                requestTask = new NetSceneBindOpMobileForReg();
                requestTask.setCallback(callback);
                ((NetSceneBindOpMobileForReg) requestTask).verifyRegBind(phoneNumber, verifyKind);
            } else {
                requestTask = new NetSceneBindOpMobile();
                requestTask.setCallback(callback);
                ((NetSceneBindOpMobile) requestTask).bindSafeDevice(phoneNumber, verifyKind);
            }
            // A new dialog is created per send; the event handlers dismiss whichever one is
            // current.
            progressDialog = new ProgressDialog(LocaleStrings.instance2.wait, null);
            progressDialog.show();
        }
    }

    public final void onExit() {
        registerListeners();
    }

    public final void onEnter() {
        unregisterListeners();
    }

    public final void returnToMain() {
        // Logged in and not navigating from TrustedDeviceView, this logs out; when navigating it
        // pops back; logged out it goes to LoginView.
        if (AccountMgr.isLoggedIn()) {
            if (!TrustedDeviceView.navigating) {
                AccountMgr.logout();
                return;
            }
            ViewManager.popView();
            return;
        }
        ViewManager.replaceView(new LoginView(), 10);
    }

    public final void cleanup() {
        unregisterListeners();
    }

    private void registerListeners() {
        EventCenter.regEventHandler(405, this);
        EventCenter.regEventHandler(402, this);
        EventCenter.regEventHandler(411, this);
    }

    private void unregisterListeners() {
        EventCenter.unregEventHandler(405, this);
        EventCenter.unregEventHandler(402, this);
        EventCenter.unregEventHandler(411, this);
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        busy = false;
        switch (eventId) {
            case 402:
                {
                    // The null checks cover events that arrive before any send from this page.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String getVerifyCodeFailed;
                    WarningDialog.showWarning(getVerifyCodeFailed = LocaleStrings.instance2.getVerifyCodeFailed);
                    return;
                }
            case 405:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // tokenValue becomes the new page's deviceName, so an empty one later sends a
                // logged-out 408 to LoginView.
                ViewManager.pushView((BaseFormView) new TrustDeviceVerifyPage(phoneNumber, verifyKind, tokenValue));
                return;
            case 411:
                {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    int errCode;
                    // Only -34 shows a warning; other codes just close the dialog and, since busy
                    // was cleared, re-enable the button.
                    if ((errCode = ((Integer) data).intValue()) == -34) {
                        String errFreqLimited;
                        WarningDialog.showWarning(errFreqLimited = LocaleStrings.instance2.errFreqLimited);
                    }
                    break;
                }
            default:
                break;
        }
    }
}
