/*
 * Keeps the latest message of each conversation both in memory and in record store "10000" under
 * the account's "M/" path, keyed by the talker's hash. The in-memory Vector is the working copy:
 * open loads and sorts it, and the other methods read it, change it first, then write the changed
 * entry back. Each reorder is announced to listeners with numbered Message events: 13 for removal
 * at an old index, 11 for insertion at a new one, and 12 when an entry is replaced at its own
 * index. After changes, the unread total is pushed to PlatformManager.
 */
package unnamed;

import com.tencent.mm.ui.PlatformManager;
import com.tencent.mm.ui.util.LocaleStrings;

import java.io.IOException;
import java.util.Vector;

public final class LastMessageStorage {
    public StorageBase cache;
    /**
     * This is null until open runs, so getLastMsgAt, size and the unread total assume open has
     * been called.
     */
    private Vector lastMsgs = null;

    LastMessageStorage() {
        cache = new RmsStorage();
    }

    public final synchronized boolean open(String accountHash) {
        // The list is loaded even if setPath reports failure; loadAll then falls back to an empty
        // Vector when the store cannot be opened.
        boolean openSuccess = this.cache.setPath(new StringBuffer().append(accountHash).append("M/").toString());
        lastMsgs = loadAll();
        AppSupport.sortVector(lastMsgs);
        return openSuccess;
    }

    public final synchronized Notification getLastMsgAt(int index) {
        return (Notification) lastMsgs.elementAt(index);
    }

    public final synchronized Notification getLastMsg(String userID) {
        if (userID == null || userID.length() == 0) {
            Logger.error("LastMessageStorage", "getLastMsg : invalid arguments");
            return null;
        }
        if (lastMsgs == null) {
            return null;
        }
        Notification lastMsg = null;
        // This is a linear scan by talker name that returns the first match, so each entry's
        // message must be non-null.
        for (int i = 0; i < lastMsgs.size(); i++) {
            lastMsg = (Notification) lastMsgs.elementAt(i);
            if (lastMsg.getMessage().getTalker().equals(userID)) {
                return lastMsg;
            }
        }
        return null;
    }

    public final int getLatestTime() {
        if (lastMsgs == null || lastMsgs.size() == 0) {
            return 0;
        }
        // New entries are placed newest first, so element 0 holds the latest createTime; the
        // method returns 0 when nothing is held.
        return ((Notification) lastMsgs.elementAt(0)).getMessage().getCreateTime();
    }


    public final synchronized int size() {
        return lastMsgs.size();
    }

    private synchronized int getTotalUnreadCount() {
        int iTotalUnreadCnt = 0;
        for (int i = 0; i < lastMsgs.size(); i++) {
            iTotalUnreadCnt += ((Notification) lastMsgs.elementAt(i)).getUnread();
        }
        Logger.debug("LastMessageStorage", new StringBuffer("getTotalUnreadCnt count:").append(iTotalUnreadCnt).toString());
        return iTotalUnreadCnt;
    }

