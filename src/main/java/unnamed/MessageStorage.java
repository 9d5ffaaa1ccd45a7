package unnamed;

import java.util.Vector;

/**
 * One message store per talker, named by the account base path, "M/" and the user id. A single
 * RmsDatabase handle is reopened for whichever talker is asked for.
 */
public final class MessageStorage implements EventHandler, Lifecycle {
    private RmsDatabase store = new RmsDatabase();
    private String userPrefix;
    private int lastId;

    public MessageStorage() {
        store.setRecordLimit(100);
        store.setListener(this);
        store.setConverter(new MessageBuilder(this));
    }

    /**
     * 0 and 1 are reposted as 1 and 2. 2 records the id that deleteByServerId reports. 3 carries
     * encoded message bytes whose media files get deleted.
     */
    public final void onEvent(int eventType, Object param1, Object param2) {
        switch (eventType) {
            case 0:
            case 1:
                EventCenter.postEvent(eventType + 1, param1);
                return;
            case 2:
                this.lastId = ((Integer) param1).intValue();
                return;
            case 3:
                MsgUtil.processMsg((byte[]) param1);
                return;
            default:
                return;
        }
    }

    /**
     * Must run before any access; until then userPrefix is null and every key starts with "null".
     */
    public final void start() {
        this.userPrefix = new StringBuffer().append(AccountPaths.getInstance().getBasePath()).append("M/").toString();
    }

    public final void stop() {
        this.store.close();
    }

    private String buildKey(String userId) {
        return new StringBuffer().append(this.userPrefix).append(userId).toString();
    }

    public final synchronized ChatMessage getMsg(String userId, int messageId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        if (!this.store.open(buildKey(userId))) {
            return null;
        }
        return (ChatMessage) this.store.getRecordById(messageId);
    }

    public final synchronized ChatMessage getMsgByServerId(String userId, int serverId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        if (!this.store.open(buildKey(userId))) {
            return null;
        }
        // Server ids are looked up by their varint encoding, which serves as the record key.
        return (ChatMessage) this.store.getRecord(DataBuffer.varIntBytes(serverId));
    }

    public final synchronized int addMsg(String userId, ChatMessage message) {
        if (!(StringUtils.isEmpty(userId) || message == null)) {
            if (this.store.open(buildKey(userId))) {
                return this.store.addRecord(message);
            }
        }
        return -1;
    }

    public final synchronized boolean updateMsg(String userId, int messageId, ChatMessage message) {
        if (StringUtils.isEmpty(userId) || message == null) {
            return false;
        }
        if (!this.store.open(buildKey(userId))) {
            return false;
        }
        return this.store.updateRecordById(messageId, message);
    }

    public final synchronized boolean saveMsg(String userId, ChatMessage message) {
        if (StringUtils.isEmpty(userId) || message == null) {
            return false;
        }
        if (!store.open(buildKey(userId))) {
            return false;
        }
        // Any non-negative result from saveRecord counts as success.
        int saveResult = this.store.saveRecord(message, true);
        return saveResult >= 0;
    }

    public final synchronized boolean deleteById(String userId, int messageId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        if (!this.store.open(buildKey(userId))) {
            return false;
        }
        boolean deleteResult = this.store.deleteRecordById(messageId);
        if (!deleteResult) {
            return false;
        }
        Logger.debug("MessageStorage", new StringBuffer("deleteById : success, msgId = ").append(messageId).toString());

        // Listeners get event 3 with {message id, user id}, queued rather than posted.
        Object[] deleteData = new Object[2];
        deleteData[0] = new Integer(messageId);
        deleteData[1] = userId;
        Message event = new Message(3, deleteData);
        EventCenter.postEvent(event);
        return true;
    }

    public final synchronized boolean deleteByServerId(String userId, int serverId) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }
        if (!this.store.open(buildKey(userId))) {
            return false;
        }

        boolean deleteResult = this.store.deleteRecord(DataBuffer.varIntBytes(serverId));
        if (!deleteResult) {
            Logger.warn("MessageStorage", "deleteByServerId : fail");
            return false;
        }

        Logger.info("MessageStorage", new StringBuffer("deleteByServerId : success, msgServerId = ").append(serverId).toString());

        Object[] deleteData = new Object[2];
        // Reports lastId, last set through event 2 from the store, not the server id passed in.
        deleteData[0] = new Integer(this.lastId);
        deleteData[1] = userId;
        Message event = new Message(3, deleteData);
        EventCenter.postEvent(event);
        return true;
    }

    public final synchronized boolean clearUserMsgs(String userId, boolean temp) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }

        // Closes the shared handle first so the talker's store can be deleted; temp travels with
        // event 4.
        this.store.close();
        RmsDatabase.deleteDb(buildKey(userId));
        Message event = new Message(4, userId, new Boolean(temp));
        EventCenter.postEvent(event);
        return true;
    }

    /**
     * Sorted record ids, or null when the id is empty or the store fails to open.
     */
    public final synchronized Vector getMsgList(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        if (!this.store.open(buildKey(userId))) {
            return null;
        }
        Vector recordIds = this.store.getRecordIds();
        AppSupport.sortVector(recordIds);
        return recordIds;
    }
}
