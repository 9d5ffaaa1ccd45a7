/*
 * Fires once on the Timer thread 60 seconds after onStart, closing the progress and cancelling and
 * clearing the owner's timer; the byte constructor only delegates.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import java.util.TimerTask;

final class TrustDeviceVerifyTimeoutTask extends TimerTask {
    private final TrustDeviceVerifyPage owner;

    private TrustDeviceVerifyTimeoutTask(TrustDeviceVerifyPage owner) {
        this.owner = owner;
    }

    TrustDeviceVerifyTimeoutTask(TrustDeviceVerifyPage owner, byte b2) {
        this(owner);
    }

    public final void run() {
        ViewManager.dismissProgress();
        owner.timeoutTimer.cancel();
        owner.timeoutTimer = null;
    }
}