    public final synchronized boolean updateContact(UserProfile userTable) {
        Notification lastMsg;
        // A contact with no conversation entry needs no change, so this counts as success.
        if ((lastMsg = getLastMsg(userTable.getUserName())) == null) {
            return true;
        }
        lastMsg.setImgFlag(userTable.getImgFlag());
        lastMsg.setDisplayName(userTable.toText());
        if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
            return false;
        }
        try {
            // Only the display name and image flag change; the whole entry is re-encoded and
            // written under the contact's name hash.
            return cache.updateByKey(userTable.getUserNameHash(), lastMsg.encode());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final synchronized boolean setLastMsg(ChatMessage incomingMessage, boolean flag) {
        int oldIndex;
        Notification lastMsg;
        if (incomingMessage == null) {
            return false;
        }

        // The store key is the talker name's String hash, the same key delLastMsg and resetUnread
        // use.
        int talkerHash = incomingMessage.getTalker().hashCode();
        oldIndex = -1;
        Notification lastMsg2 = getLastMsg(incomingMessage.getTalker());
        if (lastMsg2 != null) {
            lastMsg = lastMsg2;
            // An older message does not replace a newer non-system one: a held createTime of 200
            // rejects an incoming 150. A held system message is replaced regardless of time.
            if (!lastMsg2.getMessage().isSystemMessage() && lastMsg2.getMessage().getCreateTime() > incomingMessage.getCreateTime()) {
                return false;
            }
            lastMsg2.setMessage(incomingMessage);
            // The old position is taken before removal so the reorder can be reported;
            // findInsertIndex then runs over the list without this entry.
            oldIndex = lastMsgs.indexOf(lastMsg2);
            lastMsgs.removeElement(lastMsg2);
        } else {
            UserProfile contactRecord;
            String searchstring1 = incomingMessage.getTalker();
            int imgFlag = 0;
            // A new entry shows the contact's text and image flag when the contact is known,
            // otherwise the raw talker name with flag 0.
            if ((contactRecord = AccountPaths.getInstance().getContactStorage().getContact(incomingMessage.getTalker())) != null) {
                searchstring1 = contactRecord.toText();
                imgFlag = contactRecord.getImgFlag();
            }
            lastMsg = Notification.create().setMessage(incomingMessage).setDisplayName(searchstring1).setImgFlag(imgFlag).build();
        }
        if (flag) {
            int nUnread;
            // A negative count is treated as 0 before adding one, so -1 becomes 1.
            if ((nUnread = lastMsg.getUnread()) < 0) {
                nUnread = 0;
            }
            lastMsg.setUnread(nUnread + 1);
        }

        int newIndex = findInsertIndex(incomingMessage.getCreateTime());
        boolean needReset = false;
        // Landing at the same index, for example a newer message on the top conversation (0 to 0),
        // is reported as one event 12 instead of a removal plus an insertion.
        if (newIndex == oldIndex) {
            needReset = true;
        }
        if (!needReset && oldIndex != -1) {
            new Message(13, new Integer(oldIndex), incomingMessage.getTalker()).dispatch();
            Logger.debug("LastMessageStorage", "setLastMsg ON_STG_LASTMSG_DEL");
        }
        // Memory and listeners are updated here, before the store is opened, so a later false
        // return leaves them changed.
        lastMsgs.insertElementAt(lastMsg, newIndex);
        PlatformManager.setUnreadMsgNum(getTotalUnreadCount());

        if (needReset) {
            new Message(12, new Integer(newIndex), incomingMessage.getTalker()).dispatch();
        } else {
            new Message(11, new Integer(newIndex), incomingMessage.getTalker()).dispatch();
        }

        if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
            return false;
        }

        byte[] lastMsgData;
        try {
            lastMsgData = lastMsg.encode();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        if (lastMsgData == null) {
            return false;
        }

        // Trimming runs after insertion and may dispatch further event 13s for entries pushed past
        // the limit.
        trimToLimit();
        PlatformManager.setUnreadMsgNum(getTotalUnreadCount());
        // An existing entry is rewritten under its key; a new one is inserted under the talker
        // hash.
        if (lastMsg2 != null) {
            return this.cache.updateByKey(talkerHash, lastMsgData);
        }
        return this.cache.insert(talkerHash, lastMsgData, (short) -1);
    }

    public final boolean clearDb() {
        if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
            return false;
        }

        // The in-memory list is emptied before the store is removed, so it stays empty even when
        // removal fails.
        lastMsgs.removeAllElements();
        if (!this.cache.removeDB()) {
            Logger.error("LastMessageStorage", "deleteDB : fail");
            return false;
        }
        PlatformManager.setUnreadMsgNum(0);
        return true;
    }

    // Entries are kept newest first.
    private int findInsertIndex(int newMsgTime) {
        // Returns the first index whose time is strictly older. With times 300, 200, 100, a time
        // of 250 gives 1, and a time of 100 gives 3, after the equal entry.
        for (int i = 0; i < lastMsgs.size(); i++) {
            if (newMsgTime > ((Notification) lastMsgs.elementAt(i)).getMessage().getCreateTime()) {
                return i;
            }
        }
        return lastMsgs.size();
    }

    public final synchronized boolean delLastMsg(int serverMsgId, String userID) {
        Notification lastMsg;
        int nextMsgIdx;
        int newIndex;
        boolean needReset = false;

        if (userID == null || userID.length() <= 0) {
            Logger.error("LastMessageStorage", "delLastMsg : invalid arguments");
            return false;
        }
        Notification lastMsg2 = getLastMsg(userID);
        if (lastMsg2 == null) {
            return true;
        }
        // A serverMsgId below the shown message's getId() leaves the entry untouched and counts as
        // success.
        if (serverMsgId < lastMsg2.getMessage().getId()) {
            return true;
        }

        int talkerHash = userID.hashCode();
        if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
            return false;
        }

        int oldIndex = lastMsgs.indexOf(lastMsg2);
        lastMsgs.removeElement(lastMsg2);
        PlatformManager.setUnreadMsgNum(getTotalUnreadCount());

        Vector vector;
        // When the chat store holds no messages for this talker, the entry is dropped: event 13
        // goes out with the talker, then the record is deleted by the talker hash.
        if ((vector = AccountPaths.getInstance().getChatStorage().getMsgList(userID)) == null || vector.size() == 0) {
            new Message(13, new Integer(oldIndex), userID).dispatch();
            return this.cache.deleteById(talkerHash);
        }
        lastMsg = lastMsg2;
        // The last id of getMsgList's sorted list is taken as the latest remaining message.
        nextMsgIdx = ((Integer) vector.elementAt(vector.size() - 1)).intValue();
        ChatMessage latestMsg = AccountPaths.getInstance().getChatStorage().getMsg(userID, nextMsgIdx);
        newIndex = findInsertIndex(latestMsg.getCreateTime());

