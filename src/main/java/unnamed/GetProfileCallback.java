/*
 * Handles the get-profile response for NetSceneGetProfile. It parses the payload as a
 * ThreePartMessage and checks the header's ret code. On success it posts event 432 with the footer
 * summary. A nonzero ret posts 433 with that code, and parse failures or a request close post 433
 * with -800000, each after calling the scene callback's onClose(null).
 */
package unnamed;

import java.io.IOException;

final class GetProfileCallback extends ObjectListener {
	GetProfileCallback(NetSceneGetProfile netScene) {
        this.owner = netScene;
    }

    @Override
    public final void onUpdate(Object obj) {
        Logger.debug("NetSceneGetProfile", "onSuccess in !");
        // The payload comes from the request held in the scene's header field and filled in by the
        // transport before onUpdate runs.
        byte[] data = owner.header.payload;
        try {
            ThreePartMessage resp = ThreePartMessage.parseFrom(data);
            int ret = resp.getHeader().getRetCode();
            if (ret != 0) {
                Logger.error("NetSceneGetProfile", (new StringBuffer("get prifile fail  ret =")).append(ret).toString());
                NetSceneGetProfile.callbackOf(owner).onClose(null);
                EventCenter.postEvent(433, ret);
                return;
            }
            Logger.debug("NetSceneGetProfile", "get prifile success !");
            // Key 40 is written only when the footer's device list (field 13) exists, but 432 is
            // posted either way with it, which may be null.
            if (resp.getFooter().getSummary() != null) {
                // The summary's bytes go through AppUtils.decodeBytes before they are stored.
                AccountPaths.getInstance().getVoiceStorage().setProto((short)40, AppUtils.decodeBytes(resp.getFooter().getSummary().toByteArray()));
            }
            EventCenter.postEvent(432, resp.getFooter().getSummary());
            return;
        } catch (IOException e) {
        	NetSceneGetProfile.callbackForError(owner).onClose(null);
            e.printStackTrace();
            EventCenter.postEvent(433, -800000);
            return;
        }
    }
	
	public final void onClose(Object obj) {
        Logger.debug("NetSceneGetProfile", "get prifile error !");
        NetSceneGetProfile.callbackForCancel(owner).onClose(null);
        EventCenter.postEvent(433, -800000);
        return;
    }
	
	
	private final NetSceneGetProfile owner;
}
