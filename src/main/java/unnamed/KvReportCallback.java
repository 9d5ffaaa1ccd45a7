/*
 * Handles the server reply to the report request built by NetSceneKvReport. When the reply parses
 * and its header width is zero, the list stored under ConfigStore key 161 is removed, so the next
 * doScene finds nothing and sends nothing. A nonzero width or a parse failure keeps the list for a
 * later report. Errors go to the scene's callback, while closes are only logged.
 */
package unnamed;

final class KvReportCallback extends ObjectListener {

    private final NetSceneKvReport outer;

    KvReportCallback(NetSceneKvReport netSceneKvReport1) {
        super();
        this.outer = netSceneKvReport1;
    }

    @Override
    public final void onUpdate(Object obj) {
        // The payload is read from the scene's current request. A missing payload reaches the
        // scene callback as a close carrying a plain string, not an ErrorInfo.
        if (this.outer.getRequest(this.outer).payload == null) {
            Logger.error("NetSceneKVReport", "response is null(buildCallBack).");
            this.outer.callback.onClose(
                    "resp is null.");
            return;
        }
        byte[] payload = this.outer.getRequest(this.outer).payload;
        final Object o = null;
        try {
            final RepeatedItemsMessage repeatedItemsMessage;
            if ((repeatedItemsMessage = RepeatedItemsMessage.parseFrom(payload)).getHeader().getWidth() != 0) {
                return;
            }
            Logger.error("NetSceneKVReport", "onSuccess : ret == MM_OK");
            ConfigStore.getInstance().remove((short) 161);
            return;
        } catch (Exception ex) {
            Logger.error("NetSceneKVReport", "Get Report Strategy failed.");
            return;
        }
    }

    @Override
    public final void onClose(Object o) {
        Logger.error("NetSceneKVReport", "onError");
    }

    @Override
    public final void onError(Object o) {
        this.outer.callback.onError(o);
    }
}
