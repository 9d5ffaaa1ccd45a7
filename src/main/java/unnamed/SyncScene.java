/*
 * Keeps the account in step with the server in one of two modes, chosen by isInitNeeded. Until
 * slot 24 holds a sync key and slot 13 is nonzero, it sends new-init requests (cmd 27) carrying
 * the stored cur and max keys. NewInitCallback and SyncFinishTask repeat these rounds, then store
 * the merged key and call runSyncFor. After that the scene sends sync requests (cmd 26) with
 * pending op-log entries as commands and the stored key. The current request is kept in one field,
 * which the callbacks read through the static accessors, and newInitRunning is a static flag
 * shared by all instances.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SyncScene extends NetScene
{
  /**
   * The most recently built request. Each new-init round or sync replaces it, and the callbacks
   * read its sequence, payload and body.
   */
  private NetRequest request = null;
  private int syncCount = 0;
  private long syncStartTime;
  private boolean initialized = false;
  private UserSettings accountStorage;
  private ContactStorage sessionStorage;
  private MessageStorage cacheStorage;
  private boolean firstRun;
  private SyncCmdHandler syncState;
  /**
   * Shared by every instance. NewInitCallback clears it when new init fails or finishes.
   */
  public static boolean newInitRunning;

  public SyncScene(int mode)
  {
    accountStorage = AccountPaths.getInstance().getVoiceStorage();
    sessionStorage = AccountPaths.getInstance().getContactStorage();
    cacheStorage = AccountPaths.getInstance().getChatStorage();
    firstRun = true;
    // Receives command lists through handleCmdList and holds the progress fields that
    // SyncFinishTask updates.
    syncState = new SyncCmdHandler(this, (byte) 0);
  }

  public final boolean doScene()
  {
    return runSync();
  }

  /**
   * Returns false only when slot 24 has bytes and slot 13 is nonzero. finishNewInit writes both on
   * the last new-init round.
   */
  public static boolean isInitNeeded()
  {
    UserSettings settings = AccountPaths.getInstance().getVoiceStorage();
    if ((settings.getDefaultBytes((short) 24) != null) && (settings.getInt((short) 13) != 0))
      return false;
    return true;
  }

  private boolean runSync()
  {
    Logger.info("NetSceneSync", new StringBuffer().append("cur Selector is:").append(7).toString());
    // Counts every send from this method, whether sync or new init; doSceneNewInit also increments
    // the count.
    syncCount += 1;
    if (isInitNeeded()) {
      Logger.debug("NetSceneSync", new StringBuffer().append("doScene: need Init now, selector:").append(7).toString());
      // Message 309 and the start time are set only once per instance, on the first run that needs
      // init, so the total time logged at the end covers every round.
      if (firstRun) {
        firstRun = false;
        new Message(309).dispatch();
        syncStartTime = System.currentTimeMillis();
      }
      // With null keys, sendNewInit falls back to the keys stored in slots 26 and 25.
      sendNewInit((ByteData)null, (ByteData)null);
    }
    else {
      Logger.debug("NetSceneSync", new StringBuffer().append("doScene: Sync now, selector:").append(7).toString());
      int selector = 7;
      SyncScene scene = this;
      // Pending op-log entries are sent as commands, and the sequence is set to the number of
      // entries that converted successfully.
      LinkedList cmdList = opLogToCmdList(AccountPaths.getInstance().getImageStorage().getOpLog());
      ChatroomSyncResponse cmdBuffer = ChatroomSyncResponse.newBuilder().setSequence(cmdList.size()).setItems(cmdList);
      ByteData syncKey = scene.accountStorage.getProto((short) 24);
      TransferRequest syncReq = TransferRequest.create().setVersion(selector).setConfig(cmdBuffer).setOptions(syncKey);
      scene.request = new NetRequest();
      scene.request.body = syncReq;
      scene.request.cmd = 26;
      scene.request.callback = new SyncCallback(scene, (byte) 0);
    }
    PacketSender sender = PacketSender.getInstance();
    Logger.debug("NetSceneSync", "Sync begin sender.send( rr )");
    return sender.send(request);
  }

  private void sendNewInit(ByteData curKey, ByteData maxKey)
  {
    Endpoint header;
    // Chooses the header type: 7 when slot 14 is nonzero and no sync key is stored, 3 when no key
    // is stored, and 4 once a key exists. finishNewInit resets slot 14 to 0 on each round.
    if ((accountStorage.getInt((short) 14) != 0) && (accountStorage.getDefaultBytes((short) 24) == null))
      header = NetRequest.buildRequest(7);
    else if (accountStorage.getDefaultBytes((short) 24) == null)
      header = NetRequest.buildRequest(3);
    else
      header = NetRequest.buildRequest(4);
    String s = accountStorage.getString((short) 0);
    if (curKey == null)
      curKey = accountStorage.getProto((short) 26);
    if (maxKey == null)
      maxKey = accountStorage.getProto((short) 25);
    NewInitRequest initReq = ((NewInitRequest)NewInitRequest.create().setHeader(header)).setToken(s).setDetail(curKey).setExtra(maxKey);
    Logger.debug("NetSceneSync", new StringBuffer().append("newInitKey(").append(syncCount).append("),curKey=").append(AppUtils.toHex(curKey)).append(",maxKey=").append(AppUtils.toHex(maxKey)).toString());
    request = new NetRequest();
    request.body = initReq;
    request.cmd = 27;
    // This method only builds the request; runSync or doSceneNewInit sends it.
    request.callback = new NewInitCallback(this, (byte) 0);
  }

  /**
   * Converts op-log payloads into command items and skips any that the builder returns as null. An
   * IOException ends the loop, and the items built so far are returned.
   */
  private static LinkedList opLogToCmdList(LinkedList opLogs)
  {
    LinkedList cmdList = new LinkedList();
    try {
      for (int i = 0; i < opLogs.size(); i++) {
        Payload opLog = (Payload)opLogs.get(i);
        ChatroomItem cmd = CmdItemBuilder.build(opLog);
        if (cmd != null)
          cmdList.add(cmd);
      }
    }
    catch (IOException e) {
      Logger.error("NetSceneSync", new StringBuffer().append("fromOpLogToCmd:").append(e.toString()).toString());
    }
    return cmdList;
  }

  /**
   * Combines two key buffers into one set keyed by each entry's start value. For example, old
   * (1,5),(2,7) and new (2,9),(3,4) give (1,5),(2,9),(3,4) with revision 3. A null or empty old
   * buffer counts as no entries. Output order follows Hashtable enumeration, not input order, and
   * any exception returns null.
   */
  private static byte[] mergeKeyBuf(byte[] oldKeyBuf, byte[] newKeyBuf)
  {
    try
    {
      SyncKeyBuf oldKeys;
      SyncKeyBuf newKeys;
      if ((oldKeyBuf == null) || (oldKeyBuf.length == 0)) {
        oldKeys = SyncKeyBuf.create().setItems(new LinkedList()).setRevision(0);
      }
      else {
        oldKeys = SyncKeyBuf.parseFrom(oldKeyBuf);
      }
      newKeys = SyncKeyBuf.parseFrom(newKeyBuf);
      LinkedList oldItems = oldKeys.getItems();
      LinkedList newItems = newKeys.getItems();
      Hashtable keyTable = new Hashtable();

      for (int i = 0; i < oldItems.size(); i++) {
        SyncKeyEntry key = (SyncKeyEntry)oldItems.get(i);
        keyTable.put(new Integer(key.getStart()), new Integer(key.getEnd()));
      }

      // Keys from the new buffer override the old ones
      for (int i = 0; i < newItems.size(); i++) {
        SyncKeyEntry key = (SyncKeyEntry)newItems.get(i);
        Object existing = keyTable.get(new Integer(key.getStart()));
        if (existing == null)
        {
          keyTable.put(new Integer(key.getStart()), new Integer(key.getEnd()));
        }

        keyTable.put(new Integer(key.getStart()), new Integer(key.getEnd()));
      }

      LinkedList merged = new LinkedList();
      Enumeration keys = keyTable.keys();
      while (keys.hasMoreElements()) {
        Integer keyId = (Integer)keys.nextElement();
        int value = ((Integer)keyTable.get(keyId)).intValue();
        merged.add(SyncKeyEntry.create().setStart(keyId.intValue()).setEnd(value));
      }

      // The revision is set to the number of merged entries.
      SyncKeyBuf mergedKeys = SyncKeyBuf.create().setItems(merged).setRevision(merged.size());
      byte[] result = mergedKeys.toByteArray();
      return result;
    }
    catch (Exception e)
    {
      Logger.error("NetSceneSync", new StringBuffer().append("mergeKetBuf err:").append(e.toString()).toString());
    }
    return null;
  }

  /**
   * NewInitCallback and SyncFinishTask use this to read the current request's sequence, payload
   * and callback.
   */
  static NetRequest getRequest(SyncScene scene)
  {
    return scene.request;
  }

  static int getSyncCount(SyncScene scene)
  {
    return scene.syncCount;
  }

  static long getSyncStartTime(SyncScene scene)
  {
    return scene.syncStartTime;
  }

  // Stops the new-init loop when the server returns the keys that were just sent
  static boolean checkNewInitLoop(SyncScene scene, ProfileData resp) {
    // Returns false, ending the rounds, when the reply flags are 0 or when the reply's avatar and
    // settings equal the detail and extra sent in the last request. The body is cast to
    // NewInitRequest, so the scene's request must be a new-init request.
    if (resp.getFlags() == 0) {
      return false;
    }
    NewInitRequest lastRequest;
    if ((lastRequest = (NewInitRequest)scene.request.body) != null) {
      if ((AppUtils.sameBytes(lastRequest.getDetail(), resp.getAvatar())) && (AppUtils.sameBytes(lastRequest.getExtra(), resp.getSettings())))
      {
        Logger.error("NetSceneSync", new StringBuffer().append("error newInit dead loop error curKey=").append(AppUtils.toHex(resp.getAvatar())).append(",maxKey=").append(resp.getSettings()).toString());

        return false;
      }
    }
    return true;
  }

  static SyncCmdHandler getSyncState(SyncScene scene) {
    return scene.syncState;
  }

  /**
   * Counts the round, builds a new-init request with the given keys and sends it, returning
   * PacketSender's result.
   */
  static boolean doSceneNewInit(SyncScene scene, ByteData curKey, ByteData maxKey)
  {
    Logger.debug("NetSceneSync", new StringBuffer().append("doSceneNewInit, syncCount =").append(scene.syncCount).toString());
    scene.syncCount += 1;
    scene.sendNewInit(curKey, maxKey);
    PacketSender sender = PacketSender.getInstance();
    Logger.debug("NetSceneSync", "Sync begin sender.send( rr )");
    return sender.send(scene.request);
  }

  static UserSettings getAccountStorage(SyncScene scene)
  {
    return scene.accountStorage;
  }

  static byte[] mergeKeyBufOf(SyncScene scene, byte[] oldKeyBuf, byte[] newKeyBuf) {
    return mergeKeyBuf(oldKeyBuf, newKeyBuf);
  }

  /**
   * Starts runSync again. After the last new-init round isInitNeeded is false, so this call sends
   * a normal sync.
   */
  static boolean runSyncFor(SyncScene scene, int selector)
  {
    return scene.runSync();
  }

  // Stops the sync loop when nothing is pending and the sync key did not change
  static boolean checkSyncLoop(SyncScene scene, ResponseRecord resp)
  {
    // Any pending op-log entry keeps the loop going, whatever the reply says. Otherwise a zero
    // limit stops the loop, as does a last sync request whose key equals the key now in slot 24.
    // The body is cast to TransferRequest.
    if (AccountPaths.getInstance().getImageStorage().count() > 0)
    {
      return true;
    }
    if (resp.getLimit() == 0) {
      return false;
    }
    TransferRequest lastRequest;
    if ((lastRequest = (TransferRequest)scene.request.body) != null) {
      if (AppUtils.sameBytes(lastRequest.getOptions(), scene.accountStorage.getProto((short) 24))) {
        Logger.error("NetSceneSync", new StringBuffer().append("error sync  dead loop error key=").append(AppUtils.toHex(lastRequest.getOptions())).toString());

        return false;
      }
    }
    return true;
  }

  static ContactStorage getSessionStorage(SyncScene scene)
  {
    return scene.sessionStorage;
  }

  static MessageStorage getCacheStorage(SyncScene scene)
  {
    return scene.cacheStorage;
  }
}
