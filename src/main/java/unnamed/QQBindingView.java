package unnamed;

import com.tencent.mm.ui.NewFriendSettings;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

//QQBindingView shows an input form for user to input QQ account and password
public final class QQBindingView
        extends BaseFormView
        implements ItemListener, ClickListener, EventHandler {

    private Label qqTitle;
    private Label passwordTitle;
    private final CallbackTextItem qqInput;
    private final CallbackTextItem passwordInput;

    /**
     * Shared with QQBindingVerifyView, which uses it for code checks and image refetches. It is
     * created on the first confirm and kept afterwards.
     */
    public static NetSceneBindQQ bindingService = null;

    //lock,used to prevent duplicated processing
    private boolean verifying = false;

    public QQBindingView() {
        super(LocaleStrings.instance.qqBindingFillTitle);
        UiUtil.setPadding(this, 10, 0, 0, 0);

        setLayout(new BoxLayout(2));

        qqTitle = new Label(LocaleStrings.instance.loginQqUin);
        passwordTitle = new Label(LocaleStrings.instance.qqPassword);
        UiUtil.setMargin(qqTitle, 0, 0, 5, 5);
        UiUtil.setMargin(passwordTitle, 0, 0, 5, 5);
        qqInput = new CallbackTextItem(1, 2, this);
        qqInput.setMaxLength(20);
        qqInput.setListener(this);

        passwordInput = new CallbackTextItem(1, 65536, this);
        passwordInput.setMaxLength(20);
        passwordInput.setListener(this);

        addItem(qqTitle);
        addItem(qqInput);
        addItem(passwordTitle);
        addItem(passwordInput);

        setRightCommand(AppSupport.cancelCommand);
        //append ok command
        setLeftCommand(AppSupport.confirmCommand);

        buildListeners();
    }

    /**
     * Handlers for 428, 429 and 430 are added on construction and onExit. They are removed on
     * onEnter and cleanup, so each add needs a matching removal.
     */
    private void buildListeners() {
        //NOTE:always notice, clear the unused listener
        // add the QQ binding handler into EventCenter
        EventCenter.regEventHandler(429, this);
        EventCenter.regEventHandler(430, this);
        EventCenter.regEventHandler(428, this);
    }

    private void unbuildListeners() {
        EventCenter.unregEventHandler(429, this);
        EventCenter.unregEventHandler(430, this);
        EventCenter.unregEventHandler(428, this);
    }

    public final void cleanup() {
        unbuildListeners();
    }

    public final void onExit() {
        //add the QQ binding handler into EventCenter
        buildListeners();
    }

    public final void onEnter() {
        unbuildListeners();
    }

    public final void onItemChanged(TextItem item) {
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == null) {
            event.getSource();
        } else if (event.getCommand() == AppSupport.confirmCommand) {
            //input validation
            if (!verifying) {
                String qqUin = qqInput.getText();
                String passwd = passwordInput.getText();
                //validation not empty
                if ((qqUin == null) || (qqUin.length() == 0) ||
                        ((passwd == null) || (passwd.length() == 0))) {
                    return;
                }
                // Long.parseLong throws NumberFormatException for non-numeric text or for values
                // beyond Long.MAX_VALUE (twenty digits can exceed it); such input is ignored, as
                // empty input is.
                long newQQ;
                try {
                    newQQ = Long.parseLong(qqUin);
                } catch (NumberFormatException e) {
                    return;
                }
                if (bindingService == null) {
                    bindingService = new NetSceneBindQQ();
                }
                // verifying is true only if the request was started. It blocks further confirms
                // until onEvent clears it.
                verifying = bindingService.bindQQ(newQQ, passwd, false);
                if (verifying) {
                    //show in progress
                    ViewManager.showProgressWithDefaultListener(LocaleStrings.instance.pconBindMsgBinding);
                }
            }
        }
        super.onClick(event);
    }

    public final void onPause(Component nextScreen) {
    }

    public final void onShow(Component screen) {
    }

    public final void onEvent(int eventType, Object arg0, Object arg1) {
        // Any of the three events ends the pending request, so the flag and the progress indicator
        // are cleared before dispatch.
        verifying = false;
        ViewManager.dismissProgress();
        switch (eventType) {
            // binding error, arg0 holds the error code
            case 428:
                int errCode = ((Integer) arg0).intValue();
                // Codes not listed here fall through to the generic binding error message.
                if (errCode == -12) {
                    WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrQqBinded);
                } else if (errCode == -3) {
                    WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrWrongPwd);
                } else if (errCode == -4) {
                    WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrNoUser);
                } else if (errCode == -33) {
                    WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrGetVerifyCodeTimeout);
                } else if (errCode == -32) {
                    WarningDialog.showWarning(LocaleStrings.instance.qqBindingErrVerifyCodeUnmatch);
                } else {
                    WarningDialog.showWarning(LocaleStrings.instance.bindingErr);
                }
                break;
            case 429:
                //binding callback, mark as binded and switch view
                UserSettings voice = AccountPaths.getInstance().getVoiceStorage();
                // Without voice storage, the flag is not set and this view stays on screen.
                if (voice == null) {
                    return;
                }
                voice.setFlag16384(true);
                // NewFriendSettings.skipRefresh decides which view replaces this one after a
                // successful binding.
                if (!NewFriendSettings.skipRefresh) {
                    ViewManager.replaceView(new MobileSettingsView(), 2);
                } else {
                    ViewManager.replaceView(new NewFriendSettings(), 2);
                }
                break;
            case 430:
                //we need to verify for QQ
                String qqNumber = (String) arg0;
                byte[] verifyImg = (byte[]) arg1;
                ViewManager.pushView(new QQBindingVerifyView(qqNumber, verifyImg));
                break;
            default:
                break;
        }
    }
}
