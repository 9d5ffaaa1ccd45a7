/*
 * Feedback form: the OK command sends the typed text through NetSceneSendFeedback and locks the
 * field behind a progress dialog until event 446 or 447 arrives. Handlers for both codes are
 * registered in the constructor and removed only in cleanup. Event 446 shows a success notice and
 * clears the text; 447 shows a warning and keeps the text for another try.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class LoginPage extends BaseFormView implements ClickListener, EventHandler {
    private CallbackTextItem inputField;
    private ProgressDialog loadingView;

    public LoginPage() {
        super(LocaleStrings.instance2.feedback);
        this.inputField = new CallbackTextItem(5, 0, null);
        UiUtil.setPadding(this, 10, 0, 0, 0);
        setLayout(new BoxLayout(2));
        EventCenter.regEventHandler(446, this);
        EventCenter.regEventHandler(447, this);
        addItem(this.inputField);
        addCommand(AppSupport.okCommand);
        setBackCommand(AppSupport.backCommand);
    }

    public final void onClick(UiEvent event) {
        if (event.getCommand() == AppSupport.okCommand) {
            String input = this.inputField.getText();
            // Null or empty text shows a warning and returns before the base class sees the click.
            if (input == null || input.equals("")) {
                WarningDialog.showWarning(LocaleStrings.instance2.nullFeedbackErr);
                return;
            }
            this.inputField.setEditable(false);
            TextItem.getInputHandler().setActive(false);
            this.loadingView = new ProgressDialog(LocaleStrings.instance2.wait, null);
            // Waits 100 ms before showing the dialog. An interrupt is only printed, and the send
            // still goes ahead.
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            this.loadingView.show();
            new NetSceneSendFeedback().sendFeedback(input);
        }
        super.onClick(event);
    }

    public final void onEvent(int eventType, Object source, Object data) {
        switch (eventType) {
            case 446:
                // loadingView stays null until a send has started on this page, so hide is guarded
                // in both cases.
                if (this.loadingView != null) {
                    this.loadingView.hide();
                }
                this.inputField.setEditable(true);
                String successMsg = LocaleStrings.instance2.feedbackSuccess;
                MessageToast.showNotice(successMsg, false);
                this.inputField.setText("");
                break;
            case 447:
                if (this.loadingView != null) {
                    this.loadingView.hide();
                }
                this.inputField.setEditable(true);
                String errMsg = LocaleStrings.instance2.feedbackFailedErr;
                WarningDialog.showWarning(errMsg);
                break;
            default:
                break;
        }
    }

    public final void cleanup() {
        EventCenter.unregEventHandler(446, this);
        EventCenter.unregEventHandler(447, this);
    }
}
