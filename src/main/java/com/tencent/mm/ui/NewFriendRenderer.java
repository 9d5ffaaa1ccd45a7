/*
 * Draws friend-request rows as one reused component. bindItem stores the row and picks its title
 * and icon, then returns this same object, and paint draws whatever was bound last. It reads the
 * owning NewFriendList's icons, editMode, pendingReload and requestList. It uses the inherited
 * ImageCache.loadImage for avatars.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.Label;
import unnamed.Graphics2;
import unnamed.Dimension;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.ItemRenderer;
import unnamed.ListComponent;
import unnamed.Component;

final class NewFriendRenderer extends ImageCache implements ItemRenderer {
	private Label headerLabel;
	private ImageData currentIcon;
	private String currentTitle;
	private final NewFriendList owner;
	/**
	 * Replaced on every bindItem call; paint relies on bindItem having run for the row being
	 * drawn.
	 */
	private NewFriendItem currentItem;

	public NewFriendRenderer(NewFriendList owner) {
		this.owner = owner;
		this.headerLabel = new Label("");
		this.currentItem = null;
		setName("ListRenderer");
		getTitleStyle().setPadding(0, 0, 0, 0);
		getTitleStyle().setMargin(0, 0, 0, 0);
		getSubStyle().setPadding(0, 0, 0, 0);
		getSubStyle().setMargin(0, 0, 0, 0);
		getBorderStyle().setPadding(0, 0, 0, 0);
		getBorderStyle().setMargin(0, 0, 0, 0);
		headerLabel.setName("Label");
		headerLabel.setBold(true);
		headerLabel.getSubStyle().setPadding(0, 0, 0, 0);
		headerLabel.getSubStyle().setMargin(0, 0, 0, 0);
		headerLabel.getSubStyle().setColor(-15985120);
		headerLabel.getTitleStyle().setFont(Fonts.small);
		headerLabel.getBorderStyle().setFont(Fonts.small);
		headerLabel.getSubStyle().setFont(Fonts.small);
		headerLabel.getTitleStyle().setPadding(0, 0, 0, 0);
		headerLabel.getTitleStyle().setMargin(0, 0, 0, 0);
	}

	/**
	 * Row height 110 covers the 100-px box drawn in paint plus a 10-px gap below it.
	 */
	protected final Dimension getPreferredSize() {
		Dimension size = new Dimension();
		size.setHeight(110);
		size.setWidth(UiUtil.screenWidth);
		return size;
	}

	public final Component bindItem(ListComponent list, Object arg1, int index,
			boolean focused) {
		currentItem = (NewFriendItem) arg1;
		// A null row yields no component.
		if (currentItem == null)
			return null;
		// Type 40 with scene 4 gets the QQ title and icon, and any other type 40 gets the mobile
		// one. Type 37 with scene 18 gets lbsVerify, and every other row gets friendVerify with
		// the say-hi icon.
		if (currentItem.msgType == 40 && currentItem.scene == 4) {
			currentTitle = LocaleStrings.instance2.qqFriendRecommand;
			currentIcon = owner.qqIcon;
		} else if (currentItem.msgType == 40) {
			currentTitle = LocaleStrings.instance2.mobileFriendRecommand;
			currentIcon = owner.phoneIcon;
		} else if (currentItem.msgType == 37 && currentItem.scene == 18) {
			currentTitle = LocaleStrings.instance2.lbsVerify;
			currentIcon = owner.sayHiIcon;
		} else {
			currentTitle = LocaleStrings.instance2.friendVerify;
			currentIcon = owner.sayHiIcon;
		}
		return this;
	}

	public final Component getFocusItem() {
		return headerLabel;
	}

	public final void paint(Graphics2 canvas) {
		int x = getX();
		int y = getY();
		int bgColor;

		// The selected-row highlight is drawn only on keypad-only devices, comparing the list's
		// selected item by identity with the bound row.
		if (UiUtil.isKeypadOnly()) {
			if (owner.requestList.getSelectedItem() == currentItem)
				bgColor = 7578631;
			else
				bgColor = 3952994;
		} else
			bgColor = 3952994;
		canvas.setAlpha(255);
		canvas.setColor(bgColor);
		// The box starts 20 px in and is screenWidth - 40 wide, for example 200 px on a 240-px
		// screen. The line at y+35 separates the header from the avatar and text.
		canvas.fillRect(x + 20, y, UiUtil.screenWidth - 40, 100);
		canvas.setColor(1579811);
		canvas.drawRect(x + 20, y, UiUtil.screenWidth - 40, 100);
		canvas.setColor(2766402);
		canvas.drawLine(x + 25, y + 35, UiUtil.screenWidth - 25, y + 35);
		canvas.drawImage(currentIcon, x + 25, y + 7);
		canvas.setColor(16777215);
		canvas.setFont(Fonts.normal);
		canvas.drawString(currentTitle, x + 45, y + 9);
		// The avatar is looked up by user name; pendingReload is passed to loadImage on the
		// repaint after an image-cached event.
		canvas.drawImage(loadImage(currentItem.fromUser, owner.pendingReload),
				x + 30, y + 40);
		canvas.drawString(currentItem.nickname, x + 90, y + 40);
		canvas.setColor(12566463);
		canvas.setFont(Fonts.small);
		canvas.drawString(currentItem.content, x + 90, y + 65);

		if (owner.editMode) {
			canvas.setColor(-15985120);
			// The selection circle sits near the right edge, and the checked or unchecked icon is
			// drawn inside it.
			canvas.fillArc(x + UiUtil.screenWidth - 51, y + 20, 60, 60, 0, 360);
			canvas.setColor(1579811);
			canvas.drawArc(x + UiUtil.screenWidth - 51, y + 20, 60, 60, 90, 180);
			if (currentItem.selected)
				canvas.drawImage(owner.checkedIcon, x + UiUtil.screenWidth - 34, y + 36);
			else
				canvas.drawImage(owner.uncheckedIcon, x + UiUtil.screenWidth - 34, y + 36);
		}
	}
}
