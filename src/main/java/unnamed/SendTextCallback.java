/*
 * Scene callback for SendTextMgr: both success and error log the outcome and pass the payload,
 * which must be a Vector of sent messages, to removePending.
 */
package unnamed;

import java.util.Vector;

final class SendTextCallback extends ObjectListener {

    private final SendTextMgr owner;

    SendTextCallback(SendTextMgr sendmsgmgr) {
        owner = sendmsgmgr;
    }

    public final void onUpdate(Object obj) {
        Logger.debug("MicroMsg.SendTextMgr",
                "SendMsg onSuccess");
        SendTextMgr.removePending(owner,
                (Vector) (obj));
        return;
    }

    public final void onClose(Object obj) {
        Logger.debug("MicroMsg.SendTextMgr",
                "SendMsg onError");
        SendTextMgr.removePending(owner,
                (Vector) (obj));
        return;
    }
}
