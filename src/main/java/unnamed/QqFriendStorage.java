/*
 * Persists friend profiles in one record database per tab, named by the tab number as a string and
 * opened or created with the same two size arguments on every call. saveFriends sorts the list,
 * inserts each profile under its getKind key, dispatches message 52 for each failed insert and 51
 * at the end, and stamps the store's reserve long with the save time. isCacheValid reads that
 * stamp back to decide whether the cached list is still fresh, and removes the database when it is
 * not. updateFriendGroup reads a profile by key, changes its level and writes it back, raising the
 * dirty flag that a non-empty getAllFriends clears.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class QqFriendStorage {

    public StorageBase store;
    /**
     * Set by updateFriendGroup when a level actually changes. Cleared only when getAllFriends
     * returns a non-empty list, and read through isDirty.
     */
    private boolean dirty;

    public QqFriendStorage() {
        this.dirty = false;
        this.store = new RmsStorage();
    }

    public final synchronized void saveFriends(int tab, LinkedList friends) {
        // If the tab's database cannot be opened, nothing is inserted, no message is dispatched
        // and no timestamp is written.
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return;

        } else {
            Logger.reset();
            // The list is sorted before insertion, so records go in the order AppSupport.sortList
            // produces.
            AppSupport.sortList(friends);
            int i = 0;
            // The break at the top makes this a plain counted loop. An empty list skips straight
            // to writing the timestamp and dispatching message 51.
            do {
                if (i >= friends.size()) {
                    break;
                }
                UserProfile2 friend = (UserProfile2) friends.get(i);
                // insertFriend returns -1 on any failure. Each failure dispatches its own message
                // 52, but the loop continues, so one bad profile does not stop the rest.
                if (insertFriend(tab, friend) == -1) {
                    (new Message(52)).dispatch();
                }
                i++;
            } while (true);
            Logger.reset();
            // getLastUpdateTime reads this millisecond stamp back. It is written even when some
            // inserts failed.
            this.store.setReserveLong(System.currentTimeMillis());
            (new Message(51)).dispatch();
            return;
        }
    }

    public final synchronized boolean exists(String tab) {
        String dbpath = tab + "QQC/QQF/";
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(tab);
        msgBuf.append("QQC/QQF/");
        // The path is the tab string followed by "QQC/QQF/"; for example, "a/" becomes
        // "a/QQC/QQF/".
        return this.store.setPath(msgBuf.toString());
    }

    public final synchronized Vector getAllFriends(int tab) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return null;
        } else {
            Vector vector = this.store.getIds();
            // An empty database yields null rather than an empty Vector, and dirty is left
            // unchanged in that case.
            if (vector.size() == 0) {
                return null;
            } else {

                AppSupport.sortVector(vector);
                this.dirty = false;
                return vector;
            }
        }
    }

    // The cached list is valid for one hour; a stale cache is dropped.
    public final synchronized boolean isCacheValid(int tab) {
        long cacheValidSeconds = 3600L;

        long lastUpdateTime = getLastUpdateTime(tab);
        boolean valid = false;
        // Integer division truncates. A difference of 3,600,999 ms gives 3600 s and still passes,
        // while 3,601,000 ms gives 3601 s and fails. If the open failed and -1 came back, the
        // elapsed time is about the current time in seconds, far past the limit.
        if ((System.currentTimeMillis() - lastUpdateTime) / 1000L <= cacheValidSeconds) {
            valid = hasEntries(tab);
        }

        if (valid) {
            return true;
        }

        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return false;

        } else {
            // A store that is stale or empty is deleted, so the next saveFriends starts with a
            // fresh database. The method reports false either way.
            this.store.removeDB();
            return false;
        }
    }

    private synchronized long getLastUpdateTime(int tab) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return -1L;
        } else {
            return this.store.getReserveLong();
        }
    }

    private synchronized boolean hasEntries(int tab) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return false;
        }

        if (this.store.getIds().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    private synchronized boolean updateFriend(int tab, UserProfile2 group) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return false;
        }
        byte data[] = null;
        try {
            // A serialization failure is logged and leaves data null, which becomes a false return
            // below.
            data = group.toByteArray();
        } catch (Exception ex) {
            Logger.error("MicroMsg.QQFriendStorage", "group.toByteArray() Failed.");
        }
        if (data == null) {
            return false;
        }

        // The profile's getKind value is the record key, the same key insertFriend uses, so this
        // overwrites the record inserted for that profile. levelParity is passed as the third
        // argument, as on insert.
        if (!this.store.updateRecordByKey(group.getKind(), data,
                group.levelParity())) {
            Logger.warn("MicroMsg.QQFriendStorage", "updateById : fail, dbName = "
                    + tab + ", uin = " + group.getKind());
            return false;
        }

        Logger.info("MicroMsg.QQFriendStorage", "updateById : success, dbName = "
                + tab + ", uin = " + group.getKind());

        return true;
    }

    // Reads a friend record by its key.
    private synchronized UserProfile2 readFriend(int tab, int key) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return null;
        } else {
            UserProfile2 friend = null;
            try {
                byte[] data = this.store.getByKey(key);
                if (data != null) {
                    friend = UserProfile2.parseFrom(data);
                }
            } catch (IOException ex) {
                friend = null;
                Logger.error("MicroMsg.QQFriendStorage", "QQFriendInGroup.parseFrom(byte[]) failed. ");
            }

            return friend;
        }
    }

    private synchronized int insertFriend(int tab, UserProfile2 group) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return -1;
        }
        byte data[] = null;
        // The returned id is getMaxId()+1, read before the insert. It is only logged and returned;
        // the record itself is keyed by getKind().
        int msgId = this.store.getMaxId() + 1;

        try {
            data = group.toByteArray();
        } catch (Exception ex) {
            Logger.error("MicroMsg.QQFriendStorage", "Err:" + ex.getMessage());
        }

        if (data == null) {
            return -1;
        }

        if (!this.store.insert(group.getKind(), data, group.levelParity())) {
            Logger.error("MicroMsg.QQFriendStorage", "insert : fail, dbName = "
                    + tab + ", id = " + msgId);

            return -1;
        }
        Logger.info("MicroMsg.QQFriendStorage", "insert : new msg inserted, dbName = "
                + tab + ", id = " + msgId);

        return msgId;
    }

    public final synchronized boolean updateFriendGroup(int tab, int key,
            int newGroup) {
        UserProfile2 friend = readFriend(tab, key);
        if (friend != null) {
            // When the level is already newGroup, this returns true without writing and without
            // touching dirty.
            if (friend.getLevel() != newGroup) {
                friend.setLevel(newGroup);
                // dirty is raised before the write, so it stays true even if updateFriend then
                // fails.
                this.dirty = true;
                return updateFriend(tab, friend);
            } else {
                return true;
            }
        }
        return false;
    }

    // Reads a friend record by its record id.
    public final synchronized UserProfile2 getFriend(int tab, int key) {
        if (!this.store.openOrCreateDB(Integer.toString(tab), (short) 0x12c, (short) 0x64)) {
            return null;
        }
        UserProfile2 friend = null;
        try {
            byte[] data = this.store.getById(key);
            if (data != null) {
                friend = UserProfile2.parseFrom(data);
            }
        } catch (IOException ex) {
            friend = null;
            Logger.error("MicroMsg.QQFriendStorage", "QQFriendInGroup.parseFrom(byte[]) failed. ");
        }
        return friend;
    }

    public final boolean isDirty() {
        return this.dirty;
    }
}
