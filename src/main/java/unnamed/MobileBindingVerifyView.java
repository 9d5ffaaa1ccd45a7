/*
 * Shows the phone number a code was sent to and takes a verification code, typed by the user or
 * filled in from event 5000, then submits it along one of three paths. The register flag and the
 * login state at construction pick the path. The constructor starts PhoneVerifier listening and
 * registers the event handlers for that path. onStart adds a progress dialog and a one-minute
 * VerifyTimeoutTask. Replies arrive in onEvent, which clears the submitted guard, cancels the
 * timer, and then opens the next view or shows a warning. returnToMain, onEnter and cleanup each
 * cancel the timer and stop the listener.
 */
package unnamed;

import com.tencent.mm.ui.FillNickNameView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.PhoneVerifier;
import java.util.Timer;

public final class MobileBindingVerifyView extends BaseFormView implements ClickListener, EventHandler {

    /**
     * Set once in the constructor. It picks both the handlers registerListeners adds and the first
     * branch of submitCode; when it is false, the login state decides between the other two paths.
     */
    private boolean register = false;
    /**
     * Guard set by submitCode once a non-empty code is being sent, so repeated clicks or an
     * auto-fill cannot send twice; only onEvent clears it.
     */
    private boolean submitted = false;

    private Component submitButton;

    private TextItem hintLabel;

    private Label titleLabel;

    private SelectableBase codeInput;

    private String mobile;

    /**
     * Package-visible so VerifyTimeoutTask can cancel and null it; every path that cancels it here
     * also nulls it, so null means no timeout is pending.
     */
    Timer timeoutTimer;

    /**
     * Verify sent code from local sim card.
     * @param mobile 手机号码
     */
    public MobileBindingVerifyView(String mobile, boolean register) {
        super(LocaleStrings.instance.mobileBindingVerifyCodeTitle);
        // Paired with the stopListening calls in returnToMain, onEnter, cleanup and the event 5000
        // branch.
        PhoneVerifier.getInstance().startListening();
        UiUtil.setPadding(this, 10, 0, 0, 0);

        setLayout(new BoxLayout(2));
        this.mobile = mobile;
        this.register = register;

        titleLabel = new Label("");
        UiUtil.setMargin(titleLabel, 0, 0, 5, 5);
        hintLabel = new TextItem("");
        codeInput = new SelectableBase("");
        submitButton = new Component("");

        // Must come after the register field is assigned, since registerListeners reads it along
        // with the current login state.
        registerListeners();

        titleLabel.setText(LocaleStrings.instance.mobileBindingYourPhoneNum + mobile);
        hintLabel.setText(LocaleStrings.instance.mobileBindingVerifyTip);
        hintLabel.setEditable(false);
        hintLabel.setStyle("Label");
        hintLabel.setWrap(true);
        UiUtil.setMargin(hintLabel, 0, 0, 5, 5);
        codeInput.setConstraint(2);
        submitButton.setText(LocaleStrings.instance.ok);

        addItem(titleLabel);
        addItem(hintLabel);
        addItem(codeInput);
        addItem(submitButton);
        // The button and the confirm command both lead to submitCode, whose submitted guard stops
        // a double send.
        submitButton.setClickListener(this);
        setLeftCommand(AppSupport.confirmCommand);
        setRightCommand(AppSupport.backCommand);
    }

    public void onStart() {
        super.onStart();
        ViewManager.showProgressWithText(LocaleStrings.instance.trustedDeviceAutoVerify,
                     LocaleStrings.instance.trustedDeviceVerifyBySelf);

        timeoutTimer = new Timer();
        // The task keeps this view so it can reach timeoutTimer; 60*1000 ms is 60000 ms.
        VerifyTimeoutTask timerTask = new VerifyTimeoutTask(this);
        // 一分钟后超时
        timeoutTimer.schedule(timerTask, 60*1000);
    }

