/*
 * Runs data syncs through SyncScene, with a static status shared by every instance. doSync refuses
 * when logged out, returns true without starting a second scene while status is 1, and sets status
 * 1 only after a scene starts; SyncListener later moves it to 0 or 2. Event 305 triggers doSync(7)
 * through SyncNotifyHandler, and setPending and flushPending hold one event to post later.
 */
package unnamed;

// 数据同步
public final class SyncMgr {

    public static int syncCount = 0;
    public static boolean syncing = false;
    // 0 空闲，1 同步中，2 同步失败
    private static int status = 0;
    private ObjectListener callback;
    private final ObjectListener syncListener = new SyncListener(this);
    private int pendingCode;
    private ClassProto pendingData;

    public static boolean isSyncing() {
        return status == 1;
    }

    public static void resetStatus() {
        status = 0;
    }

    public SyncMgr() {
        (new SyncNotifyHandler(this)).register(305);
    }

    /**
     * i is ignored and mode 6 is used. The listener only receives onOpen and onProgress from the sync.
     */
    public final boolean startSync(int i, ObjectListener objectlistener) {
        callback = objectlistener;
        return doSync(6);
    }

    public final boolean doSync(int mode) {
        if (!AccountMgr.isLoggedIn()) {
            Logger.error("MM.SyncMgr", "did not Login Cannt sync!");
            return false;
        }
        // true here means a sync is already running, not that a new one started.
        if (status == 1) {
            Logger.debug("MM.SyncMgr",
                    (new StringBuffer()).append("newsync is doing now ,return this request...status = ").append(status).toString());
            return true;
        }
        SyncScene sync;
        (sync = new SyncScene(mode)).setCallback(syncListener);
        // Status changes only after doScene succeeds, so a failed start leaves it as it was and
        // returns false.
        if (sync.doScene()) {
            status = 1;
            Logger.reset();
            EventCenter.postEvent(315);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSyncPending() {
        return SyncScene.isInitNeeded();
    }

    public final void setPending(int i, ClassProto classproto) {
        pendingCode = i;
        pendingData = classproto;
    }

    /**
     * Posts the held event once and clears it; a code of 0 means nothing is held, so setPending(0,
     * x) is never posted.
     */
    public final void flushPending() {
        if (pendingCode != 0) {
            EventCenter.postEvent(pendingCode, pendingData);
            pendingCode = 0;
            pendingData = null;
        }
    }

    static int setStatus(int status) {
        SyncMgr.status = status;
        return status;
    }

    static int getStatus() {
        return status;
    }

    static ObjectListener getCallback(SyncMgr sync) {
        return sync.callback;
    }
}
