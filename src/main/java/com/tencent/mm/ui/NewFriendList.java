/*
 * Shows the messages of the "fmessage" model as a list of NewFriendItem rows drawn by
 * NewFriendRenderer, and lets the user open, select and delete them. The constructor parses each
 * stored message's XML into a row and registers for events 215, 212 and 443. Event 215 appends a
 * newly arrived row, and 212/443 force a repaint that reloads avatars. The requests vector is kept
 * index-aligned with messageStore, because clicks and deletion use one index for both. Edit mode
 * swaps the setting button for a delete button, and the renderer then draws checkboxes. cleanup
 * deletes the stored "fmessage" messages and unregisters the handlers.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.BoxLayout;
import unnamed.BaseFormView;
import unnamed.Graphics2;
import unnamed.ChatHeaderCtrl;
import unnamed.ChatMessage;
import unnamed.ChattingMgr;
import unnamed.ClickListener;
import unnamed.ContactManager;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.IndexedList;
import unnamed.ItemWatcher;
import unnamed.ListComponent;
import unnamed.MMCore;
import unnamed.TextItem;
import unnamed.UiEvent;
import unnamed.UserProfile;
import unnamed.XmlValues;

public final class NewFriendList extends BaseFormView implements ClickListener,
		EventHandler {
	/**
	 * Icons are loaded once here and read by NewFriendRenderer for every row it paints.
	 */
	ImageData sayHiIcon;
	ImageData qqIcon;
	ImageData phoneIcon;
	ImageData checkedIcon;
	ImageData uncheckedIcon;
	ListComponent requestList;
	private TextItem emptyView;
	/**
	 * Row i describes messageStore.getMsgAt(i). This stays null when the page opens with no
	 * messages, until event 215 creates it.
	 */
	private Vector requests;
	private ChattingMgr messageStore;
	/**
	 * Set when an event reports a cached image, passed by the renderer to loadImage, and cleared
	 * after the next paint.
	 */
	boolean pendingReload = false;
	/**
	 * Guards the 212/443 registration so cleanup only unregisters what was registered; 215 is
	 * registered unconditionally.
	 */
	private boolean registered = false;
	/**
	 * While true, row clicks toggle selection instead of opening a profile, and the renderer draws
	 * selection circles.
	 */
	boolean editMode = false;
	/**
	 * Only present on the form in edit mode; settingButton takes its place otherwise.
	 */
	private final ItemWatcher deleteButton = createAlert(
			LocaleStrings.instance2.delete, "/icon/delete.png");
	private final ItemWatcher settingButton = createAlert(
			LocaleStrings.instance2.settings, "/icon/setting.png");
	private final ItemWatcher editButton = new ItemWatcher(
			LocaleStrings.instance2.deleteRecommendMsg);

	public NewFriendList() {
		super(LocaleStrings.instance2.friendRecommendTitle);
		getTitleStyle().setPadding(0, 0, 0, 0);
		setLayout(new BoxLayout(2));
		sayHiIcon = UiUtil.loadImage("/icon/type_sayhi.png");
		qqIcon = UiUtil.loadImage("/icon/type_QQ.png");
		phoneIcon = UiUtil.loadImage("/icon/type_phonecontacts.png");
		checkedIcon = UiUtil.loadImage("/icon/checked.png");
		uncheckedIcon = UiUtil.loadImage("/icon/unchecked.png");
		messageStore = MMCore.getInstance().getModel("fmessage");
		editMode = false;
		EventCenter.regEventHandler(215, this);
		NewFriendList self = this;
		// A new instance always has registered false here, so both handlers are registered once.
		if (!registered) {
			self.registered = true;
			EventCenter.regEventHandler(212, self);
			EventCenter.regEventHandler(443, self);
		}
		setTitle(AppSupport.backCommand);
		addButton(settingButton);
		addMenuCommand(editButton);
		emptyView = new TextItem(LocaleStrings.instance2.noRecommendMsg, 2, 20);
		emptyView.setVisible(false);
		emptyView.setName("Label");
		emptyView.getTitleStyle().setMargin(4);
		emptyView.getSubStyle().setMargin(4);
		emptyView.getTitleStyle().setFont(Fonts.normal);
		emptyView.getSubStyle().setFont(Fonts.normal);
		emptyView.getTitleStyle().setMargin(50, 0, 0, 0);
		emptyView.getSubStyle().setMargin(50, 0, 0, 0);
		// With no messages only the empty label is added, and requests and requestList both stay
		// null.
		if (messageStore.getMsgCount() == 0) {
			addItem(emptyView);
			return;
		}
		requests = new Vector();
		for (int i = 0; i < messageStore.getMsgCount(); i++) {
			ChatMessage msg = messageStore.getMsgAt(i);
			NewFriendItem item = new NewFriendItem(this);
			// Each message body is parsed as XML values. The content and nickname are ellipsized
			// to screenWidth - 110, matching text drawn at x+90 inside a box ending 20 px from the
			// right. On a 240-px screen that leaves 130 px.
			XmlValues nodes = new XmlValues(msg.getContent());
			item.msgType = msg.getType();
			item.selected = false;
			item.scene = nodes.getScene();
			item.content = UiUtil.ellipsize(nodes.getValue("content"),
					UiUtil.screenWidth - 110, Fonts.small);
			item.fromUser = nodes.getValue("fromusername");
			item.nickname = UiUtil.ellipsize(nodes.getValue("fromnickname"),
					UiUtil.screenWidth - 110, Fonts.normal);
			requests.addElement(item);
		}
		requestList = createList(requests);
		requestList.getTitleStyle().setPadding(0, 0, 0, 0);
		requestList.getTitleStyle().setMargin(10, 0, 0, 0);
		requestList.getSubStyle().setPadding(0, 0, 0, 0);
		requestList.getSubStyle().setMargin(10, 0, 0, 0);
		requestList.setListener(this);
		addItem(requestList);
		// Starts scrolled to the last row.
		requestList.scrollToIndex(requests.size() - 1, true);
	}

	/**
	 * Wraps the rows in an IndexedList and gives the list a NewFriendRenderer that reads this
	 * page's icons and flags.
	 */
	private ListComponent createList(Vector items) {
		IndexedList model = new IndexedList(items);
		ListComponent list = new ListComponent(model);
		list.getTitleStyle().setAlign(0);
		list.setRenderer(new NewFriendRenderer(this));
		list.setGap(0);
		list.setFocusable(true);
		return list;
	}

	public final void paint(Graphics2 canvas) {
		super.paint(canvas);
		// Cleared after painting, so a forced avatar reload lasts exactly one repaint.
		pendingReload = false;
	}

	/**
	 * Builds a new ListComponent from requests, or shows the empty label when none are left.
	 */
	private void refreshList() {
		// Rebuilds the whole list from requests, so requests must be non-null here. The 215 case
		// creates it, and delete returns early when it is null.
		clearItems();
		if (requests.isEmpty()) {
			addItem(emptyView);
			onShow();
			return;
		}
		requestList = createList(requests);
		requestList.getTitleStyle().setPadding(0, 0, 0, 0);
		requestList.getTitleStyle().setMargin(10, 0, 0, 0);
		requestList.getSubStyle().setPadding(0, 0, 0, 0);
		requestList.getSubStyle().setMargin(10, 0, 0, 0);
		requestList.setListener(this);
		addItem(requestList);
		onShow();
	}

	public final void onEvent(int id, Object arg1, Object arg2) {
		switch (id) {
		case 443:
		case 212:
			// Expects a Vector of user names. Non-String entries are skipped, and the first name
			// with a cached image triggers one repaint and ends the loop.
			if (!(arg1 instanceof Vector))
				return;
			Vector objects = (Vector) arg1;

			if (objects == null || objects.isEmpty())
				return;
			for (int i = 0; i < objects.size(); i++) {
				if (!(objects.elementAt(i) instanceof String))
					continue;
				String userName = (String) objects.elementAt(i);
				if (ImageCache.isCached(userName)) {
					pendingReload = true;
					refreshView();
					return;
				}
			}
			return;
		case 215:
			// only messages of the "fmessage" talker become list entries
			if (arg1 == null)
				break;
			ChatMessage msg = (ChatMessage) arg1;
			NewFriendList self = this;
			if (msg.getTalker() == null || !msg.getTalker().equals("fmessage"))
				return;
			NewFriendItem item = new NewFriendItem(self);
			XmlValues nodes = new XmlValues(msg.getContent());
			item.msgType = msg.getType();
			item.selected = false;
			item.scene = nodes.getScene();
			item.content = UiUtil.ellipsize(nodes.getValue("content"),
					UiUtil.screenWidth - 110, Fonts.small);
			item.fromUser = nodes.getValue("fromusername");
			item.nickname = UiUtil.ellipsize(nodes.getValue("fromnickname"),
					UiUtil.screenWidth - 110, Fonts.normal);
			// Created here when the page opened empty, so the first new request replaces the empty
			// label via refreshList.
			if (self.requests == null)
				self.requests = new Vector();
			self.requests.addElement(item);
			self.refreshList();
			// Scrolls after refreshList, because refreshList replaced requestList with a new
			// ListComponent.
			self.requestList.scrollToIndex(self.requests.size() - 1, true);
			break;
		default:
			return;
		}
	}

	public final void onExit() {
		// Re-fetches the model so later clicks index the current message list.
		messageStore = MMCore.getInstance().getModel("fmessage");
	}

	public final void onClick(UiEvent event) {
		if (event.getCommand() == null) {
			// A null command means a row was clicked. Its index is used for both messageStore and
			// requests, relying on their alignment.
			int index = ((ListComponent) event.getData()).getSelectedIndex();
			if (!editMode) {
				ChatMessage msg = messageStore.getMsgAt(index);
				int type = msg.getType();
				XmlValues nodes = new XmlValues(msg.getContent());
				UserProfile user = ContactManager.getContact(nodes
						.getValue("fromusername"));

				// Known friends open directly. Anyone else gets a temporary UserProfile filled
				// from the message's XML values.
				if (user != null && ContactManager.isFriend(user))
					ViewManager.pushView((BaseFormView) new ChatHeaderCtrl(
							user, false));
				else {
					user = new UserProfile();
					user.setUserName(nodes.getValue("fromusername"));
					user.setNickName(nodes.getValue("fromnickname"));
					user.setHometown(nodes.getValue("alias"));
					user.setSex(Integer.valueOf(nodes.getValue("sex"))
							.intValue());
					user.setSignature(nodes.getValue("sign"));
					user.setCoverUrl(nodes.getValue("country"));
					user.setImageUrl(nodes.getValue("province"));
					user.setHeadUrl(nodes.getValue("city"));
					// For type 37 the message content is passed as an extra argument to
					// ChatHeaderCtrl.
					if (type == 37) {
						String form = nodes.getValue("content");
						ViewManager.pushView((BaseFormView) new ChatHeaderCtrl(
								user, true, form));
					} else
						ViewManager
								.pushView((BaseFormView) new ChatHeaderCtrl(
										user, false));
				}
			} else {
				((NewFriendItem) requests.elementAt(index)).selected = !((NewFriendItem) requests.elementAt(index)).selected;
				// Repaint only, so the renderer redraws the toggled checkbox without rebuilding
				// the list.
				refreshView();
			}
		}
		if (event.getCommand() == settingButton) {
			ViewManager.switchToView(new NewFriendSettings());
		}
		if (event.getCommand() == editButton) {
			editMode = true;
			// Both buttons are removed before adding delete, so repeated edit commands never add
			// it twice.
			removeButton(deleteButton);
			removeButton(settingButton);
			addButton(deleteButton);
			if (requestList != null)
				refreshView();
		}
		if (event.getCommand() == deleteButton) {
			if (requests == null || requests.isEmpty())
				return;
			int size = requests.size();
			// Walks from the end so each removal leaves lower indices unchanged. With rows 1 and 3
			// selected out of 4, removing 3 first keeps row 1 at index 1.
			for (int i = size - 1; i >= 0; i--)
				if (((NewFriendItem) requests.elementAt(i)).selected) {
					ChatMessage msg = messageStore.getMsgAt(i);
					messageStore.revokeMsg(msg);
					requests.removeElementAt(i);
				}
			// Leaves edit mode and rebuilds the list, or shows the empty label if every row was
			// deleted.
			editMode = false;
			removeButton(deleteButton);
			addButton(settingButton);
			refreshList();
		}
		super.onClick(event);
	}

	/**
	 * In edit mode, back only leaves edit mode and keeps the selection flags; otherwise it closes
	 * the page.
	 */
	public final void returnToMain() {
		if (editMode) {
			editMode = false;
			removeButton(deleteButton);
			addButton(settingButton);
			if (requestList != null)
				refreshView();
		} else
			ViewManager.popView();
	}

	public final void cleanup() {
		AccountPaths.getInstance()
				.getMsgStorage().delLastMsg(Integer.MAX_VALUE, "fmessage");
		NewFriendList self = this;
		// Mirrors the constructor: 212/443 only if they were registered, 215 always.
		if (registered) {
			self.registered = false;
			EventCenter.unregEventHandler(212, self);
			EventCenter.unregEventHandler(443, self);
		}
		EventCenter.unregEventHandler(215, this);
	}
}
