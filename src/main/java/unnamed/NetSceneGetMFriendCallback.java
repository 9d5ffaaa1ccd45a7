/*
 * Turns the getmfriend response into events and listener calls. It parses the owner's request
 * payload as a Group. A ret of 0 posts event 417 with the entries and then calls onUpdate(""). A
 * nonzero ret posts 418 and closes with an ErrorInfo, and a transport close posts 416 before
 * forwarding.
 */
package unnamed;

final class NetSceneGetMFriendCallback extends ObjectListener {
	private final NetSceneGetMFriend owner;

	NetSceneGetMFriendCallback(NetSceneGetMFriend scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object obj) {
		// A missing payload is reported as a plain string close and posts no event, unlike the
		// other failure paths.
		if (NetSceneGetMFriend.getRequest(this.owner).payload == null) {
			Logger.error("MicroMsg.NetSceneGetMFriend", "response is null(buildCallBack).");
			this.owner.callback.onClose("resp is null.");
			return;
		}

		final Group group;
		byte[] payload = NetSceneGetMFriend.getRequest(this.owner).payload;
		group = null;

		try {
			Group parseFrom = Group.parseFrom(payload);
			int ret = parseFrom.getBody().getRet();
			if (ret != 0) {
				Logger.error("MicroMsg.NetSceneGetMFriend", "onSuccess : ret != 0");
				EventCenter.postEvent(418);
				// The ErrorInfo carries category -1, the server ret and the request cmd.
				this.owner.callback.onClose(new ErrorInfo(-1,
						ret,
						"",
						NetSceneGetMFriend.getRequest(this.owner).cmd,
						null));
				return;
			}
			Logger.info("MicroMsg.NetSceneGetMFriend", "onSuccess : ret = 0");
			EventCenter.postEvent(417, parseFrom.getEntries());
			this.owner.callback.onUpdate("");
		} catch (Exception e) {
			Logger.error("MicroMsg.NetSceneGetMFriend", "getmfriend failed.");
			this.owner.callback.onClose("getmfriend failed");
		}
	}

	public final void onClose(Object obj) {
		Logger.error("MicroMsg.NetSceneGetMFriend", "onError");
		EventCenter.postEvent(416);
		this.owner.callback.onClose(obj);
	}

	public final void onError(Object obj) {
		this.owner.callback.onError(obj);
	}
}
