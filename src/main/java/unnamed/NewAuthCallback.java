/*
 * Handles the login reply for NetSceneNewAuth. onUpdate parses the owner's request payload and
 * branches on the server ret. Success saves user info and notifies the owner, and a few codes only
 * post events. A ret of -301 resends the owner's request up to a bounded count, and other codes
 * close with -1.
 */
package unnamed;

final class NewAuthCallback extends ObjectListener {
	private final NetSceneNewAuth owner;

	NewAuthCallback(NetSceneNewAuth scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object pObj) {
		byte[] respbuf = NetSceneNewAuth.getRequest(owner).payload;

		ClassProto res = null;

		try {
			res = ClassProto.parseFrom(respbuf);
			Logger.debug("MicroMsg.NetSceneNewAuth", "seqId:"
					+ NetSceneNewAuth.getRequest(owner).sequence + " " + res);

			int ret = res.getStringTable().getRet();
			// Both 0 and -17 count as success; user info is saved before the owner is notified and
			// event 318 is posted.
			if (ret == 0 || ret == -17) {
				NetSceneNewAuth.saveUserInfo(owner,
						res);
				owner.callback.onUpdate(new ErrorInfo(
						0,
						ret, "",
						NetSceneNewAuth.getRequest(owner).cmd,
						res));

				EventCenter.postEvent(318);
				Logger.flush();
				return;
			}
			if (ret == -30)
			{
				// Codes -30, -3 and -4 only post events and never reach the owner's callback.
				EventCenter.postEvent(314,
						res.getModuleName());
				return;
			}
			
			if (ret == -3) {
				EventCenter.postEvent(107);
				Logger.error("MicroMsg.NetSceneNewAuth",
						"onSuccess : ret == " + ret);
				return;
			}
			if (ret == -4) {
				EventCenter.postEvent(108);
				Logger.error("MicroMsg.NetSceneNewAuth",
						"onSuccess : ret == " + ret);
				return;
			}
			
			if (ret != -301) {
				owner.callback.onClose(new ErrorInfo(
						-1, 
						ret, "",
						NetSceneNewAuth.getRequest(owner).cmd,
						res.getSupertypes()));
				
				Logger.error("MicroMsg.NetSceneNewAuth", "auth  ERR ret = "
						+ ret);
				return;
			}

			// IDC 重定向：有限次数内重新认证
			if (NetSceneNewAuth.getRetryCount() <= 3) {
				// The counter is checked before the increment, so counts 0 to 3 each allow a
				// resend: four redirects, then the fifth -301 fails and resets it.
				owner.doScene();
				NetSceneNewAuth.incrementRetryCount();
			} else {
				owner
						.callback.onClose(new ErrorInfo(
								-1,
								ret, "",
								NetSceneNewAuth.getRequest(owner).cmd,
								res.getSupertypes()));
				Logger.error("MicroMsg.NetSceneNewAuth",
						"Redirect IDC too much auth fail!");
				NetSceneNewAuth.resetRetryCount(0);
			}
		} catch (Exception e) {
			// Exceptions are printed, and the caller is notified with -1/-1.
			e.printStackTrace();
			owner.callback.onClose(new ErrorInfo(
					-1,
					-1, "",
					NetSceneNewAuth.getRequest(owner).cmd,
					null));
		}
	}

	public final void onClose(Object pObj) {
		Logger.flush();
		
		// A closed connection is reported as -1/-1, like a parse exception.
		owner.callback.onClose(new ErrorInfo(
				-1,
				-1, "",
				NetSceneNewAuth.getRequest(owner).cmd,
				null));
	}

	public final void onError(Object pObj) {
		owner.callback.onError(pObj);
	}
}
