/*
 * Collects a region and a phone number and sends a bind request, using one of two flows chosen by
 * AccountMgr.isLoggedIn(). When not logged in, the screen shows an agreement checkbox and link,
 * stores the number in ConfigStore and calls the registration session, whose reply arrives as
 * event 410 or 411. When logged in, it calls the bind session and waits for event 405 or 402.
 * Tapping the region button saves the typed number in a static field and opens ServiceListScreen,
 * which builds a new PhoneBindingScreen for the chosen region.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import javax.microedition.io.ConnectionNotFoundException;

public final class PhoneBindingScreen extends BaseFormView 
        implements ItemListener, ClickListener, EventHandler {

    private Label titleLabel = null;
    private Component submitButton = null; 
    private Label hintLabel = null;
    private CallbackTextItem phoneField; 
    private CheckBox agreeCheck = null;
    private Component helpButton = null;

    /**
     * This value survives across instances. It is set when the region picker opens and read by the
     * next instance's constructor. It is cleared on submit once the busy and agreement checks
     * pass, even if the number is then rejected as empty.
     */
    private static String lastPhone = "";

    private String bindingInfo;
    /**
     * Holds the region prefix plus the digits of the last submitted number. The event handlers
     * read it to open the verify or password view.
     */
    private String boundNumber = "";

    /**
     * The registration-flow session, created on the first not-logged-in submit and reused
     * afterwards.
     */
    public static NetSceneBindOpMobileForReg mobileSession = null;

    /**
     * The bind session for logged-in users, created lazily here or in MobileBindingScreen and
     * shared by both screens.
     */
    public static NetSceneBindOpMobile localSession = null;

    // indicates that some kind of network connection is occuring
    private boolean busy = false;

    /**
     * Set only in the not-logged-in flow, which uses this dialog instead of ViewManager's progress
     * indicator. The 410, 411 and default event paths dismiss it when present.
     */
    private ProgressDialog waitDialog;

    /**
     *  @param info region code and name, separated by a space
     */
    public PhoneBindingScreen(String info) {
        super(LocaleStrings.instance2.mobileBindingInputPhoneNum);

        titleLabel = new Label("");
        submitButton = new Component("");
        hintLabel = new Label("");
        agreeCheck = new CheckBox("");
        helpButton = new Component("");

        super.listener = this;
        bindingInfo = info;

        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));

       // Handlers are registered to match the flow that submit will use: 410/411 for registration,
       // 405/402 for a logged-in bind.
       if (AccountMgr.isLoggedIn() == false) {
            // not logged in
            listenForUnbind();
        } else {
            listenForBind();
        }

        UiUtil.setMargin(titleLabel, 0, 0, 5, 5);
        titleLabel.setText(LocaleStrings.instance2.mobileBindingChooseRegion);
        // The region button shows the info string as it is, e.g. "+12 Name".
        submitButton.setText(bindingInfo);
        submitButton.setName("TextField");

        UiUtil.setMargin(hintLabel, 0, 0, 5, 5);
        hintLabel.setText(LocaleStrings.instance2.mobileBindingPhoneNum);
        phoneField = new CallbackTextItem(1, 2, this);
        phoneField.setHint(LocaleStrings.instance2.mobileBindingPhoneNumHint);

        // Puts back a number that was typed before the region picker was opened.
        if (lastPhone != null && !lastPhone.equals(""))
            phoneField.setText(lastPhone);

        UiUtil.setMargin(submitButton, 0, 10, 10, 10);
        UiUtil.setMargin(phoneField, 0, 5, 10, 10);
        
        add(titleLabel);
        add(submitButton);
        add(hintLabel);
        add(phoneField);
        if (AccountMgr.isLoggedIn() == false) {
            // not logged in
            agreeCheck.setText(LocaleStrings.instance2.mobileBindingReadAgmtAgree);
            agreeCheck.setChecked(true);
            UiUtil.setMargin(agreeCheck, 0, 0, 10, 0);
            helpButton.setText(LocaleStrings.instance2.mobileBindingReadAgmt);
            helpButton.setName("Label");
            UiUtil.setMargin(helpButton, 0, 0, 30, 0);
            helpButton.getStyle().setFontColor(0x3b94bf);
            helpButton.setClickListener(this);

            // This runs after the lastPhone restore, so a value stored under key 106 by an earlier
            // registration submit replaces it when StringUtils.isNumeric accepts it.
            String prevPhone = ConfigStore.getInstance().getString((short) 106);
            if (StringUtils.isNumeric(prevPhone)) {
                phoneField.setText(prevPhone);
            }

            add(agreeCheck);
            add(helpButton);

        }
        submitButton.setClickListener(this);
        setRightCommand(AppSupport.cmdSubmit);
        setLeftCommand(AppSupport.cmdBack);

       
    }


    private void listenForBind() {
        /* register events. */
        EventCenter.regEventHandler(405, this);
        EventCenter.regEventHandler(402, this);
    }

    private void listenForUnbind(){
        /* register events. */
        EventCenter.regEventHandler(410, this);
        EventCenter.regEventHandler(411, this);
    }

    /**
     * Removes all four handler ids, whichever pair was registered.
     */
    private void stopListening() {
        EventCenter.unregEventHandler (410, this);
        EventCenter.unregEventHandler (411, this);
        EventCenter.unregEventHandler (405, this);
        EventCenter.unregEventHandler (402, this);
    }

    public void onExit() {
        if (AccountMgr.isLoggedIn()) {
            listenForBind();
        } else {
            // not logged in
            listenForUnbind();
        }
    }

    public void onEnter() {
        stopListening();
    }

    public void onItemChanged(TextItem item) { }

    public void onClick(UiEvent uiEvent) {
        if (uiEvent.getCommand() == null) {

            Object target = uiEvent.getTarget();

            if (target == submitButton) {

                // The text is saved before the picker is pushed, because the picker builds a new
                // PhoneBindingScreen whose constructor restores the field from lastPhone.
                lastPhone = phoneField.getText();
                ViewManager.pushView(new ServiceListScreen());
            }

            if (target == helpButton) {
                try {
                    // Opens the agreement link through the application's platformRequest. A
                    // ConnectionNotFoundException is only printed, and the screen stays as it is.
                    WeChat.getInstance().platformRequest(LocaleStrings.instance2.mobileBindingAgreementLink);
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
            }

        }
        else if (uiEvent.getCommand() == AppSupport.cmdSubmit) {

            // busy stays true from the moment a request is sent until any event reaches onEvent.
            // Repeated submits in between are dropped without calling super.onClick.
            if (busy == true) {
                // already waiting on a network connection
                return;
            }

            if (AccountMgr.isLoggedIn() == false) {
                // not logged in
                if (agreeCheck != null && agreeCheck.isChecked() == false) {
                    WarningDialog.showWarning(LocaleStrings.instance2.mobileBindingNotAgree);
                    return;
                } 
            }

            lastPhone = "";
            // bindingInfo must contain a space, and prefix is everything before it. For example,
            // "+12 Name" gives prefix "+12" and, further down, region code "12" via substring(1,
            // indx).
            int indx = bindingInfo.indexOf(" ");
            String prefix = bindingInfo.substring(0, indx);
            String tmp = phoneField.getText();

            if (tmp == null || tmp.equals(""))  {
                WarningDialog.showWarning(LocaleStrings.instance2.inputMobileNumber);
                return;
            }

            // The text is checked twice, once as typed and again after AppUtils.digitsOnly, so
            // input that comes out empty is rejected before busy is set.
            tmp = AppUtils.digitsOnly (tmp);

            if (tmp == null || tmp.equals("")) {
                WarningDialog.showWarning(LocaleStrings.instance2.inputMobileNumber);
                return;
            }
            // busy is set only after every check passes, so rejected input never leaves the screen
            // blocked.
            busy = true;

            if (AccountMgr.isLoggedIn() == false) {
                // not logged in
                StringBuffer sb = new StringBuffer();
                sb.append(prefix);
                sb.append(tmp);

                // For example, prefix "+12" and digits "3456789" give "+123456789".
                boundNumber = sb.toString();

                if (mobileSession == null) {
                    mobileSession = new NetSceneBindOpMobileForReg();
                }

                // The digits are stored under keys 105 and 106, and the region code without the
                // plus sign under 107. Key 106 is what the constructor reads back in a later
                // not-logged-in visit.
                ConfigStore.getInstance().setString((short) 105,
                  tmp);
                ConfigStore.getInstance().setString((short) 106,
                  tmp);
                ConfigStore.getInstance().setString((short) 107,
                  bindingInfo.substring(1, indx));
                mobileSession.bindMobileForReg(boundNumber);

                waitDialog = new ProgressDialog(LocaleStrings.instance2.wait, null);
                waitDialog.show();
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(prefix);
                sb.append(tmp);
                boundNumber = sb.toString();
                if (localSession == null) {
                    localSession = new NetSceneBindOpMobile();
                }
                localSession.bindMobile(boundNumber);
                ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.wait);
            }
        }
        
        super.onClick(uiEvent);
    }
    
    public void cleanup() {
        stopListening();
    }

    /**
     * Any event clears busy and dismisses the shared progress indicator first, so a new submit is
     * possible after either success or failure.
     */
    public void onEvent (int eventType, Object event1, Object event2) {
        busy = false;
        ViewManager.dismissProgress();
        switch (eventType) {
            case 402: {
                ViewManager.dismissProgress();
                // This is the logged-in failure reply, and event1 holds the result code. -43 and
                // -35 show mobileBindingErrHasBinded, -41 shows the format error, -34 the
                // frequency limit and -74 the region error. Any other code shows bindingErr.
                int ret = ((Integer)event1).intValue();
                Logger.debug("MobileBindingPhoneNumView", "ret = " + ret);
                if(ret == -43 || ret == -35) {
                    WarningDialog.showWarning(LocaleStrings.instance2.mobileBindingErrHasBinded);
                } else if (ret == -41) {
                    WarningDialog.showWarning(LocaleStrings.instance2.mobileBindingErrWrongFormat);
                } else if (ret == -34) {
                    WarningDialog.showWarning(LocaleStrings.instance2.errFreqLimited);
                } else if (ret == -74) {
                    WarningDialog.showWarning(LocaleStrings.instance2.mobileBindingRegionErr);
                } else{
                    WarningDialog.showWarning(LocaleStrings.instance2.bindingErr);
                }
                break;
             }

            case 405: {
                ViewManager.dismissProgress();
                // Pushes the verify view for boundNumber, the prefix-plus-digits value built at
                // submit.
                MobileBindingVerifyView newView = new MobileBindingVerifyView(boundNumber, false);
                ViewManager.pushView(newView);
                break;
            }

            case 410: { // success
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }

                MobileBindingVerifyView newView = new MobileBindingVerifyView(boundNumber, false);
                ViewManager.pushView(newView);
                break;
            }
            case 411:   { // failure
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                // -35 and -43 push SetPasswordView for boundNumber instead of showing a warning.
                // -34, -41 and -74 each show their own warning, and any other code shows
                // sendMsmVerifyCodeFail.
                int ret = ((Integer)event1).intValue();
                switch (ret) {
                    case -35:
                    case -43: 
                        ViewManager.pushView(new com.tencent.mm.ui.SetPasswordView(boundNumber));
                        break;
                    case -34: 
                        WarningDialog.showWarning(LocaleStrings.instance2.regFreqLimited);
                        break;
                    case -41: 
                        WarningDialog.showWarning(LocaleStrings.instance2.regMobileFormatErr);
                        break;
                    case -74: 
                        WarningDialog.showWarning(LocaleStrings.instance2.bindPhoneNeedAdjust);
                        break;
                    default:
                        WarningDialog.showWarning(LocaleStrings.instance2.sendMsmVerifyCodeFail);
                        break;
                } 
                break;
            }
            // Any other id only closes the registration dialog, because busy and the progress
            // indicator were already reset above.
            default: { 
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        }

    }
}
