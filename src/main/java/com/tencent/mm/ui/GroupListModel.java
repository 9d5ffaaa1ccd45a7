/*
 * Serves the group list from the shared group manager. The constructor clears the manager's cache.
 * The size is the manager's count, and each lookup wraps the manager's entry at that index in a
 * new GroupItem. Listener registration does nothing, and the selected index is only stored.
 */
package com.tencent.mm.ui;

import unnamed.DataChangedListener;
import unnamed.IndexedList;
import unnamed.MMCore;
import unnamed.QQGroupMgr;
import unnamed.DeviceInfo;
import unnamed.Logger;
import unnamed.SelectionListener;

final class GroupListModel extends IndexedList {
    private final QQGroupView owner;
    private int position;
    private QQGroupMgr groupManager;

	public GroupListModel(QQGroupView owner) {
        super();
        this.owner = owner;
        groupManager = MMCore.getInstance().getQQGroupMgr();
        groupManager.clearCache();
    }

    public final void addSelectionListener(SelectionListener listener) {
    }

    public final void addDataChangedListener(DataChangedListener listener) {
    }

    public final Object getItemAt(int index) {
        QQGroupMgr group = groupManager;
        DeviceInfo dInfo = group.getItem(index);
        // A missing entry is still wrapped. The renderer then finds a null group and draws only
        // the strip, separator and arrow.
        if(dInfo == null) {
            Logger.reset();
        }

        GroupItem ret = new GroupItem(owner, dInfo);
        return ret;
    }

    public final int getSize() {
        return groupManager.getCount();
    }

    public final void removeSelectionListener(SelectionListener listener) {
    }

    public final void removeDataChangedListener(DataChangedListener listener) {
    }

    public final int getSelectedIndex() {
        return this.position;
    }

    public final void setSelectedIndex(int value) {
        this.position = value;
    }
}
