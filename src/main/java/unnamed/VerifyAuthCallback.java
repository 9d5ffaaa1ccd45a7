/*
 * Receives the result of the login scene started in the 452 branch of MobileBindingVerifyView.
 * onUpdate dismisses the progress and shows SessionView, and on error code -17 also posts event
 * 105 with the error's object. onClose keeps the progress only for code -6, and shows the text
 * from getErrorMessage through the view.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.SessionView;

final class VerifyAuthCallback extends ObjectListener {
    final private MobileBindingVerifyView view;

    VerifyAuthCallback(MobileBindingVerifyView mobileBindingVerifyView) {
        view = mobileBindingVerifyView;
    }

    public void onUpdate(Object obj) {
        Logger.debug("MobileBindingVerifyView", "auth success");
        ErrorInfo einfo = ((ErrorInfo) obj);
        ViewManager.dismissProgress();

        SessionView.show(true);

        if (einfo != null && einfo.errCode == -17) {
            EventCenter.postEvent(105, einfo.obj);
        }
    }

    public void onClose(Object obj) {
        Logger.debug("MobileBindingVerifyView", "auth onError");
        if (obj != null && obj instanceof ErrorInfo) {
            ErrorInfo errInfo = (ErrorInfo) obj;
            if (errInfo.errCode != -6) {
                ViewManager.dismissProgress();
            }
            view.showWarningAlert(view.getErrorMessage(errInfo));
        } else {
            ViewManager.dismissProgress();
        }
    }
}
