/*
 * Handles the response to the delete-safe-device request sent by NetSceneDelSafeDevice.delete. It
 * parses the payload that the scene's NetRequest received. On ret 0 it stores the returned count
 * under voice-storage key 30 and posts event 436 with that count.
 */
package unnamed;

import java.io.IOException;

final class DelSafeDeviceCallback extends ObjectListener {
	DelSafeDeviceCallback(NetSceneDelSafeDevice netScene) {
        this.owner = netScene;
    }

    @Override
    public final void onUpdate(Object obj) {
        Logger.debug("NetSceneDelSafeDevice", "onSuccess in !");
        // The payload is read from the request stored in the scene's header field, which is set
        // before the request is sent.
        byte[] data = owner.header.payload;
        try {
            IndexedSection resp = IndexedSection.parseFrom(data);
            int ret = resp.getIndex().getRetCode();
            if (ret != 0) {
                Logger.error("NetSceneDelSafeDevice", (new StringBuffer("get prifile fail  ret =")).append(ret).toString());
                // A nonzero server code, a parse failure and a request-level close all end in the
                // scene callback's onClose(null) and event 437. The server code is posted here,
                // and -800000 in the other two cases.
                NetSceneDelSafeDevice.callbackOf(owner).onClose(null);
                EventCenter.postEvent(437, ret);
                return;
            }
            Logger.debug("NetSceneDelSafeDevice", "get prifile success !");
            AccountPaths.getInstance().getVoiceStorage().setInt((short)30, resp.getCount());
            EventCenter.postEvent(436, resp.getCount());
            return;
        } catch (IOException e) {
        	NetSceneDelSafeDevice.callbackForError(owner).onClose(null);
            e.printStackTrace();
            EventCenter.postEvent(437, -800000);
            return;
        }
    }
    public final void onClose(Object obj) {
        Logger.debug("NetSceneDelSafeDevice", "get prifile error !");
        NetSceneDelSafeDevice.callbackForCancel(owner).onClose(null);
        EventCenter.postEvent(437, -800000);
        return;
    }
	
	
	private final NetSceneDelSafeDevice owner;

}
