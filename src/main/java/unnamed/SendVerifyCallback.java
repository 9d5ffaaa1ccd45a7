/*
 * Receives the result of the send request made by VerifyRequestPage, ignores the page it is built
 * with and any update, and on close warns only when the ErrorInfo carries errCode -1.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

final class SendVerifyCallback extends ObjectListener {
    SendVerifyCallback(VerifyRequestPage page) {
    }

    public final void onUpdate(Object data) {
    }

    public final void onClose(Object data) {
        ErrorInfo errorInfo;
        if ((errorInfo = (ErrorInfo) data).errCode == -1) {
            WarningDialog.showWarning(LocaleStrings.instance2.sendVerifyFail);
        }
    }
}
