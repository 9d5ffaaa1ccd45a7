/*
 * Adapts the friend manager's data for the owner view's group to the list component. The
 * constructor loads the friend indexes for that group's sequence. Size and items are then fetched
 * from the manager by the same sequence each time the list asks, and each row is wrapped in a new
 * FriendItem. The listener add and remove methods do nothing, and the selected index is only
 * stored here.
 */
package com.tencent.mm.ui;

import unnamed.DataChangedListener;
import unnamed.IndexedList;
import unnamed.MMCore;
import unnamed.QQFriendMgr;
import unnamed.SelectionListener;
import unnamed.UserProfile2;

final class FriendListModel extends IndexedList {
    private final QQFriendView owner;
    private int position;
    private QQFriendMgr friendManager;

	public FriendListModel(QQFriendView owner) {
        super();
        this.owner = owner;
        // The owner's group must already be set, since getGroup(owner) is dereferenced here and
        // again in getItemAt and getSize.
        friendManager = MMCore.getInstance().getQQFriendMgr();
        this.friendManager.loadFriendIndexes(QQFriendView.getGroup(owner).getSequence());
    }

    public final void addSelectionListener(SelectionListener listener) {
    }

    public final void addDataChangedListener(DataChangedListener listener) {
    }

    /**
     * Builds a new FriendItem on every call: the profile's level becomes the row type and its kind
     * the avatar number. A missing profile yields null, which FriendListRenderer.bindItem turns
     * into no component.
     */
    public final Object getItemAt(int index) {
        UserProfile2 friend = friendManager.getFriend(QQFriendView.getGroup(owner).getSequence(), index);
        if(friend == null) {
            return null;
        }

        Object friendItem = new FriendItem(owner, QQFriendMgr.getDisplayName(friend), friend.getLevel(), friend.getKind());
        return friendItem;
    }

    public final int getSize() {
        return friendManager.getFriendCount(QQFriendView.getGroup(owner).getSequence());
    }

    public final void removeSelectionListener(SelectionListener listener) {
    }

    public final void removeDataChangedListener(DataChangedListener listener) {
    }

    public final int getSelectedIndex() {
        return position;
    }

    public final void setSelectedIndex(int value) {
        position = value;
    }
}
