/*
 * On event 305, starts a sync with mode 7 unless SyncScene reports that an init is still needed; a
 * refused start is only logged.
 */
package unnamed;

final class SyncNotifyHandler extends Subscriber {

    private final SyncMgr owner;

    SyncNotifyHandler(SyncMgr syncmgr) {
        owner = syncmgr;
    }

    public final void handle(Object event) {
        Logger.debug("MM.SyncMgr", "handle notify sync");
        if (SyncMgr.isSyncPending()) {
            return;
        }
        boolean started = owner.doSync(7);
        if (!started) {
            Logger.debug("MM.SyncMgr", "notify come but doSync fail");
        }
    }
}
