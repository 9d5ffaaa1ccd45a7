/*
 * Interprets the bindqq reply for the step NetSceneBindQQ last sent (1 bindQQ, 2
 * refetchVerifyImage, 3 verifyQQPassword) and reports the outcome as events. Results reach
 * listeners only through events. scene.callback is told only when handling throws or the request
 * fails, and each time with null.
 */
package unnamed;

final class BindQQCallback extends ObjectListener {
	private static final String TAG = "NetSceneBindQQ";
	private final NetSceneBindQQ scene;

	BindQQCallback(final NetSceneBindQQ scene) {
		this.scene = scene;
	}

	public void onUpdate(final Object obj) {
		Logger.debug(TAG, "NetSceneBindQQ retrun success !");
		int ret;
		ResponseEnvelope resp = null;

		byte[] respBuf = scene.request.payload;

		try {
			resp = ResponseEnvelope.parseFrom(respBuf);
			ret = resp.getHeader().getWidth();

			if (3 == NetSceneBindQQ.getOpType(scene)) {
				Logger.debug(TAG, "verify qq pwd return.");
			} else if (2 == NetSceneBindQQ.getOpType(scene)) {
				Logger.debug(TAG, "bindQQ get verifyimg return.");
			} else if (1 == NetSceneBindQQ.getOpType(scene)) {
				Logger.debug(TAG, "bindQQ return.");
			} else {
				// An unknown op type is logged and returns with no event and no callback.
				Logger.error(TAG, "bindQQ return for unknown op.");
				return;
			}

			if (ret == 0) {
				// Every reply that binds (a bind, or the answer to its verify image) saves the number
				// under key 7 and the count under key 30.
				if (3 == NetSceneBindQQ.getOpType(scene)) {
					Logger.debug(TAG, "Verify QQ PWD success. QQ = "
							+ AppUtils.unsignedInt(NetSceneBindQQ.getQq(scene)));
				} else {
					Logger.debug(TAG, "bindQQ success. QQ = "
							+ AppUtils.unsignedInt(NetSceneBindQQ.getQq(scene)));
				}
				final UserSettings settings = AccountPaths.getInstance().getVoiceStorage();
				settings.setInt((short) 7, NetSceneBindQQ.getQq(scene));
				settings.setInt((short) 30, resp.getCount());
				EventCenter.postEvent(429);
			} else if (ret == -6) {
				// -6 is logged as needing verification. Event 430 carries the sid from the reply
				// name and the bytes from its owner field, and verifyQQPassword takes a sig and an
				// answer for the next send.
				Logger.debug(TAG, "bindQQ need verify, QQ = "
						+ AppUtils.unsignedInt(NetSceneBindQQ.getQq(scene)) + ", sid = "
						+ resp.getName());
				EventCenter.postEvent(430, resp.getName(), resp
						.getOwner().getValue().getHeader());
			} else if (ret == -3) {
				// -3 and every other nonzero code post 428 with the code itself.
				Logger.debug(TAG, "QQ PWD verify, pwd err, QQ = "
						+ AppUtils.unsignedInt(NetSceneBindQQ.getQq(scene)));
				EventCenter.postEvent(428, ret);
			} else {
				Logger.debug(TAG, "bindQQ failed,   ret = " + ret);
				EventCenter.postEvent(428, ret);
			}
		} catch (Exception e) {
			scene.callback.onClose(null);
			e.printStackTrace();
			EventCenter.postEvent(428, -800000);
		}
	}

	public void onClose(final Object obj) {
		Logger.debug(TAG, "Bind qq error !");
		scene.callback.onClose(null);
		EventCenter.postEvent(428, -800000);
	}
}
