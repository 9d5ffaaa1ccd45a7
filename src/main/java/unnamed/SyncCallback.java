/*
 * Handles the reply to a SyncScene's sync request. onUpdate parses the payload, records the sync
 * state and posts a SyncContinueTask, so the command list is processed as a queued task. That task
 * later calls dealWithNewSyncResp, which merges the returned key buffer into storage and then
 * either starts another sync round or reports completion. Every failure path in onUpdate clears
 * the sync state and forwards onClose to the scene's callback.
 */
package unnamed;

final class SyncCallback extends ObjectListener {
    private final SyncScene session;

    private SyncCallback(SyncScene session) {
        this.session = session;
    }

    public final void onUpdate(Object object) {
        // only the latest sync processed
        if (SyncScene.getRequest(this.session).sequence != ((NetRequest) object).sequence) {
            return;
        }

        if (!AccountMgr.isLoggedIn()) {
            return;
        }

        try {

            StringBuffer logLine = new StringBuffer("new sync success, rr.seqID:");
            Logger.info("NetSceneSync", logLine.append(SyncScene.getRequest(this.session).sequence).toString());
            if (SyncScene.getRequest(this.session).payload == null) {
                AccountPaths.getInstance().getVoiceStorage().setSyncState(false);
                this.session.callback.onClose(object);
                return;
            }

            ResponseRecord response = ResponseRecord.parseFrom(SyncScene.getRequest(this.session).payload);
            SyncScene.getRequest(this.session).payload = null;

            // A nonzero count is treated as a failed reply: the sync state is cleared and the
            // scene is closed instead of continuing.
            if (response.getCount() != 0) {
                AccountPaths.getInstance().getVoiceStorage().setSyncState(false);
                this.session.callback.onClose(object);
                return;
            }

            AccountPaths.getInstance().getVoiceStorage().setSyncState(true);
            LinkedList cmdList = response.getHeader().getValue();
            EventCenter.postTask(new SyncContinueTask(this, cmdList, response));
        } catch (Exception e) {
            e.printStackTrace();
            AccountPaths.getInstance().getVoiceStorage().setSyncState(false);
            this.session.callback.onClose(object);
        }

    }

    public final void onClose(Object object) {
        Logger.error("NetSceneSync", "sync error");
        this.session.callback.onClose(object);
        // The sync state is cleared only while an account is logged in, even though the scene
        // callback is closed either way.
        if (AccountMgr.isLoggedIn()) {
            AccountPaths.getInstance().getVoiceStorage().setSyncState(false);
        }
    }

    SyncCallback(SyncScene session, byte b) {
        this(session);
    }

    static SyncScene getSession(SyncCallback syncCallback) {
        return syncCallback.session;
    }

    static void dealWithNewSyncResp(SyncCallback syncCallback, Object object, Object feedback) {
        ResponseRecord response = (ResponseRecord) object;
        byte[] keyBuf = AccountPaths.getInstance().getVoiceStorage().getBytesOrEmpty((short) 24);
        // The key data from the reply trailer is merged with the buffer read from slot 24, and the
        // result is written back to slot 24 through the scene's account storage.
        byte[] mergedKeyBuf = SyncScene.mergeKeyBufOf(syncCallback.session, keyBuf, response.getTrailer().getData().toBytes());
        SyncScene.getAccountStorage(syncCallback.session).setBytes((short) 24, mergedKeyBuf);
        // If checkSyncLoop asks for another round, runSyncFor starts it with the reply's limit.
        // Otherwise the scene callback receives the feedback object, which is the calling
        // SyncContinueTask.
        if (SyncScene.checkSyncLoop(syncCallback.session, response)) {
            StringBuffer logLine = new StringBuffer("newSyncContinue syncCount:");
            Logger.debug("NetSceneSync", logLine.append(SyncScene.getSyncCount(syncCallback.session)).toString());
            SyncScene.runSyncFor(syncCallback.session, response.getLimit());
        } else {
            Logger.debug("NetSceneSync", "doSceneCallback.dealWithNewSyncResp: sync end");
            syncCallback.session.callback.onUpdate(feedback);
        }
    }
}
