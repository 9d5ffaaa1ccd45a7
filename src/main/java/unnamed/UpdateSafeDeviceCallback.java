package unnamed;

import java.io.IOException;

/**
 * Handles the update-safe-device response. It parses the payload as a Tally and checks its details
 * ret code. On 0 it stores the count under voice-storage key 30, the same key the delete flow
 * uses, and posts 434 with it. A nonzero ret, a parse failure or a request close calls the scene
 * callback's onClose(null) and posts 435. That event carries ret in the first case and -800000 in
 * the others.
 */
final class UpdateSafeDeviceCallback extends ObjectListener {
	UpdateSafeDeviceCallback(NetSceneUpdateSafeDevice netScene) {
        this.owner = netScene;
    }

    @Override
    public final void onUpdate(Object obj) {
        Logger.debug("NetSceneUpdateSafeDevice", "onSuccess in !");
        // This reads the request stored by NetSceneUpdateSafeDevice.update, so the callback
        // depends on that field having been set before sending.
        byte[] data = owner.header.payload;
        try {
            Tally resp = Tally.parseFrom(data);
            int ret = resp.getDetails().getRetCode();
            if (ret != 0) {
                Logger.error("NetSceneUpdateSafeDevice", (new StringBuffer("get prifile fail  ret =")).append(ret).toString());
                NetSceneUpdateSafeDevice.callbackOf(owner).onClose(null);
                EventCenter.postEvent(435, ret);
                return;
            }
            Logger.debug("NetSceneUpdateSafeDevice", "get prifile success !");
            AccountPaths.getInstance().getVoiceStorage().setInt((short)30, resp.getCount());
            EventCenter.postEvent(434, resp.getCount());
            return;
        } catch (IOException e) {
        	NetSceneUpdateSafeDevice.callbackForError(owner).onClose(null);
            e.printStackTrace();
            EventCenter.postEvent(435, -800000);
            return;
        }
    }
	
	 public final void onClose(Object obj) {
        Logger.debug("NetSceneUpdateSafeDevice", "get prifile error !");
        NetSceneUpdateSafeDevice.callbackForCancel(owner).onClose(null);
        EventCenter.postEvent(435, -800000);
        return;
    }
	
	
	private final NetSceneUpdateSafeDevice owner;
}
