package unnamed;

/**
 * Maps a verify-user response to the scene's listener. Ret 0 calls onUpdate(0), and any other
 * result calls onClose with an int code. That code is the server ret, or -1 when the payload is
 * missing or can't be parsed.
 */
final class VerifyUserCallback extends ObjectListener {
	VerifyUserCallback(NetSceneVerifyUser netScene) {
        owner = netScene;
    }

    @Override
    public final void onUpdate(Object o) {
        // Starts at -1 so that the missing-payload branch reports -1.
        int ret = -1;
        if (NetSceneVerifyUser.getRequest(owner).payload == null) {
            Logger.error("MM.NetSceneVerifyUser", "response is null(buildCallBack).");
            owner.callback.onClose(ret);
            return;
        }
        Logger.debug("MM.NetSceneVerifyUser", "response onSuccess");
        byte[] payload = NetSceneVerifyUser.getRequest(owner).payload;
        try {
        	 BatchResponse resp = BatchResponse.parseFrom(payload);
        	 ret = resp.getSegments().getRetCode();
			 Logger.debug("MM.NetSceneVerifyUser", new StringBuffer("response ret = ").append(ret).toString());
		     // -44 is reported through onClose(-44), which is the same call the general nonzero
		     // branch makes.
		     if (ret == -44) {
		         owner.callback.onClose(-44);
		     } else if (ret == 0) {
		         owner.callback.onUpdate(0);
		     } else {
		         owner.callback.onClose(ret);
		     }
	         return;
		} catch (Exception e) {
			Logger.error("MM.NetSceneVerifyUser", "parse VerifyUserResponse failed.");
           	owner.callback.onClose(-1);
            return;
		}
    }
	
	/**
	 * The transport's close and error signals are passed to the listener unchanged, and no code is
	 * added.
	 */
	@Override
    public final void onClose(Object obj) {
        Logger.error("MM.NetSceneVerifyUser", "onError");
        owner.callback.onClose(obj);
    }

    @Override
    public final void onError(Object obj) {
        owner.callback.onError(obj);
    }

    private final NetSceneVerifyUser owner;
}
