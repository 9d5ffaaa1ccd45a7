/*
 * Wraps one group record so the group list model and renderer can pass it along.
 */
package com.tencent.mm.ui;

import unnamed.DeviceInfo;

final class GroupItem {
    DeviceInfo group;

    public GroupItem(QQGroupView owner, DeviceInfo group) {
        super();
        this.group = group;
    }
}