    /**
     * 处理按钮和命令事件
     * @param evt  the command to be processed
     */
    public void onClick(UiEvent evt) {
        // A null command means a widget was clicked rather than a soft key; only the submit button
        // is handled.
        if( evt.getCommand() == null ) {
            Object src = evt.getSource();
            if( src == submitButton ) {
                submitCode();
            }
        } else if (evt.getCommand() == AppSupport.confirmCommand) {
            // A report item with value "0" is recorded only for a logged-in user confirming by
            // hand; the auto-fill path in onEvent records "1" instead.
            if (AccountMgr.isLoggedIn()){
                NetSceneKvReport.addKvReportItem(10537,"0");
            }
            submitCode();
        }
        // Runs for every event, so the base class still handles commands such as backCommand.
        super.onClick(evt);
    }

    /**
     * Returns early when a code is already in flight or the field is empty (with a warning), and
     * when the session object the path needs is null.
     */
    private void submitCode() {
        if (submitted) {
            return;
        }

        String code = codeInput.getText().toLowerCase();
        if (code == null || code.equals("")) {
            WarningDialog.showWarning(LocaleStrings.instance.mobileBindingVerifyCode);
            return;
        }
        
        // 未显示进度条时显示进度条
        if (!ViewManager.isProgressShowing()) {
            ViewManager.showProgressWithDefaultListener(LocaleStrings
                    .instance.wait);
        }

        // Set before the request goes out, so a second click during the round trip returns at the
        // first check.
        submitted = true;

        // Register path: its reply comes back as event 452 or 453, the pair registerListeners
        // chose for this flag.
        if (register) {
            NetSceneBindOpMobileForReg bindScene = new NetSceneBindOpMobileForReg();
            bindScene.checkLoginVerifyCode(code);
            return;
        }

        // Not logged in, the reply comes as 412 or 414; logged in, as 401 or 402.
        if (!AccountMgr.isLoggedIn()) {
            if (PhoneBindingScreen.mobileSession == null) {
                return;
            }

            PhoneBindingScreen.mobileSession.sendRegVerifyCode(code);
        } else {
            if (PhoneBindingScreen.localSession == null) {
                return;
            }

            // 提交给后台 code
            PhoneBindingScreen.localSession.verifyBindMobile(code);
        }
    }

    public void returnToMain() {
        if( timeoutTimer != null ){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        PhoneVerifier.getInstance().stopListening();
        super.returnToMain();
    }

    /**
     * Adds exactly two of the six path codes plus 5000. unregisterListeners removes all seven, so
     * it works whatever path was chosen.
     */
    private void registerListeners() {
        if (register) {
            EventCenter.regEventHandler(452, this);
            EventCenter.regEventHandler(453, this);
        } else if (!AccountMgr.isLoggedIn()) {
            EventCenter.regEventHandler(412, this);
            EventCenter.regEventHandler(414, this);
        } else {
            EventCenter.regEventHandler(401, this);
            EventCenter.regEventHandler(402, this);
        }
        // 短信验证码自动读取
        EventCenter.regEventHandler(5000, this);
    }

    private void unregisterListeners() {
        EventCenter.unregEventHandler(452, this);
        EventCenter.unregEventHandler(453, this);
        EventCenter.unregEventHandler(412, this);
        EventCenter.unregEventHandler(414, this);
        EventCenter.unregEventHandler(401, this);
        EventCenter.unregEventHandler(402, this);
        EventCenter.unregEventHandler(5000, this);
    }

    public void onExit() {
        registerListeners();
    }

    public void onEnter() {
        PhoneVerifier.getInstance().stopListening();
        if( timeoutTimer != null ){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        unregisterListeners();
    }

    public void cleanup() {
        unregisterListeners();
        if( timeoutTimer != null ){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }        
        PhoneVerifier.getInstance().stopListening();
    }

    public void onEvent(int eventCode, Object data, Object arg) {
        // Every event, 5000 included, clears the guard first, so after an error reply the user can
        // correct the code and submit again.
        submitted = false;
        
        // Any reply also stops the one-minute countdown.
        if( timeoutTimer != null ){
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        switch( eventCode) {
            case 401: {
                ViewManager.dismissProgress();

                // If the storage is null, the progress is already dismissed but no next view is
                // pushed.
                UserSettings s = AccountPaths.getInstance().getVoiceStorage();
                if (s == null) {
                    return;
                }
                s.setInt((short) 47, 1);

                ViewManager.pushView(new MessageScreen(mobile));
                break;
            }
            case 402: {
                ViewManager.dismissProgress();
                // The data must be an Integer result code; any other type makes this cast throw.
                int ret = ((Integer) data).intValue();
                Logger.debug("MobileBindingVerifyView", "ret = " + ret);

                // Each known negative code has its own warning; any other value falls to
                // sendVerifyFail. For example, ret -32 shows verifyCodeUnmatch, and ret -35 shows
                // the same text as -43.
                if (ret == -43 || ret == -35) {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.mobileBindingErrHasBinded);
                } else if (ret == -34) {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.errFreqLimited);
                } else if (ret == -41) {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.mobileBindingErrWrongFormat);
                } else if (ret == -74) {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.mobileBindingRegionErr);
                } else if (ret == -32) {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.verifyCodeUnmatch);
                } else {
                    WarningDialog
                            .showWarning(LocaleStrings.instance.sendVerifyFail);
                }
                break;
            }
            // 注册绑定成功，开始登录
            case 452: {
                ViewManager.dismissProgress();

                // Any other data type only dismisses the progress.
                if (data instanceof SyncRequest) {
                    SyncRequest syncRequest = (SyncRequest) data;
                    NetSceneNewAuth authScene = new NetSceneNewAuth(syncRequest
                            .getSummary(), syncRequest.getLabel(), syncRequest
                            .getLabel(), "", "");
                    // VerifyAuthCallback dismisses the progress that is shown next and reports
                    // errors back through this view.
                    authScene.setCallback(new VerifyAuthCallback(this));

                    ViewManager.showProgressWithDefaultListener(LocaleStrings
                            .instance.logining);
                    authScene.doScene();
                }
                break;
            }
            // 注册绑定出错
            case 453: {
                ViewManager.dismissProgress();
                WarningDialog
                        .showWarning(LocaleStrings.instance.regMobileRegBadVerifyCode);
                break;
            }
                
