/*
 * Wraps a caller's listener for NetSceneGetUpdateInfo. A non-null result with return code 0 is
 * saved with the current time and then passed to onUpdate. A null result, a non-zero code or a
 * scene error goes to onClose.
 */
package unnamed;

final class UpdateInfoCallback extends ObjectListener {
    private final UpdateMgr updater;
    private final ObjectListener callback;

    UpdateInfoCallback(UpdateMgr updatemgr,
                       ObjectListener objectlistener) {
        updater = updatemgr;
        callback = objectlistener;
    }

    /**
     * Saving before onUpdate means the cached info and its timestamp are already stored when the
     * caller runs, so a checkUpdate within a day can reuse them.
     */
    public final void onUpdate(Object obj) {
        ExtendedRecordMessage sceneheader;
        if ((sceneheader = (ExtendedRecordMessage) obj) == null
                || sceneheader.getHeader().getRetCode() != 0) {
            StringBuffer LogStr = (new StringBuffer()).append("NetSceneGetUpdateInfo MM_ERROR:").append(sceneheader == null ? "null" : String.valueOf(sceneheader.getHeader().getRetCode()));
            Logger.debug("MicroMsg.UpdateMgr", LogStr.toString());
            callback.onClose(sceneheader);
            return;
        } else {
            Logger.debug("MicroMsg.UpdateMgr", (new StringBuffer()).append("NetSceneGetUpdateInfo MM_OK:").append(sceneheader.getHeader().getRetCode()).toString());
            UpdateMgr.saveUpdateInfo(updater,
                    System.currentTimeMillis(), sceneheader);
            callback.onUpdate(obj);
            return;
        }
    }

    public final void onClose(Object obj) {
        Logger.debug("MicroMsg.UpdateMgr", "NetSceneGetUpdateInfo onError");
        callback.onClose(obj);
    }
}
