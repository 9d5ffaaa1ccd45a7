/*
 * Turns an upload-contacts response into listener calls and events. A missing payload or a parse
 * failure only calls onClose with a message string, and no event is posted. Ret 0 posts 415 and
 * calls onUpdate(""). A nonzero ret posts 416 and calls onClose with an ErrorInfo.
 */
package unnamed;

final class UploadMContactCallback extends ObjectListener {
	UploadMContactCallback(NetSceneUploadMContact netScene) {
        this.owner = netScene;
    }

    public final void onUpdate(Object obj) {
        if (NetSceneUploadMContact.getRequest(owner).payload == null) {
            Logger.error("MicroMsg.NetSceneUploadMContact", "response is null(buildCallBack).");
            owner.callback.onClose("resp is null.");
            return;
        }
        byte[] data = NetSceneUploadMContact.getRequest(owner).payload;
        int ret;
		try {
			// Catching Exception rather than IOException also routes failures from the field
			// accessors to the parse-failed path.
			ret = BlockListMessage.parseFrom(data).getEntries().getRetCode();
			
			if (ret != 0) {
				Logger.error("MicroMsg.NetSceneUploadMContact", "onSuccess : ret != 0");
				EventCenter.postEvent(416);
				owner.callback.onClose(
					new ErrorInfo(-1, ret, "", NetSceneUploadMContact.getRequest(owner).cmd, null));
	            return;
			} else {
				Logger.info("MicroMsg.NetSceneUploadMContact", "onSuccess : ret = 0");
				EventCenter.postEvent(415);
				owner.callback.onUpdate("");
				return;
			}
		} catch (Exception e) {
            Logger.error("MicroMsg.NetSceneUploadMContact", "parse sendCard failed.");
            owner.callback.onClose("parse sendCard failed");
            return;
        }
    }
	
	/**
	 * A request-level failure also posts 416 before forwarding obj unchanged. onError below
	 * forwards without posting an event.
	 */
	public final void onClose(Object obj) {
        Logger.error("MicroMsg.NetSceneUploadMContact", "onError");
        EventCenter.postEvent(416);
        owner.callback.onClose(obj);
    }

    public final void onError(Object obj) {
        owner.callback.onError(obj);
    }

    private final NetSceneUploadMContact owner;
}
