/*
 * Settings page for friend recommendations. The constructor reads two stored flags, a stored value
 * at key 7 and whether a valid session exists. onShow rebuilds the items from that state each time
 * it runs. Clicking the two option rows flips local booleans and calls onShow again. Nothing is
 * stored until returnToMain or the "open list" row writes the flags back inverted and requests
 * sync 5. When a feature is unavailable, its row pushes a binding view instead, setting the static
 * skipRefresh first.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AccountMgr;
import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.AppUtils;
import unnamed.BaseFormView;
import unnamed.CallbackTextItem;
import unnamed.ClickListener;
import unnamed.ContactCell;
import unnamed.ImageData;
import unnamed.LabelItem;
import unnamed.MMCore;
import unnamed.MobileUnbindView;
import unnamed.Component;
import unnamed.QQUnbindedView;
import unnamed.UiEvent;
import unnamed.UserSettings;

public final class NewFriendSettings extends BaseFormView implements ClickListener {
	private ContactCell headerItem;
	private LabelItem openListItem;

	private LabelItem verifyItem;
	private LabelItem notifyItem;
	private CallbackTextItem tipLabel;

	private String[] labels;
	private UserSettings settings;
	private boolean verifyEnabled;
	private boolean notifyEnabled;
	/**
	 * Stored int at key 7 passed through AppUtils.unsignedInt. Only a result above zero sets
	 * hasSyncTime, which turns the QQ row into a toggle instead of a bind entry.
	 */
	private long syncTime;
	private boolean hasSyncTime;
	/**
	 * Decides whether the mobile row is a toggle or an entry to a binding view.
	 */
	private boolean voiceSupported;
	private ImageData checkedIcon;
	private ImageData uncheckedIcon;
	private ImageData arrowIcon;

	/**
	 * Static, so it is shared across instances: set true before pushing a binding view and reset
	 * in returnToMain.
	 */
	public static boolean skipRefresh = false;

	public NewFriendSettings() {
		super(LocaleStrings.instance2.pluginSetting);
		labels = null;
		ImageData mmIcon = MMCore.getInstance().getHeadImgLoader()
				.getHeadImg("fmessage");
		headerItem = new ContactCell(null,
				LocaleStrings.instance2.friendRecommendMsg, mmIcon, 0);
		checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
		uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
		arrowIcon = UiUtil.loadImage("/icon/arrow.png");
		settings = AccountPaths.getInstance().getVoiceStorage();
		// the stored flags hold the inverse of the toggles
		verifyEnabled = !settings.isFlag128();
		notifyEnabled = !settings.isFlag256();
		syncTime = AppUtils.unsignedInt(settings.getInt((short) 7));
		hasSyncTime = syncTime > 0L;
		voiceSupported = AccountMgr.hasValidSession();
		tipLabel = new CallbackTextItem(3, 0, null);
		tipLabel.setText(LocaleStrings.instance2.friendRecommendTip);
		// Added to the form on every onShow but hidden.
		tipLabel.setVisible(false);
		tipLabel.setName("Label");
		tipLabel.getTitleStyle().setMargin(0, 10, 5, 5);
		tipLabel.getSubStyle().setMargin(0, 10, 5, 5);
		tipLabel.getTitleStyle().setTextColor(9737364);
		tipLabel.getSubStyle().setTextColor(9737364);
		setTitle(AppSupport.backCommand);
	}

	public final void onShow() {
		// All items are recreated on each call, so toggles redraw with the right checkbox icon.
		clearItems();
		openListItem = new LabelItem(LocaleStrings.instance2.readMsg,
				(String[]) null, arrowIcon, 0);

		// Three outcomes: a checked toggle, an unchecked toggle, or an arrow entry reading
		// noBindingQq when no value is stored at key 7.
		if (hasSyncTime) {
			if (verifyEnabled)
				verifyItem = new LabelItem(
						LocaleStrings.instance2.recommendQqFriend,
						(String[]) null, checkedIcon, 1);
			else
				verifyItem = new LabelItem(
						LocaleStrings.instance2.recommendQqFriend,
						(String[]) null, uncheckedIcon, 1);
		} else
			verifyItem = new LabelItem(LocaleStrings.instance2.noBindingQq,
					(String[]) null, arrowIcon, 1);
		if (voiceSupported) {
			if (notifyEnabled)
				notifyItem = new LabelItem(
						LocaleStrings.instance2.recommendMobileFriend,
						(String[]) null, checkedIcon, 3);
			else
				notifyItem = new LabelItem(
						LocaleStrings.instance2.recommendMobileFriend,
						(String[]) null, uncheckedIcon, 3);
		} else
			notifyItem = new LabelItem(LocaleStrings.instance2.noBindingMobile,
					(String[]) null, arrowIcon, 3);
		// Only the QQ row gets this extra margin.
		UiUtil.setMargin(verifyItem, 20, 0, 0, 8);

		addItem(headerItem);
		addItem(tipLabel);
		addItem(openListItem);
		addItem(verifyItem);
		addItem(notifyItem);

		openListItem.setClickListener(this);
		verifyItem.setClickListener(this);
		notifyItem.setClickListener(this);
		super.onShow();
	}

	public final void cleanup() {
	}

	/**
	 * A null command means an item was clicked. The target is compared by identity with the items
	 * from the latest onShow.
	 */
	public final void onClick(UiEvent event) {
		if (event.getCommand() == null) {
			Component widget = event.getComponent();
			if (widget == openListItem) {
				// Toggles are saved here too, because this path leaves through switchToView rather
				// than returnToMain.
				settings.setFlag128(!verifyEnabled);
				settings.setFlag256(!notifyEnabled);
				MMCore.getInstance().getSyncMgr().doSync(5);
				ViewManager.switchToView(new NewFriendList());
			}
			if (widget == verifyItem) {
				if (hasSyncTime) {
					// Changes only the field; the stored flag is written on leaving.
					verifyEnabled = !verifyEnabled;
					onShow();
				} else {
					// Set before pushing the binding view.
					skipRefresh = true;
					ViewManager.pushView(new QQUnbindedView());
				}
			}
			if (widget == notifyItem) {
				if (voiceSupported) {
					notifyEnabled = !notifyEnabled;
					onShow();
				} else {
					skipRefresh = true;
					ViewManager.pushView(new MobileUnbindView(1));
				}
			}
		}
		super.onClick(event);
	}

	public final void returnToMain() {
		skipRefresh = false;
		// Stored flags hold the inverse of the toggles, then sync 5 is requested before the page
		// is popped.
		settings.setFlag128(!verifyEnabled);
		settings.setFlag256(!notifyEnabled);
		MMCore.getInstance().getSyncMgr().doSync(5);
		ViewManager.popView();
	}
}
