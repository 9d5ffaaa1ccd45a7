/*
 * Shows a fitted success label, the caller's info text and one button. Pressing that button
 * replaces this screen with one of two settings views, chosen by the static
 * NewFriendSettings.skipRefresh flag.
 */
package unnamed;

import com.tencent.mm.ui.NewFriendSettings;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

public final class MessageScreen extends BaseFormView implements ClickListener {

    private CallbackTextItem messageLabel;
    private Label messageText;
    private Component closeButton;

    public MessageScreen(String info) {
        super(LocaleStrings.instance2.mobileBinding);

        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));

        messageLabel = new CallbackTextItem(1, 0, null);
        messageLabel.setName("Label");
        messageLabel.setEditable(false);
        messageText = new Label("");

        UiUtil.setMargin(messageLabel, 0, 0, 5, 5);
        UiUtil.setMargin(messageText, 0, 0, 5, 5);

        closeButton = new Component("");

        // The label text is fitted to UiUtil.screenWidth minus 25.
        messageLabel.setTextFitted( 
          LocaleStrings.instance2.mobileBindingBindingSuccess,
          UiUtil.screenWidth - 25);
        messageText.setText(info);
        closeButton.setText(LocaleStrings.instance2.ok);
        closeButton.setClickListener(this);

        add(messageLabel);
        add(messageText);
        add(closeButton);

        setLeftCommand(AppSupport.cmdBack);
    }


    /**
     * Makes the same view choice as the close-button path in onClick: skipRefresh false leads to a
     * new MobileSettingsView, true to a new NewFriendSettings, each passed to replaceView with
     * argument 5.
     */
    public void returnToMain() {
        if (NewFriendSettings.skipRefresh == false) {
            MobileSettingsView view2 = new MobileSettingsView();
            ViewManager.replaceView(view2, 5);
        } else {
            NewFriendSettings view2 = new NewFriendSettings();
            ViewManager.replaceView(view2, 5);

        }
    }
    public void onClick(UiEvent e) {

        // Events that carry a command, such as the left back command, skip the button check and
        // are handled only by super.onClick.
        if (e.getCommand() == null) {

            Object target = e.getTarget();

            if (target == closeButton) {
                if (NewFriendSettings.skipRefresh == false) {
                    MobileSettingsView view2 = new MobileSettingsView();
                    ViewManager.replaceView(view2, 5);
                } else {
                    NewFriendSettings view2 = new NewFriendSettings();
                    ViewManager.replaceView(view2, 5);

                }
            }
        }
        
        super.onClick(e);
    }

    /**
     * There is nothing to release, because this screen registers no event handlers.
     */
    public void cleanup() {
    }

}