            case 412: {
                ViewManager.dismissProgress();
                
                // The array passes the mobile number and an empty string to FillNickNameView.
                ViewManager.pushView(new FillNickNameView(1, new Object[]{mobile,""}));
                break;
            }
                
            case 414: {
                ViewManager.dismissProgress();
                WarningDialog
                        .showWarning(LocaleStrings.instance.regMobileRegBadVerifyCode);
                break;
            }

            case 5000:
                String fromUin = (String) data;
                // Auto-fill needs message text accepted by matchesVerifyCode and a progress dialog
                // still up. Once VerifyTimeoutTask dismisses the dialog, later messages are
                // ignored.
                if ((PhoneVerifier.matchesVerifyCode(fromUin))
                        && (ViewManager.isProgressShowing())) {

                    // Scans the leading run of digits. For "4821 is your code", x stops at the
                    // space at index 4 and fills "4821". Text that starts with a non-digit gives x
                    // = 0 and an empty field, which submitCode rejects with a warning.
                    int x = 0;
                    while (x < fromUin.length()) {
                        char letter = fromUin.charAt(x);
                        boolean isNum = (letter >= '0' && letter <= '9');

                        if (!isNum) {
                            break;
                        }
                        x++;
                    }
                    // 自动填写内容
                    codeInput.setText(fromUin.substring(0, x));
                    // 提交到后台去。
                    if (AccountMgr.isLoggedIn()) {
                        NetSceneKvReport.addKvReportItem(10537, "1");
                    }
                    submitCode();
                    // After one auto-fill, the listener and the handler are removed so later
                    // messages do not refill the field.
                    PhoneVerifier.getInstance().stopListening();
                    EventCenter.unregEventHandler(5000, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Get a human readable description of given error code.
     */
    public static String getErrorMessage(ErrorInfo eid) {
        if (eid.errType == -2) {
            return LocaleStrings.instance.frameworkError;
        }

        if (eid.errCode == -3
                || eid.errCode == -4) {
            return LocaleStrings.instance.verifyCodeError;
        }

        if (eid.errCode == -9) {
            return LocaleStrings.instance.freqLimitError;
        }

        if (eid.errCode == -100) {
            return LocaleStrings.instance.rejectError;
        }

        if (eid.errCode == -1) {
            return LocaleStrings.instance.otherError;
        }

        return "";
    }

}
