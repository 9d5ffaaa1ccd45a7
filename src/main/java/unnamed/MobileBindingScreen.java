/*
 * Shows the bound phone number under a warning text and offers two actions: opening the mobile
 * contacts view, or unbinding the number after a confirmation. The unbind request goes through the
 * session object kept on PhoneBindingScreen. Its outcome arrives later as event 406 or 407; the
 * constructor registers this screen for both events and cleanup unregisters it. Either event
 * closes the progress indicator: 406 swaps in the settings view, and 407 may show a warning.
 */
package unnamed;

import com.tencent.mm.ui.MobileFriendsView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

public final class MobileBindingScreen extends BaseFormView
    implements ClickListener, EventHandler
{

    private TextItem messageLabel;

    private Label iconView;

    private Component okButton;

    private Component actionButton;

    private ImageData bindedIcon;

    public MobileBindingScreen(String info) {
        super(LocaleStrings.instance2.mobileBinding);

        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new BoxLayout(2));

        // Registration happens in the constructor, so it is in place before the unbind button can
        // be pressed. Without the matching cleanup call, both handlers stay registered.
        EventCenter.regEventHandler (406, this);
        EventCenter.regEventHandler (407, this);
        bindedIcon = UiUtil.loadImage("/icon/mobile_binded.png");

        iconView = new Label();
        iconView.setIcon(bindedIcon);
        iconView.getStyle().setMargin(18, 0, 0, 0);
        iconView.getStyle().setSpacing(4);

        messageLabel = new TextItem("", 5, 20);
        messageLabel.setEditable(false);
        messageLabel.setName("Label");
        messageLabel.setWrapText(true);
        UiUtil.setMargin(messageLabel, 0, 0, 5, 5);


        // The label reads as the warning text, a blank line, then the phone-number prompt, a space
        // and the info string. For example, info "12345" ends the text with the prompt followed by
        // " 12345".
        StringBuffer sb = new StringBuffer();
        sb.append(LocaleStrings.instance2.mobileBindingDisableWarning);
        sb.append("\n\n");
        sb.append(LocaleStrings.instance2.mobileBindingBindingPhoneNum);
        sb.append(" ");
        sb.append(info);

        messageLabel.setText(sb.toString());

        okButton = new Component(LocaleStrings.instance2.mobileBindingMyMobileContact);
        actionButton = new Component(LocaleStrings.instance2.mobileBindingDisable);

        actionButton.setName("Button_Grey");
 
        add(iconView);
        add(messageLabel);
        add(okButton);
        add(actionButton);

        okButton.setClickListener(this);
        actionButton.setClickListener(this);

        setLeftCommand(AppSupport.cmdBack);
    }
   
    public void onClick(UiEvent e) {

        if (e.getCommand() == null) {

            Object target = e.getTarget();

            if (target == okButton) {

                BaseFormView next = new MobileFriendsView();
                ViewManager.pushView(next);
            } else if (target == actionButton) {
                // The request is sent only when the confirmation dialog returns true. The session
                // is created lazily and kept in the static field on PhoneBindingScreen, so this
                // screen and PhoneBindingScreen reuse one instance.
                if (ConfirmDialog.showMessageDialog(LocaleStrings.instance2.mobileBindingDisableConfirm) == true) {
                    // unbind the current mobile number
                    if (PhoneBindingScreen.localSession == null) {
                        PhoneBindingScreen.localSession = 
                                    new NetSceneBindOpMobile();
                    }
                    // The number to unbind is read from voice storage under key 4, not from the
                    // info text shown on screen. A null or empty value returns at once: no request
                    // is sent, no progress is shown and super.onClick is skipped.
                    UserSettings voiceStore = AccountPaths.getInstance().getVoiceStorage();
                    String phonenumber = voiceStore.getString((short) 4);
                    if (phonenumber == null || phonenumber.length() <= 0) {
                        return;
                    }
                    PhoneBindingScreen.localSession.unbindMobile(phonenumber);
                    ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.unbindingWaiting);
                }
            }
        }

        super.onClick(e);
    }

    public void cleanup() {

        EventCenter.unregEventHandler (406, this);
        EventCenter.unregEventHandler (407, this);
    }

    /**
     * Progress is dismissed for every event id before the switch, including ids that match no
     * case.
     */
    public void onEvent(int id, Object obj1, Object obj2) {

        ViewManager.dismissProgress();

        switch (id) {

            case 406:  {
                ViewManager.replaceView(new MobileSettingsView(), 2);
                break;
            }

            case 407:  {
                // event1 carries the result code as an Integer. -34 shows errFreqLimited, while
                // -65 and -82 both show setMobileUnbindErrOneBindTypeLeft. Any other code shows
                // nothing.
                int ret = ((Integer) obj1).intValue();
                if (ret == -34) {
                    WarningDialog.showWarning(LocaleStrings.instance2.errFreqLimited);
                } else if (ret == -65) {
                    WarningDialog.showWarning(LocaleStrings.instance2.setMobileUnbindErrOneBindTypeLeft);
                } else if (ret == -82) {
                    WarningDialog.showWarning(LocaleStrings.instance2.setMobileUnbindErrOneBindTypeLeft);
                }
                break;
            }
        }
    }
}
