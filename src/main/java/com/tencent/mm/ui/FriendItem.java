/*
 * Holds one friend row: its display name, a type that picks the row's action label, and the number
 * that keys its avatar image.
 */
package com.tencent.mm.ui;

final class FriendItem {
    public String name;
    public int type;
    public long qqNumber;

	public FriendItem(QQFriendView qqfriendview, String name, int type, long uin) {
        super();
        this.name = name;
        this.type = type;
        this.qqNumber = uin;
    }
}
