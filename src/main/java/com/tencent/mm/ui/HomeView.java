/*
 * Lists ways to find friends: a contact search entry, a phone contacts entry and, when it is
 * visible, a second entry whose target depends on stored setting 7. The constructor decides
 * visibility once, from saved settings and the locale. Clicks open the matching view only while
 * the user is logged in.
 */
package com.tencent.mm.ui;

import unnamed.AccountMgr;
import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.ClickListener;
import unnamed.ImageData;
import unnamed.LabelItem;
import unnamed.MobileUnbindView;
import unnamed.QQUnbindedView;
import unnamed.UiEvent;
import unnamed.UserSettings;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class HomeView extends BaseFormView implements ClickListener {
	/**
	 * Despite its name, this is the contact search entry; clicking it opens ContactSearchView.
	 */
	private LabelItem countryItem;

	private LabelItem secondaryItem;

	private LabelItem thirdItem;

	/**
	 * The unsigned value of setting 7 from voice storage. A value above 0 makes the second entry
	 * visible and, on click, selects QQGroupView over QQUnbindedView.
	 */
	private long lastTime;

	private ImageData locale;

	public HomeView() {
		super(LocaleStrings.instance2.findFriend);
		locale = UiUtil.getDefaultImageData();
		countryItem = new LabelItem(
				LocaleStrings.instance2.searchContact, UiUtil.getIcon(0), locale);
		UiUtil.setMargin(countryItem, 20, 0, 0, 8);
		addItem(countryItem);
		countryItem.setClickListener(this);
		// The second entry is shown when setting 7 is positive, when the locale is simplified
		// Chinese, when stored setting 35 is "CN", or when the detected country code is "CN". The
		// checks stop at the first one that holds.
		boolean visible = false;
		UserSettings st = AccountPaths.getInstance()
				.getVoiceStorage();
		if (st != null) {
			lastTime = AppUtils.unsignedInt(st.getInt((short) 7));
			if (lastTime > 0L) {
				visible = true;
			}
		}
		if (!visible) {
			if (LocaleStrings.isSimplifiedChinese())
				visible = true;
			else
				visible = st != null
						&& st.getString((short) 35)
								.equals("CN");
		}
		if (!visible) {
			String c = LocaleStrings.detectCountryCode();
			if (c.equals("CN"))
				visible = true;
		}
		// Whichever entry comes directly after the search entry gets the top margin of 20.
		if (visible) {
			secondaryItem = new LabelItem(
					LocaleStrings.instance2.setBindQqViewQqFriends,
					UiUtil.getIcon(1), locale, 1);
			thirdItem = new LabelItem(
					LocaleStrings.instance2.setMobileViewContacts,
					UiUtil.getIcon(2), locale, 3);
			UiUtil.setMargin(secondaryItem, 20, 0, 0, 8);
			addItem(secondaryItem);
			addItem(thirdItem);
			secondaryItem.setClickListener(this);
			thirdItem.setClickListener(this);
		} else {
			thirdItem = new LabelItem(
					LocaleStrings.instance2.setMobileViewContacts,
					UiUtil.getIcon(2), locale);
			UiUtil.setMargin(thirdItem, 20, 0, 0, 8);
			addItem(thirdItem);
			thirdItem.setClickListener(this);
		}
		setRightCommand(AppSupport.backCommand);
	}

	public final void onClick(UiEvent event) {
		// Every command, including back, is dropped while logged out, because super.onClick is
		// not reached.
		if (!AccountMgr.isLoggedIn())
			return;
		if (event.getCommand() == null) {
			Object source = event.getSource();
			if (source == countryItem)
				ViewManager.pushView(new ContactSearchView());
			if (source == secondaryItem) {
				UserSettings st = AccountPaths.getInstance()
						.getVoiceStorage();
				// Setting 7 is read again at click time, so a value stored after construction
				// takes effect; a null storage counts as 0.
				lastTime = st != null ? AppUtils.unsignedInt(st.getInt((short) 7)) : 0L;
				if (lastTime <= 0L)
					ViewManager.pushView(new QQUnbindedView());
				else
					ViewManager.pushView((BaseFormView) new QQGroupView());
			}
			if (source == thirdItem) {
				// Without a valid session the unbind view opens with 1. With a session, VIP users
				// get MobileFriendsView and everyone else gets the unbind view with 2.
				if (!AccountMgr.hasValidSession()) {
					ViewManager.pushView(new MobileUnbindView(1));
				} else if (AccountMgr.isVip())
					ViewManager.pushView((BaseFormView) new MobileFriendsView());
				else
					ViewManager.pushView(new MobileUnbindView(2));
			}
		}
		super.onClick(event);
	}

	public final void cleanup() {
	}
}
