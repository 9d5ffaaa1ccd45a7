/*
 * Handles the reply to a new-init request sent by SyncScene. onUpdate ignores replies whose
 * sequence does not match the scene's current request, then parses the payload. A bad ret code or
 * an exception dispatches message 312, clears SyncScene.newInitRunning and closes the scene
 * callback. On success it posts a SyncFinishTask to EventCenter, which applies the command list
 * and stores the keys. When checkNewInitLoop reports that another round is due, it also sends the
 * next new-init request at once, using the returned keys.
 */
package unnamed;

final class NewInitCallback extends ObjectListener
{
  private final SyncScene syncScene;

  private NewInitCallback(SyncScene syncScene)
  {
    this.syncScene = syncScene;
  }

  public final void onUpdate(Object result)
  {
    NetRequest rr = (NetRequest)result;
    // The reply is matched against whatever request the scene holds now, so a reply from an older
    // round has a different sequence and is only logged.
    if (SyncScene.getRequest(syncScene).sequence != rr.sequence)
    {
      Logger.info("NetSceneSync", new StringBuffer().append("error new init fail rr.seqID:").append(SyncScene.getRequest(syncScene).sequence).append(",rsp seqid=").append(rr.sequence).toString());
      return;
    }
    try
    {
      // A missing payload dispatches 312, ends new init and closes the scene callback.
      if (SyncScene.getRequest(syncScene).payload == null) {
        new Message(312).dispatch();
        Logger.info("NetSceneSync", new StringBuffer().append("new init err rr.seqID:").append(SyncScene.getRequest(syncScene).sequence).append(" rr.respProbuf == null").toString());
        SyncScene.newInitRunning = false;
        syncScene.callback.onClose(result);

        return;
      }
      Logger.debug("NetSceneSync", new StringBuffer().append("xxx new init success count=").append(SyncScene.getSyncCount(syncScene)).append(",data len=").append(SyncScene.getRequest(syncScene).payload.length).append(",time=").append(System.currentTimeMillis() - SyncScene.getSyncStartTime(syncScene)).toString());

      ProfileData resp = ProfileData.parseFrom(SyncScene.getRequest(syncScene).payload);
      // Drops the raw bytes once they are parsed. A later delivery for the same request then finds
      // the payload null and takes the failure path above.
      SyncScene.getRequest(syncScene).payload = null;
      Logger.debug("NetSceneSync", resp);
      if (resp.getProfile().getRetCode() != 0) {
        Logger.error("NetSceneSync", new StringBuffer().append("dealWithNewInitResp error, retCode:").append(resp.getProfile().getRetCode()).toString());

        new Message(312).dispatch();
        SyncScene.newInitRunning = false;
        syncScene.callback.onClose(result);
        return;
      }

      LinkedList cmdList = resp.getItems();
      // True means another round follows. The value goes to SyncFinishTask as needsMerge and
      // reaches finishNewInit as continueInit, so the last-round steps there run only when it is
      // false.
      boolean flag = SyncScene.checkNewInitLoop(syncScene, resp);
      EventCenter.postTask(new SyncFinishTask(this, resp, cmdList, flag));
      // The next round sends the reply's avatar and settings as its cur and max keys. These are
      // the same values that finishNewInit stores in slots 26 and 25.
      if (flag) {
        SyncScene.doSceneNewInit(syncScene, resp.getAvatar(), resp.getSettings());
      }
    } catch (Exception e) {
      Logger.error("NetSceneSync", new StringBuffer().append("error new init fail exception=").append(e.getMessage()).toString());
      new Message(312).dispatch();
      SyncScene.newInitRunning = false;
      syncScene.callback.onClose(result);
      e.printStackTrace();
      return;
    }
  }

  /**
   * A network-level failure ends the same way as a bad reply: message 312 is dispatched, new init
   * is marked as not running and the scene callback is closed.
   */
  public final void onClose(Object result)
  {
    Logger.error("NetSceneSync", "onError ON_NETSCENE_NEWINIT_ERR");
    new Message(312).dispatch();
    SyncScene.newInitRunning = false;
    syncScene.callback.onClose(result);
  }

  /**
   * Stores the returned keys in slots 26 and 25 and clears slot 14 every round. On the last round
   * it sets slot 13, merges the cur key bytes, when present, into slot 24 and starts normal sync.
   */
  static void finishNewInit(NewInitCallback callback, Object result, boolean continueInit)
  {
    ProfileData resp = (ProfileData)result;
    if (resp.getAvatar() != null) {
      AccountPaths.getInstance().getVoiceStorage().setProto((short) 26, resp.getAvatar());
    }

    if (resp.getSettings() != null) {
      AccountPaths.getInstance().getVoiceStorage().setProto((short) 25, resp.getSettings());
    }

    AccountPaths.getInstance().getVoiceStorage().setInt((short) 14, 0);
    // Last round of new init: store the merged sync key and switch to normal sync
    if (!continueInit) {
      Logger.debug("NetSceneSync", new StringBuffer().append("xxxx NewInit finish total time=").append(System.currentTimeMillis() - SyncScene.getSyncStartTime(callback.syncScene)).toString());

      new Message(311).dispatch();
      SyncScene.newInitRunning = false;
      // Setting slot 13 to 1 while slot 24 holds bytes makes isInitNeeded return false, so the
      // runSyncFor call below sends a normal sync (cmd 26) instead of another new init.
      SyncScene.getAccountStorage(callback.syncScene).setInt((short) 13, 1);
      if (resp.getAvatar() != null) {
        byte[] storedKeyBuf = AccountPaths.getInstance().getVoiceStorage().getBytesOrEmpty((short) 24);

        // Entries are merged by their start value, and the reply's entries replace stored ones
        // with the same start; see SyncScene.mergeKeyBuf.
        byte[] mergedKeyBuf = SyncScene.mergeKeyBufOf(callback.syncScene, storedKeyBuf, resp.getAvatar().getData().getBytes());

        SyncScene.getAccountStorage(callback.syncScene).setBytes((short) 24, mergedKeyBuf);
      }
      SyncScene.runSyncFor(callback.syncScene, resp.getVersion());
    }
  }

  /**
   * Package-level constructor used by SyncScene; the byte argument is ignored and only selects
   * this overload.
   */
  NewInitCallback(SyncScene syncScene, byte unused) {
    this(syncScene);
  }

  /**
   * Gives SyncFinishTask access to the scene whose sync state and request it reads.
   */
  static SyncScene getSyncScene(NewInitCallback callback) {
    return callback.syncScene;
  }
}
