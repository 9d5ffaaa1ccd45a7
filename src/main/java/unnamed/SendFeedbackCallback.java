/*
 * Reports the outcome of NetSceneSendFeedback's request. A body width of zero posts event 446 and
 * passes an empty string to onUpdate. A nonzero width, a parse failure or a closed connection
 * posts 447 and reports a close. A missing payload reports a close without any event.
 */
package unnamed;

final class SendFeedbackCallback extends ObjectListener {

    private final NetSceneSendFeedback outer;

    SendFeedbackCallback(NetSceneSendFeedback netSceneSendFeedback1) {
        super();
        outer = netSceneSendFeedback1;
    }

    public final void onUpdate(Object obj) {
        if (outer.getRequest(outer).payload == null) {
            Logger.error("NetSceneSendFeedback", "response is null(buildCallBack).");
            outer.callback.onClose(
                    "resp is null.");
            return;
        }
        byte[] payload = outer.getRequest(outer).payload;
        final Object o = null;
        try {
            final Batch sendFeedbackResponse;
            // The error carries -1, the body width and the request cmd.
            if ((sendFeedbackResponse = Batch.parseFrom(payload)).getBody().getWidth() != 0) {
                Logger.error("NetSceneSendFeedback", "onSuccess : ret != 0");
                EventCenter.postEvent(447);
                outer.callback.onClose(
                        new ErrorInfo(-1, sendFeedbackResponse.getBody().getWidth(), "",
                                outer.getRequest(outer).cmd, null));
                return;
            }
            Logger.info("NetSceneSendFeedback", "onSuccess : ret = 0");
            EventCenter.postEvent(446);
            outer.callback.onUpdate("");
            return;
        } catch (Exception ex) {
            // Here the close reaches the callback before event 447 is posted, the reverse of the
            // nonzero-width branch.
            Logger.error("NetSceneSendFeedback", "Send feedback failed.");
            outer.callback.onClose("Send feedback failed");
            EventCenter.postEvent(447);
            return;
        }
    }

    /**
     * Connection closes post 447 before the close is passed on unchanged.
     */
    public final void onClose(Object o) {
        Logger.error("NetSceneSendFeedback", "onError");
        EventCenter.postEvent(447);
        outer.callback.onClose(o);
    }

    public final void onError(Object o) {
        outer.callback.onError(o);
    }
}
