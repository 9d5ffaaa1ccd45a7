package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.ChatHeaderCtrl;
import unnamed.ChatroomInfo;
import unnamed.ClickListener;
import unnamed.ConfirmDialog;
import unnamed.ContactManager;
import unnamed.DelChatRoomMemberScene;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.GroupChooserFilter;
import unnamed.ImageCache;
import unnamed.ItemWatcher;
import unnamed.LabelItem;
import unnamed.ObjectListener;
import unnamed.StringUtils;
import unnamed.UiEvent;
import unnamed.UserProfile;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * A chatroom's members (args[0] is the chatroom name), one row each with avatar and name. A row
 * opens the member's profile; add goes through ContactPickerView as in ChatView, delete removes
 * the focused member. 423 (members changed) rebuilds the rows; 212 and 443 report avatars.
 */
public final class ContactInfoView extends BaseFormView implements ClickListener, EventHandler {
	private final String chatroomName;
	private final Vector rows = new Vector();
	private Vector members;
	private boolean avatarsReady;

	public ContactInfoView(Object[] args) {
		super(LocaleStrings.instance2.membersInfo);
		setLayout(new BoxLayout(2));
		chatroomName = (String) args[0];
		addCommand(AppSupport.inviteMembers);
		addCommand(AppSupport.deleteCommand);
		setRightCommand(AppSupport.backCommand);
		EventCenter.regEventHandler(423, this);
		EventCenter.regEventHandler(212, this);
		EventCenter.regEventHandler(443, this);
		buildRows();
	}

	/**
	 * A member missing from contact storage is shown, and opened, by user name.
	 */
	private static UserProfile getMember(String user) {
		UserProfile c = ContactManager.getContact(user);
		if (c == null) {
			c = new UserProfile();
			c.setUserName(user);
		}
		return c;
	}

	private void buildRows() {
		removeAll();
		rows.removeAllElements();
		members = ChatroomInfo.getChatroomMembers(chatroomName);
		if (members == null)
			members = new Vector();
		for (int i = 0; i < members.size(); i++) {
			String user = (String) members.elementAt(i);
			LabelItem row = new LabelItem(getMember(user).toText(), ImageCache.loadImage(user, avatarsReady), null, 2);
			row.setClickListener(this);
			row.setFocusable(true);
			rows.addElement(row);
			addItem(row);
		}
		repaint();
	}

	public final void onClick(UiEvent event) {
		ItemWatcher cmd = event.getCommand();
		int i = rows.indexOf(cmd == null ? event.getSource() : getFocused());
		if (cmd == null && i >= 0) {
			ViewManager.pushView(new ChatHeaderCtrl(getMember((String) members.elementAt(i)), false));
			return;
		}
		if (cmd == AppSupport.inviteMembers) {
			GroupChooserFilter.setExcludedNames(ChatroomInfo.getChatroomMembers(chatroomName));
			Object[] objs = new Object[] { new Integer(16), new Boolean(true), LocaleStrings.instance2.done, chatroomName };
			ViewManager.pushView(new ContactPickerView(objs));
			return;
		}
		if (cmd == AppSupport.deleteCommand) {
			if (i < 0)
				return;
			String user = (String) members.elementAt(i);
			if (!ConfirmDialog.showSimpleDialog("", StringUtils.format(LocaleStrings.instance2.confirmDel, new Object[] { getMember(user).toText() })))
				return;
			Vector one = new Vector();
			one.addElement(user);
			DelChatRoomMemberScene scene = new DelChatRoomMemberScene(chatroomName, one);
			// The scene stores the new member list and posts 423, which rebuilds the rows.
			scene.setCallback(new ObjectListener() {
				public void onUpdate(Object result) {
					ViewManager.dismissProgress();
				}

				public void onClose(Object result) {
					ViewManager.dismissProgress();
					WarningDialog.showWarning(LocaleStrings.instance2.sysError);
				}
			});
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.processing);
			scene.doScene();
			return;
		}
		super.onClick(event);
	}

	public final void onEvent(int eventId, Object data, Object extra) {
		if (eventId != 423) {
			// An empty report (no image came) would only ask for the same images again.
			if (!(data instanceof Vector) || ((Vector) data).isEmpty())
				return;
			avatarsReady = true;
		}
		buildRows();
	}

	public final void cleanup() {
		EventCenter.unregEventHandler(423, this);
		EventCenter.unregEventHandler(212, this);
		EventCenter.unregEventHandler(443, this);
	}
}
