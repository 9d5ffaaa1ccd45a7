package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.ClickListener;
import unnamed.ContactProfileView;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.LabelItem;
import unnamed.MobileContactMgr;
import unnamed.ProfileMessage;
import unnamed.UiEvent;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * The phone's contacts matched with the app's users, one row each: local name, then the nickname
 * and the invite mark (not on the app, level 0) or the add mark (on the app, level 1); friends
 * (level 2) get no mark. A row opens the contact's profile. 262 and 263 end a load; 212 and 443
 * report avatars.
 */
public final class MobileFriendsView extends BaseFormView implements ClickListener, EventHandler {
	private final Vector rows = new Vector();
	private final Vector contacts = new Vector();
	private boolean started;
	private boolean avatarsReady;

	public MobileFriendsView() {
		super(LocaleStrings.instance2.setMobileViewContacts);
		setLayout(new BoxLayout(2));
		setRightCommand(AppSupport.backCommand);
		EventCenter.regEventHandler(262, this);
		EventCenter.regEventHandler(263, this);
		EventCenter.regEventHandler(212, this);
		EventCenter.regEventHandler(443, this);
	}

	/**
	 * The first show reads the address book; the stored list is shown meanwhile. A true result
	 * means an upload is under way, and 262 or 263 ends it.
	 */
	public final void onStart() {
		super.onStart();
		if (started)
			return;
		started = true;
		buildRows();
		if (MobileContactMgr.getInstance().loadContacts())
			ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.wait);
	}

	private void buildRows() {
		removeAll();
		rows.removeAllElements();
		contacts.removeAllElements();
		MobileContactMgr mgr = MobileContactMgr.getInstance();
		int count = mgr.getContactCount();
		for (int i = 0; i < count; i++) {
			ProfileMessage p = mgr.getContact(i);
			if (p == null)
				continue;
			String nick = p.getAuthor() == null ? "" : p.getAuthor();
			String[] lines;
			ImageData avatar;
			if (p.getLevel() == 0) {
				lines = new String[] { LocaleStrings.instance2.inviteFriend };
				avatar = UiUtil.defaultAvatar;
			} else {
				lines = p.getLevel() == 1 ? new String[] { nick, LocaleStrings.instance2.addMbfriend } : new String[] { nick };
				avatar = ImageCache.loadImage(p.getTitle(), avatarsReady);
			}
			LabelItem row = new LabelItem(MobileContactMgr.getContactName(p), lines, avatar, 2);
			row.setClickListener(this);
			rows.addElement(row);
			contacts.addElement(p);
			addItem(row);
		}
		repaint();
	}

	public final void onClick(UiEvent event) {
		int i = rows.indexOf(event.getSource());
		if (event.getCommand() == null && i >= 0) {
			ViewManager.pushView(new ContactProfileView((ProfileMessage) contacts.elementAt(i)));
			return;
		}
		super.onClick(event);
	}

	public final void onEvent(int eventId, Object data, Object extra) {
		switch (eventId) {
		case 262:
			ViewManager.dismissProgress();
			buildRows();
			break;
		case 263:
			ViewManager.dismissProgress();
			WarningDialog.showWarning(LocaleStrings.instance2.loadFailed);
			break;
		case 212:
		case 443:
			// Avatars that arrived are read from the loader from now on. An empty report (no
			// image came) would only ask for the same images again.
			if (!(data instanceof Vector) || ((Vector) data).isEmpty())
				break;
			avatarsReady = true;
			buildRows();
			break;
		}
	}

	public final void cleanup() {
		EventCenter.unregEventHandler(262, this);
		EventCenter.unregEventHandler(263, this);
		EventCenter.unregEventHandler(212, this);
		EventCenter.unregEventHandler(443, this);
	}
}
