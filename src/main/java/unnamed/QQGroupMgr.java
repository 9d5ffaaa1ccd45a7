/*
 * Serves a group list from the account's group storage, caching the Vector of group ids in items
 * and using busy to mark a network fetch in progress. requestSync starts a fetch only when the
 * storage is not fresh. Event 302 saves the fetched LinkedList, and events 41, 42 and 303 end the
 * fetch and dispatch a UI message. While busy, getCount reports 0, so the list shows as empty.
 */
package unnamed;

import java.util.Vector;

// QQ 群列表管理
public final class QQGroupMgr implements EventHandler {

    private Vector items;

    private boolean busy;

    public QQGroupMgr() {
        items = null;
        busy = false;
        EventCenter.regEventHandler(302, this);
        EventCenter.regEventHandler(303, this);
        EventCenter.regEventHandler(41, this);
        EventCenter.regEventHandler(42, this);
    }

    /**
     * Every branch except a 302 event whose payload is not a LinkedList clears busy. A save does
     * not reset items, so ids read earlier stay cached until clearCache runs.
     */
    public final void onEvent(int i, Object obj, Object obj1) {
        switch (i) {
            case 42:
                busy = false;
                (new Message(214)).dispatch();
                return;
            case 41:
                busy = false;
                (new Message(213)).dispatch();
                return;
            case 302:
                Logger.debug("MM.QQGroupMgr", "ON_NETSCENE_QQGROUP_SUCCESS");
                if (obj instanceof LinkedList) {
                    Logger.debug("MM.QQGroupMgr", "begin SaveQQGroupList");
                    busy = false;
                    AccountPaths.getInstance().getSnsStorage()
                            .saveGroups((LinkedList) obj);
                    break;
                }
                return;
            case 303:
                busy = false;
                (new Message(214)).dispatch();
                return;
            default:
                busy = false;
                break;
        }
    }

    /**
     * Maps position i to a group id through the cached ids, then loads that group from storage;
     * returns null when there is no storage or no id list. i must be below getCount.
     */
    public final DeviceInfo getItem(int i) {
        QqGroupStorage contactstorage;
        if ((contactstorage = AccountPaths
                .getInstance().getSnsStorage()) == null) {
            return null;
        }
        if (items == null) {
            items = contactstorage.getAllGroups();
            if (items == null) {
                return null;
            }
        }
        return contactstorage
                .getGroup(((Integer) items.elementAt(i))
                        .intValue());
    }

    public final int getCount() {
        if (busy) {
            return 0;
        }
        if (items == null) {
            items = AccountPaths.getInstance()
                    .getSnsStorage().getAllGroups();
        }
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Returns true only when the storage is already fresh. Otherwise it starts NetSceneGetQQGroup
     * and returns false, and busy records whether the scene started; for example, a stale storage
     * and a started scene leave busy true until event 302 arrives. A call while busy also returns
     * false.
     */
    public final synchronized boolean requestSync() {
        if (busy) {
            return false;
        }
        if (!AccountPaths.getInstance().getSnsStorage().isFresh()
                && !busy) {
            busy = (new NetSceneGetQQGroup(0, 0)).doScene();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The next getCount or getItem call then reloads the ids from storage.
     */
    public final void clearCache() {
        if (items != null) {
            items.removeAllElements();
            items = null;
        }
    }
}
