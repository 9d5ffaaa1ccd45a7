/*
 * Runs when the user taps the logging-in progress of TrustDeviceVerifyPage, cancelling its pending
 * auth request if there is one and then closing the progress.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

final class VerifyButtonListener implements ClickListener {
    private final TrustDeviceVerifyPage owner;

    VerifyButtonListener(TrustDeviceVerifyPage owner) {
        this.owner = owner;
    }

    public final void onClick(UiEvent event) {
        if (owner.verifyRequest != null) {
            owner.verifyRequest.cancel();
        }
        ViewManager.dismissProgress();
    }
}
