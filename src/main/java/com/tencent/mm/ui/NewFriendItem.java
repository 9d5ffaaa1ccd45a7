/*
 * Holds the per-row values a friend-request list row shows and whether it is ticked for deletion.
 */
package com.tencent.mm.ui;

public final class NewFriendItem {
	int msgType;
	boolean selected;
	int scene;
	String content;
	String fromUser;
	String nickname;

	public NewFriendItem(NewFriendList owner) {
	}
}
