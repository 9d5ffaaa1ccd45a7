/*
 * Serves the friend entries of one group from the storage returned by getEmojiStorage and caches
 * that group's record indexes in friendIndexes. requestFriends starts a network fetch when the
 * stored group is not valid and sets requesting. The handlers registered in the constructor clear
 * the flag: 307 saves the received friends to storage, and the others dispatch message 218 or 219.
 * While requesting is set, getFriendCount reports 0.
 */
package unnamed;

import java.util.Vector;

public final class QQFriendMgr implements EventHandler {

    /**
     * Group whose indexes friendIndexes holds; -1 until the first lookup.
     */
    private int groupId = -1;
    private Vector friendIndexes = null;
    /**
     * True from a successful request send until one of the four registered events arrives.
     */
    private boolean requesting = false;

    public QQFriendMgr() {
        EventCenter.regEventHandler(307, this);
        EventCenter.regEventHandler(308, this);
        EventCenter.regEventHandler(51, this);
        EventCenter.regEventHandler(52, this);
    }

    public final void onEvent(int event, Object arg1, Object arg2) {
        switch (event) {
            case 307: {
                Logger.debug("QQFriendMgr", "ON_NETSCENE_QQFRIEND_SUCCESS");
                if (arg1 instanceof Object[]) {
                    requesting = false;
                    // arg1 carries {Integer group id, LinkedList of friends}. The local groupId
                    // shadows the field, and requesting is cleared only when arg1 has this shape.
                    int groupId = (Integer) ((Object[]) arg1)[0];
                    LinkedList friends = (LinkedList) ((Object[]) arg1)[1];
                    NodeIterator iterator = friends.iterator();
                    while (iterator.hasNext()) {
                        UserProfile2 buddy = (UserProfile2) iterator.next();
                        new StringBuffer("Mgr QQNickName: ").append(buddy.getNote()).toString();
                        Logger.trace();
                        new StringBuffer("Mgr QQRemarkName: ").append(buddy.getTag()).toString();
                        Logger.trace();
                        new StringBuffer("Mgr UserName: ").append(buddy.getTitle()).toString();
                        Logger.trace();
                    }
                    AccountPaths.getInstance().getEmojiStorage().saveFriends(groupId, friends);
                }
                break;
            }

            case 308: {
                requesting = false;
                new Message(219).dispatch();
                break;
            }

            case 51: {
                System.out.println("Receive STG Event.");
                Logger.debug("QQFriendMgr", "ON_STG_QQFRIEND_CHANGE");
                requesting = false;
                new Message(218).dispatch();
                break;
            }

            case 52: {
                Logger.trace();
                requesting = false;
                new Message(219).dispatch();
                break;
            }
        }
    }

    private void clearCache() {
        if (friendIndexes != null) {
            friendIndexes.removeAllElements();
            friendIndexes = null;
        }
    }

    /**
     * index is a position in the cached vector, and the record index stored there is then looked
     * up for the group. A dirty storage or a different group forces a reload, and a position past
     * the end throws from elementAt.
     */
    public final UserProfile2 getFriend(int groupId, int index) {
        if (this.groupId == -1) {
            this.groupId = groupId;
        } else if (groupId != this.groupId) {
            clearCache();
        }

        QqFriendStorage storage = AccountPaths.getInstance().getEmojiStorage();
        if (storage == null) {
            return null;
        }

        if (friendIndexes == null || storage.isDirty()) {
            friendIndexes = storage.getAllFriends(groupId);
            if (friendIndexes == null) {
                return null;
            }
        }

        int codeIndex = ((Integer) friendIndexes.elementAt(index)).intValue();
        return storage.getFriend(groupId, codeIndex);
    }

    /**
     * Returns 0 while a request is pending; otherwise switches to the given group and loads its
     * indexes on first use.
     */
    public final int getFriendCount(int groupId) {
        if (requesting) {
            return 0;
        }

        if (this.groupId == -1) {
            this.groupId = groupId;
        } else if (groupId != this.groupId) {
            clearCache();
            this.groupId = groupId;
        }

        if (friendIndexes == null) {
            loadFriendIndexes(groupId);
        }
        if (friendIndexes == null) {
            return 0;
        } else {
            return friendIndexes.size();
        }
    }

    /**
     * Returns true only when the stored data for the group is valid and can be read at once. It
     * returns false when a request is already pending or a new one was just sent; after a send,
     * requesting shows whether the send succeeded.
     */
    public final synchronized boolean requestFriends(int groupId) {
        if (requesting) {
            return false;
        }

        if (!AccountPaths.getInstance().getEmojiStorage().isCacheValid(groupId) && !requesting) {
            requesting = (new NetSceneGetQQGroup(1, groupId)).doScene();
        } else {
            return true;
        }

        return false;
    }

    public final void loadFriendIndexes(int groupId) {
        clearCache();
        friendIndexes = AccountPaths.getInstance().getEmojiStorage().getAllFriends(groupId);
    }

    /*
     * Remark name if set, otherwise the nickname.
     */
    public static String getDisplayName(UserProfile2 contact) {
        // Empty strings count as unset; null comes back for a null contact or when neither name is
        // set.
        if (contact == null) {
            return null;
        }
        if (contact.getTag() != null && contact.getTag().length() != 0) {
            return contact.getTag();
        } else if (contact.getNote() != null && contact.getNote().length() != 0) {
            return contact.getNote();
        }
        return null;
    }
}
