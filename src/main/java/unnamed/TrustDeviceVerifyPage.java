/*
 * Collects a verification code for the number in accountId and submits it, either when the user
 * presses OK or automatically when PhoneVerifier delivers a matching message as event 5000.
 * onStart shows an auto-verify progress and starts a 60-second Timer. Any event reaching onEvent
 * cancels that timer, and onEnter, cleanup, returnToMain and TrustDeviceVerifyTimeoutTask also
 * stop it. submitCode sends the code through NetSceneBindOpMobileForReg when logged out or
 * NetSceneBindOpMobile when logged in, and onEvent acts on the replies. A logged-out 408 with a
 * non-empty deviceName then starts NetSceneNewAuth, handled by TrustDeviceVerifyCallback and
 * VerifyButtonListener through verifyRequest and cancelVerifyRequest.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.PhoneVerifier;
import java.util.Timer;

public final class TrustDeviceVerifyPage extends BaseFormView implements ClickListener, EventHandler {
    private Label headerLabel;
    private TextItem codeInput;
    private SelectableBase codeText;
    private Component submitButton;
    private String accountId;
    private String regionCode;
    private String deviceName;
    /**
     * Set while a code is being submitted and cleared at the start of onEvent, so repeated taps
     * send one request.
     */
    private boolean busy = false;
    /**
     * Static so TrustDeviceVerifyCallback can read the region code after success; written in the
     * 408 branch before the auth request starts.
     */
    static String savedRegionCode;
    /**
     * Package-visible because the callback and VerifyButtonListener read it; cancelVerifyRequest
     * detaches and clears it.
     */
    NetSceneNewAuth verifyRequest;
    /**
     * Shared with TrustDeviceVerifyTimeoutTask, which cancels and nulls it when it fires; every
     * other stop path checks for null first.
     */
    Timer timeoutTimer;

    public TrustDeviceVerifyPage(String accountId, String regionCode, String deviceName) {
        super(LocaleStrings.instance2.mobileBindingVerifyCodeTitle);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new BoxLayout(2));
        // Listening starts with the page; the 5000 handler, onEnter, cleanup and returnToMain all
        // stop it.
        PhoneVerifier.getInstance().startListening();
        registerListeners();
        headerLabel = new Label("");
        codeInput = new TextItem("", 2, 20);
        codeText = new SelectableBase("");
        codeText.setInputType(2);
        submitButton = new Component("");
        this.accountId = accountId;
        this.regionCode = regionCode;
        this.deviceName = deviceName;
        headerLabel.setText(new StringBuffer().append(LocaleStrings.instance2.mobileBindingYourPhoneNum).append(accountId).toString());
        UiUtil.setMargin(headerLabel, 0, 0, 5, 5);
        codeInput.setText(LocaleStrings.instance2.mobileBindingVerifyTip);
        codeInput.setEnabled(false);
        codeInput.setStyleName("Label");
        UiUtil.setMargin(codeInput, 0, 0, 5, 5);
        submitButton.setText(LocaleStrings.instance2.ok);
        addItem(headerLabel);
        addItem(codeInput);
        addItem(codeText);
        addItem(submitButton);
        submitButton.setClickListener(this);
        TrustDeviceVerifyPage self = this;
        setTopTheme(AppSupport.themeEntryM);
    }

    public final void onStart() {
        super.onStart();
        ViewManager.showProgressWithText(LocaleStrings.instance2.trustedDeviceAutoVerify, LocaleStrings.instance2.trustedDeviceVerifyBySelf);
        timeoutTimer = new Timer();
        TrustDeviceVerifyTimeoutTask timeoutTask = new TrustDeviceVerifyTimeoutTask(this, (byte) 0);
        // 60000 ms, which is 60 s. If no event arrives by then, TrustDeviceVerifyTimeoutTask hides
        // the progress dialog.
        timeoutTimer.schedule(timeoutTask, 60000L);
    }

    public final void onClick(UiEvent event) {
        Object source;
        if (event.getCommand() == null && (source = event.getSource()) == submitButton) {
            if (AccountMgr.isLoggedIn()) {
                // Manual submits report "0" under 10537 when logged in, while the automatic 5000
                // path reports "1".
                NetSceneKvReport.addKvReportItem(10537, "0");
            }
            submitCode();
        }
        super.onClick(event);
    }

    private void submitCode() {
        if (busy) {
            return;
        }
        String code;
        // A null or empty code does nothing and leaves busy false, so the user can type and press
        // OK again.
        if ((code = codeText.getText()) != null && !code.equals("")) {
            // An already shown progress, such as the auto-verify one from onStart, is reused
            // instead of opening a second.
            if (!ViewManager.isProgressShowing()) {
                ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.wait);
            }
            busy = true;
            if (!AccountMgr.isLoggedIn()) {
                new NetSceneBindOpMobileForReg().verifyRegCode(code);
                return;
            }
            new NetSceneBindOpMobile().verifySafeDevice(code, accountId, regionCode);
            return;
        }
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        busy = false;
        // Any event reaching here, even a 5000 that does not match, stops the 60-second timer.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        switch (eventId) {
            case 408:
                {
                    if (!AccountMgr.isLoggedIn()) {
                        ViewManager.dismissProgress();
                        // With an empty deviceName a logged-out 408 goes straight to LoginView;
                        // otherwise this page logs in with regionCode and deviceName.
                        if (this.deviceName.equals("")) {
                            LoginView loginView;
                            ViewManager.replaceView(loginView = new LoginView(), 10);
                            return;
                        }
                        String regionCode = this.regionCode;
                        String deviceName = this.deviceName;
                        String authRegionCode = regionCode;
                        TrustDeviceVerifyPage trustDeviceVerifyPage = this;
                        // Stored before the request starts so that
                        // TrustDeviceVerifyCallback.onUpdate finds it.
                        savedRegionCode = authRegionCode;
                        trustDeviceVerifyPage.verifyRequest = new NetSceneNewAuth(authRegionCode, deviceName);
                        verifyRequest.setCallback(new TrustDeviceVerifyCallback(this));
                        VerifyButtonListener verifyButtonListener = new VerifyButtonListener(this);
                        // Tapping through this progress runs VerifyButtonListener, which cancels
                        // verifyRequest.
                        ViewManager.showProgressWithListener(LocaleStrings.instance2.logining, verifyButtonListener);
                        verifyRequest.doScene();
                        return;
                    }
                    // When logged in, a 408 only requests the profile for regionCode and does not
                    // dismiss any progress.
                    new NetSceneGetProfile().getProfile(this.regionCode);
                    return;
                }
            case 409:
                {
                    ViewManager.dismissProgress();
                    int errCode;
                    // Codes -32 and -51 show mobileBindingVerifyErr; every other code shows
                    // sendVerifyFail.
                    if ((errCode = ((Integer) data).intValue()) != -32 && errCode != -51) {
                        String sendVerifyFail;
                        WarningDialog.showWarning(sendVerifyFail = LocaleStrings.instance2.sendVerifyFail);
                        return;
                    }
                    String mobileBindingVerifyErr;
                    WarningDialog.showWarning(mobileBindingVerifyErr = LocaleStrings.instance2.mobileBindingVerifyErr);
                    return;
                }
            case 432:
                ViewManager.dismissProgress();
                if (AccountMgr.isLoggedIn()) {
                    // The flag is set only when logged in; either way TrustedDeviceView replaces
                    // this page.
                    AccountPaths.getInstance().getVoiceStorage().setFlag16384(true);
                }
                ViewManager.replaceView(new TrustedDeviceView(), 3);
                return;
            case 433:
                {
                    ViewManager.dismissProgress();
                    String trustedDeviceGetListFailed;
                    WarningDialog.showWarning(trustedDeviceGetListFailed = LocaleStrings.instance2.trustedDeviceGetListFailed);
                    ViewManager.replaceView(new MobileSettingsView(), 4);
                    break;
                }
            case 5000:
                {
                    String code;
                    // The message is acted on only while a progress dialog shows; otherwise it is
                    // ignored and listening continues.
                    if (PhoneVerifier.matchesVerifyCode(code = (String) data) && ViewManager.isProgressShowing()) {
                        // keep only the leading digits of the received message
                        int end;
                        char c;
                        // For example, "4821 abc" stops at the space, so end is 4 and the field
                        // gets "4821". If the first character is not a digit, end stays 0 and the
                        // field is emptied. submitCode then sends nothing, though listening still
                        // stops.
                        for (end = 0; end < code.length() && ((c = code.charAt(end)) >= '0' && c <= '9'); ++end) ;
                        codeText.setText(code.substring(0, end));
                        if (AccountMgr.isLoggedIn()) {
                            NetSceneKvReport.addKvReportItem(10537, "1");
                        }
                        submitCode();
                        EventCenter.unregEventHandler(5000, this);
                        PhoneVerifier.getInstance().stopListening();
                        return;
                    }
                    break;
                }
            default:
                break;
        }
    }

    public final void cancelVerifyRequest() {
        // Both outcomes of the auth request pass through here; the request's callback is reset and
        // the reference cleared, so VerifyButtonListener then finds nothing to cancel.
        ViewManager.dismissProgress();
        if (verifyRequest != null) {
            verifyRequest.resetCallback();
            verifyRequest = null;
        }
    }

    public final void returnToMain() {
        // Leaving for main stops message listening and the timer before the base behaviour runs.
        PhoneVerifier.getInstance().stopListening();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        super.returnToMain();
    }

    private void registerListeners() {
        EventCenter.regEventHandler(408, this);
        EventCenter.regEventHandler(409, this);
        EventCenter.regEventHandler(5000, this);
        EventCenter.regEventHandler(432, this);
        EventCenter.regEventHandler(433, this);
    }

    private void unregisterListeners() {
        EventCenter.unregEventHandler(432, this);
        EventCenter.unregEventHandler(433, this);
        EventCenter.unregEventHandler(408, this);
        EventCenter.unregEventHandler(409, this);
        EventCenter.unregEventHandler(5000, this);
    }

    /**
     * onExit registers the five ids again; onEnter stops listening and the timer and removes them,
     * as cleanup does.
     */
    public final void onExit() {
        registerListeners();
    }

    public final void onEnter() {
        PhoneVerifier.getInstance().stopListening();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        unregisterListeners();
    }

    public final void cleanup() {
        PhoneVerifier.getInstance().stopListening();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        unregisterListeners();
    }
}
