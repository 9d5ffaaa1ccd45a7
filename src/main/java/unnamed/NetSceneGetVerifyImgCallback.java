/*
 * Handles the cmd 48 reply. It parses the payload as a ProfileBundle and passes the bundle to
 * onUpdate when the profile's ret is 0. A nonzero ret and a transport close both close with
 * category -2 and code 0. Parse exceptions are only printed.
 */
package unnamed;

final class NetSceneGetVerifyImgCallback extends ObjectListener {
	private final NetSceneGetVerifyImg owner;

	NetSceneGetVerifyImgCallback(NetSceneGetVerifyImg scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object obj) {
		ProfileBundle bundle;
		Logger.info("MicroMsg.NetSceneGetVerifyImg", "net callback : onSuccess");
		byte[] payload = NetSceneGetVerifyImg.getRequest(this.owner).payload;
		bundle = null;
		try {
			bundle = ProfileBundle.parseFrom(payload);
			final int ret = bundle.getProfile().getRet();

			// The server ret is not passed on; the listener gets the same ErrorInfo shape as for a
			// transport close.
			if (ret != 0) {
				this.owner.callback.onClose(new ErrorInfo(-2,
						0,
						"",
						NetSceneGetVerifyImg.getRequest(this.owner).cmd,
						null));
			} else {
				this.owner.callback.onUpdate(bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onClose(Object obj) {
		this.owner.callback
				.onClose(new ErrorInfo(-2, 0, "", NetSceneGetVerifyImg.getRequest(this.owner).cmd, null));
		Logger.error("MicroMsg.NetSceneGetVerifyImg", "net callback : onError");
	}

	public final void onError(Object obj) {
		this.owner.callback.onError(obj);
	}
}
