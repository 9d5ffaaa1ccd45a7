/*
 * Runs once on the Timer's thread a minute after onStart in MobileBindingVerifyView. It dismisses
 * the progress, which ends event 5000 auto-fill, then cancels and clears the view's timer.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import java.util.TimerTask;

final class VerifyTimeoutTask extends TimerTask {

    final private MobileBindingVerifyView view;

    VerifyTimeoutTask(MobileBindingVerifyView mobileBindingVerifyView) {
        view = mobileBindingVerifyView;
    }

    public void run() {
        ViewManager.dismissProgress();
        view.timeoutTimer.cancel();
        view.timeoutTimer = null;
    }
}
