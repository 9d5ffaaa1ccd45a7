/*
 * Runs the second half of a sync reply as a queued task. The scene's command handler applies the
 * list, and unless the request callback has been cleared in the meantime, dealWithNewSyncResp
 * merges the key buffer and decides whether to sync again.
 */
package unnamed;

final class SyncContinueTask implements Runnable {
    private final LinkedList cmdList;
    private final ResponseRecord syncResp;
    private final SyncCallback owner;

    SyncContinueTask(SyncCallback owner, LinkedList cmdList, ResponseRecord syncResp) {
        this.owner = owner;
        this.cmdList = cmdList;
        this.syncResp = syncResp;
    }

    public final void run() {
        SyncScene.getSyncState(SyncCallback.getSession(this.owner)).handleCmdList(this.cmdList);
        if (SyncScene.getRequest(SyncCallback.getSession(this.owner)).callback == null) {
            return;
        }

        SyncCallback.dealWithNewSyncResp(this.owner, this.syncResp, this);
    }
}
