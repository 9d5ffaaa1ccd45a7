/*
 * Handles the sync-check reply. It parses the request payload and, when an account is logged in,
 * no sync is pending and any of the low three bits of the returned flag is set, calls the sync
 * manager's doSync with 3. It then reports success with an ErrorInfo carrying the request command.
 * onClose reports code -2, and onError passes the object through unchanged.
 */
package unnamed;

final class SyncCheckCallback extends ObjectListener {
    private final NetSceneSyncCheck owner;

    SyncCheckCallback(NetSceneSyncCheck owner) {
        this.owner = owner;
    }

    public final void onUpdate(Object object) {
        byte[] payload = NetSceneSyncCheck.getRequest(this.owner).payload;
        DirectSendResponse response = DirectSendResponse.parseFrom(payload);
        long continueFlag = response.getValue();
        StringBuffer seqLine = new StringBuffer("seqId:");
        seqLine.append(NetSceneSyncCheck.getRequest(this.owner).sequence).append(" ");
        seqLine.append(response);
        Logger.debug("MicroMsg.NetSceneSynCheck", seqLine.toString());
        StringBuffer flagLine = new StringBuffer("new sync check success, continueFlag =  ");
        Logger.debug("MicroMsg.NetSceneSynCheck", flagLine.append(continueFlag).toString());
        // For example, continueFlag 4 (binary 100) triggers a sync, while 8 does not because 8 & 7
        // is 0.
        if (AccountMgr.isLoggedIn() && !SyncMgr.isSyncPending() && (continueFlag & 7L) != 0L) {
            Logger.reset();
            MMCore.getInstance().getSyncMgr().doSync(3);
        }
        owner.callback.onUpdate(new ErrorInfo(0, 0, "", NetSceneSyncCheck
                .getRequest(this.owner).cmd, null));
        Logger.info("MicroMsg.NetSceneSynCheck", "onSuccess : ret = 0");
    }

    public final void onClose(Object object) {
        this.owner.callback.onClose(new ErrorInfo(-2, 0, "", NetSceneSyncCheck
                .getRequest(this.owner).cmd, null));
        Logger.error("MicroMsg.NetSceneSynCheck", "onError");
    }

    public final void onError(Object object) {
        this.owner.callback.onError(object);
    }
}
