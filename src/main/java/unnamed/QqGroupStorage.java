/*
 * Stores group records of type DeviceInfo in a single database named "qqg". saveGroups upserts
 * each group under its sequence number, dispatches message 42 for each failed save and 41 at the
 * end, then stamps the database's reserve long with the current time. isFresh compares that stamp
 * against a one-hour window and removes the database when it is stale or empty. saveGroup picks
 * update or insert through hasGroup, which checks whether getPosByKey finds the key.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QqGroupStorage {
    public StorageBase store;

    QqGroupStorage() {
        this.store = new RmsStorage();
    }

    public final synchronized void saveGroups(LinkedList groups) {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return;
        }

        for (int i = 0; i < groups.size(); i++) {
            DeviceInfo group = (DeviceInfo) groups.get(i);
            // The group's sequence number serves as the record key for both the existence check
            // and the write.
            if (!saveGroup(group.getSequence(), group)) {
                (new Message(42)).dispatch();
            }
        }

        // The timestamp is written after the loop even if some saves failed. isFresh reads it
        // back.
        this.store.setReserveLong(System.currentTimeMillis());
        (new Message(41)).dispatch();
    }

    public final synchronized boolean exists(String tab) {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(tab);
        msgBuf.append("QQC/QQG/");
        // The path is the tab string followed by "QQC/QQG/".
        return this.store.setPath(msgBuf.toString());
    }

    // The cached groups are valid for one hour; a stale cache is dropped.
    public final synchronized boolean isFresh() {
        long cutoffSeconds = 3600L;
        long cacheValidUntil = 0L;
        if (this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            // Despite its name, this holds the last save time, not an expiry. If the open fails it
            // stays 0, making the elapsed time the seconds since the epoch, so the cache counts as
            // stale.
            cacheValidUntil = this.store.getReserveLong();
        }
        long elapsedSeconds = (System.currentTimeMillis() - cacheValidUntil) / 1000L;

        boolean valid = false;
        if (elapsedSeconds <= cutoffSeconds) {
            valid = hasGroups();
        }
        if (valid) {
            return true;
        }

        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return false;
        }

        // A stale or empty database is dropped, and false is returned in both cases.
        this.store.removeDB();
        return false;
    }

    public final synchronized Vector getAllGroups() {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return null;
        }

        StorageBase groupStore = this.store;
        // An empty database yields null instead of an empty Vector. Unlike the friend list, these
        // ids are returned unsorted.
        return groupStore.getIds().size() == 0 ? null : this.store.getIds();
    }

    public final synchronized DeviceInfo getGroup(int id) {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return null;
        }

        DeviceInfo group = null;
        try {
            byte[] data = this.store.getById(id);
            if (data != null) {
                group = DeviceInfo.parseFrom(data);
            }
        } catch (IOException ex) {
            group = null;
            Logger.error("MicroMsg.FriendsStorage", "QQGroup.parseFrom(data) Failed.");
        }

        // The group comes back null both for a missing id and for a parse failure; this only
        // chooses the log level.
        if (group == null) {
            Logger.warn("MicroMsg.FriendsStorage", "getMessageById : done, Group = null, dbName = qqg, id = " + id);
        } else {
            Logger.info("MicroMsg.FriendsStorage", "getMessageById : done, msg = " + group + ", dbName = qqg" + ", Id = " + id);
        }
        return group;
    }

    private synchronized boolean hasGroups() {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return false;
        }
        StorageBase groupStore = this.store;

        if (groupStore.getIds().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    private synchronized int insertGroup(int uin, DeviceInfo group) {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return -1;
        }
        byte data[] = null;
        // The returned id is getMaxId()+1, computed before the insert. The record itself is stored
        // under the uin key with (short) -1 as the third argument.
        int msgId = this.store.getMaxId() + 1;

        try {
            data = group.toByteArray();

        } catch (Exception ex) {
            // A serialization failure only prints a stack trace. data stays null, so the method
            // returns -1.
            ex.printStackTrace();
        }

        if (data == null) {
            return -1;
        }
        if (!this.store.insert(uin, data, (short) -1)) {
            Logger.error("MicroMsg.FriendsStorage", "insert : fail, dbName = qqg, id = " + uin);

            return -1;
        }
        Logger.info("MicroMsg.FriendsStorage", "insert : new msg inserted, dbName = qqg, id = " + uin);

        return msgId;
    }

    private synchronized boolean updateGroup(int msgId, DeviceInfo group) {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return false;
        }

        byte data[] = null;
        try {
            data = group.toByteArray();
        } catch (Exception ex) {
            Logger.error("MicroMsg.FriendsStorage", "group.toByteArray() Failed.");
        }

        if (data == null) {
            return false;
        }

        // msgId here is the uin key handed down from saveGroup, so the update locates the record
        // by key, not by record id.
        if (!this.store.updateByKey(msgId, data)) {
            Logger.warn("MicroMsg.FriendsStorage", "updateById : fail, dbName = qqg, msgId = " + msgId);
            return false;
        }

        Logger.info("MicroMsg.FriendsStorage", "updateById : success, dbName = qqg, msgId = " + msgId);

        return true;
    }

    private synchronized boolean saveGroup(int uin, DeviceInfo group) {
        // Existing key means update; otherwise insert, where a -1 result becomes false.
        if (hasGroup(uin)) {
            return updateGroup(uin, group);
        } else if (insertGroup(uin, group) != -1) {
            return true;
        } else {
            return false;
        }
    }

    private synchronized boolean hasGroup(int uin) {
        if (!this.store.openOrCreateDB("qqg", (short) 0x12c, (short) 0x64)) {
            return false;
        }
        StorageBase tableStorage = this.store;
        int msgKey = uin;

        // getPosByKey gives -1 when the key is absent. A failed open also reports absent, which
        // sends saveGroup to insertGroup; that then fails its own open and returns -1.
        return tableStorage.getPosByKey(msgKey) != -1;
    }
}
