/*
 * Receives SyncScene results for a SyncMgr and updates its static state. Success increments
 * syncCount, clears syncing, sets status 0 and posts event 316. Failure sets status 2 and posts
 * 316 only when config entry 206 is 1.
 */
package unnamed;

final class SyncListener extends ObjectListener {

    private final SyncMgr owner;

    SyncListener(SyncMgr syncmgr) {
        owner = syncmgr;
    }

    public final void onUpdate(Object obj) {
        SyncMgr.syncCount = SyncMgr.syncCount + 1;
        SyncMgr.syncing = false;
        SyncMgr.setStatus(0);
        Logger.reset();
        EventCenter.postEvent(316);
    }

    public final void onClose(Object obj) {
        SyncMgr.setStatus(2);
        Logger.reset();
        if (ConfigStore.getInstance().getInt((short) 206) == 1) {
            EventCenter.postEvent(316);
        }
    }

    /**
     * Only onOpen and onProgress reach the listener given to startSync.
     */
    public final void onOpen(Object obj) {
        // The callback is read from the owner on each event, so a later startSync redirects these
        // events.
        if (SyncMgr.getCallback(owner) != null) {
            SyncMgr.getCallback(owner).onOpen(obj);
        }
    }

    public final void onProgress(Object obj) {
        if (SyncMgr.getCallback(owner) != null) {
            SyncMgr.getCallback(owner).onProgress(obj);
        }
    }
}