        if (newIndex == oldIndex) {
            needReset = true;
        }
        lastMsg.setMessage(latestMsg);

        // Unlike in setLastMsg, these events carry no talker argument.
        if (!needReset && oldIndex != -1) {
            new Message(13, new Integer(oldIndex)).dispatch();
        }

        // Verify and registration notices are stored as XML; show the sender plus a fixed text instead.
        ChatMessage shownMsg = lastMsg.getMessage();
        int msgType = shownMsg.getType();
        if (msgType == 37 || msgType == 40) {
            // 60 and 62 are the codes of '<' and '>', so only content wrapped like XML is
            // rewritten; the nickname is preferred over the user name.
            if (shownMsg.getContent().charAt(0) == 60 && shownMsg.getContent().charAt(shownMsg.getContent().length() - 1) == 62) {
                XmlValues lp = new XmlValues(shownMsg.getContent());
                String str = lp.getValue("fromnickname") != null ? lp.getValue("fromnickname") : lp.getValue("fromusername");
                shownMsg.setContent(new StringBuffer().append(str).append(msgType == 37 ? LocaleStrings.instance2.verifyMsgContent : LocaleStrings.instance2.justRegMicromsg).toString());
            }
        }

        lastMsgs.insertElementAt(lastMsg, newIndex);
        PlatformManager.setUnreadMsgNum(getTotalUnreadCount());

        if (!needReset) {
            new Message(11, new Integer(newIndex)).dispatch();
        }

        if (needReset) {
            new Message(12, new Integer(newIndex)).dispatch();
        }
        Notification lastMsgRef = lastMsg;

        byte[] infoBuf = null;
        try {
            infoBuf = lastMsgRef.encode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] lastMsgData = infoBuf;
        if (infoBuf == null) {
            return false;
        }

        // The entry already exists in the store, so it is updated rather than inserted.
        return this.cache.updateByKey(talkerHash, lastMsgData);
    }


    private synchronized Vector loadAll() {
        if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
            // A store that cannot be opened yields an empty list instead of null, so later calls
            // see no entries.
            return new Vector();
        }
        Vector storedIds = this.cache.getIds();
        Vector lastMsgList = new Vector();

        for (int i = 0; i < storedIds.size(); i++) {
            int msgId = ((Integer) storedIds.elementAt(i)).intValue();
            Notification notification;
            byte[] buf = this.cache.getById(msgId);
            if (buf == null) {
                notification = null;
            } else {
                try {
                    // Missing records and records that fail to decode are skipped, so one bad
                    // record does not stop the load.
                    notification = Notification.parseFrom(buf);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    continue;
                }
            }
            Notification lastMsg = notification;
            if (notification != null) {
                lastMsgList.addElement(lastMsg);
            }
        }

        return lastMsgList;
    }

    public final synchronized boolean resetUnread(String userID) {
        if (userID == null) {
            return false;
        }

        int talkerHash = userID.hashCode();
        Notification lastMsg;
        if ((lastMsg = getLastMsg(userID)) == null) {
            return false;
        }
        lastMsg.setUnread(0);
        byte[] lastMsgData;
        try {
            lastMsgData = lastMsg.encode();
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        if (lastMsgData == null) {
            return false;
        }
        // The badge is refreshed from memory before the write, so it shows the zero count even
        // when updateByKey fails.
        PlatformManager.setUnreadMsgNum(getTotalUnreadCount());
        return cache.updateByKey(talkerHash, lastMsgData);
    }

    // Keeps at most 30 conversations, dropping the oldest ones.
    private void trimToLimit() {
        if (lastMsgs == null) {
            return;
        }
        // Walks from the end so removals do not shift indices not yet visited; a size of 32
        // removes index 31, then 30, each with its own event 13.
        for (int i = lastMsgs.size() - 1; i >= 30; i--) {
            Notification notif = (Notification) lastMsgs.elementAt(i);
            lastMsgs.removeElementAt(i);
            new Message(13, new Integer(i), (notif == null || notif.getMessage() == null) ? null : notif.getMessage().getTalker()).dispatch();

            // A failed store open or delete stops the loop, leaving later over-limit entries in
            // memory for the next trim.
            if (!this.cache.openOrCreateDB("10000", (short) 300, (short) 100)) {
                return;
            }
            if (!cache.deleteById(notif.getMessage().talkerHashCode())) {
                return;
            }
        }
    }
}
