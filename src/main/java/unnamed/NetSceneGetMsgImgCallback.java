/*
 * Receives each chunk reply for a message-image scene. It parses the payload as a Session, prints
 * it and passes it to handleResponse. A missing payload, a parse failure or any exception thrown
 * during handling closes with category -2 and code -800000. A transport close deletes the image
 * file and closes with -2 and code 0.
 */
package unnamed;

final class NetSceneGetMsgImgCallback extends ObjectListener {
	private final NetSceneGetMsgImg owner;

	NetSceneGetMsgImgCallback(NetSceneGetMsgImg scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object obj) {
		Logger.info("MicroMsg.NetSceneGetMsgImg", "net callback : onSuccess");

		byte[] payload = NetSceneGetMsgImg.getRequest(this.owner).payload;
		if (payload == null) {
			this.owner.callback.onClose(new ErrorInfo(-2,
					-800000,
					"",
					NetSceneGetMsgImg.getRequest(this.owner).cmd,
					null));
			return;
		}

		final Session session;
		session = null;

		// Exceptions from handleResponse are caught here as well, including those from the
		// listener or from the next doScene it starts.
		try {
			Session parseFrom = Session.parseFrom(payload);
			NetSceneGetMsgImg.logResponse(this.owner, parseFrom);
			NetSceneGetMsgImg.handleResponse(this.owner, parseFrom);
		} catch (Exception e) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "get img msg err: " + e.toString());
			this.owner.callback.onClose(new ErrorInfo(-2,
					-800000,
					"",
					NetSceneGetMsgImg.getRequest(this.owner).cmd,
					null));
		}
	}

	public final void onClose(Object obj) {
		// The file is deleted under the same directory and name that handleResponse writes to.
		FileUtil.deleteFile(AccountPaths.getInstance().getSubPath(1) + NetSceneGetMsgImg.getFileName(this.owner));
		this.owner.callback
				.onClose(new ErrorInfo(-2, 0, "", NetSceneGetMsgImg.getRequest(this.owner).cmd, null));
		Logger.error("MicroMsg.NetSceneGetMsgImg", "net callback : onError");
	}

	public final void onError(Object obj) {
		this.owner.callback.onError(obj);
	}
}
