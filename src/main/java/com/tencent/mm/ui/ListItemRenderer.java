/*
 * Draws one 68-pixel chat-session row: a left strip and a divider, the sender's image, bold
 * display text, a count badge, then either a formatted time or a selection icon, and a content
 * line underneath. The list must call bindItem for a row before painting it, because paint reads
 * only the item field that bindItem last set and draws nothing while it is null. getFocusItem
 * hands the list a separate label styled for the focused row.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.Label;
import unnamed.Graphics2;
import unnamed.ChatItem;
import unnamed.ChatTimeFormatter;
import unnamed.Dimension;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.ItemRenderer;
import unnamed.ListComponent;
import unnamed.Component;

/**
 * Renders one session row. A single instance serves every row, so paint always draws whichever
 * item bindItem stored last.
 */
final class ListItemRenderer extends ImageCache implements ItemRenderer {

	private Label focusView;
	private final SessionView owner;
	private ChatItem item;
	private int arrowOffset;

	public ListItemRenderer(SessionView owner) {
		this.owner = owner;
		focusView = new Label("");

		setUIID("ListRenderer");
        // Right-hand inset of the selection icon in select mode: 28 px on small screens, 32
        // otherwise.
        arrowOffset = (UiUtil.isSmallScreen() ? 28 : 32);

		getStyle().setPadding(0, 0, 0, 0);
		getStyle().setMargin(0, 0, 0, 0);
		getSelectedStyle().setPadding(0, 0, 0, 0);
		getSelectedStyle().setMargin(0, 0, 0, 0);
		getPressedStyle().setPadding(0, 0, 0, 0);
		getPressedStyle().setMargin(0, 0, 0, 0);

		focusView.setUIID("ListRendererFocus");
		focusView.setFocused(true);
		focusView.getSelectedStyle().setPadding(0, 0, 0, 0);
		focusView.getSelectedStyle().setMargin(0, 0, 0, 0);
		focusView.getSelectedStyle().setBgColor(0x73A407);
		focusView.getStyle().setFont(Fonts.normal);
		focusView.getPressedStyle().setFont(Fonts.normal);
		focusView.getSelectedStyle().setFont(Fonts.normal);
		focusView.getStyle().setPadding(0, 0, 0, 0);
		focusView.getStyle().setMargin(0, 0, 0, 0);
	}

	/**
	 * The fixed height of 68 matches what paint draws: the strip is 68 high and the divider sits
	 * on its last row (j + 67).
	 */
	protected Dimension getPreferredSize() {
		Dimension dim = new Dimension();
		dim.setHeight(68);
		dim.setWidth(UiUtil.screenWidth);
		return dim;
	}

	public void paint(Graphics2 canvas) {
		// Nothing is drawn until bindItem has supplied a non-null item.
		if (item == null)
			return;
		// Images and the badge are placed relative to getX(), while both text columns use the
		// fixed x of 63; every vertical position is relative to getY().
		int i = getX();
		int j = getY();
		canvas.setColor(0xFF0C1620);
		canvas.fillRect(0, j, 5, 68);
		canvas.setColor(0x484848);
		canvas.drawLine(5, j + 67, UiUtil.screenWidth, j + 67);

		// The sender's picture comes from the inherited image cache, with the owner's needsRefresh
		// flag passed along.
		canvas.drawImage(loadImage(item.getSender(), owner.needsRefresh), i + 9, j + 11);

		canvas.setFont(Fonts.bold);
		canvas.setColor(0xffffff);
		if (item.getDisplayText() != null)
			canvas.drawString(item.getDisplayText(), 63, j + 11);

		canvas.setFont(Fonts.normal);

		// getMsgType is used as the badge count; anything over 99 is capped so the badge never
		// shows more than two digits.
		int number = item.getMsgType();
		if (number > 99)
			number = 99;
		// Text width is estimated at 7 px per digit and halved to centre the number. Count 5: k =
		// i + 57 - 8 - 3 = i + 46. Count 42: k = i + 57 - 8 - 7 = i + 42.
		int charWidth = (number > 9) ? 14 : 7;

		// A count of zero draws no badge at all.
		if (number != 0) {
			int k = i + 57 - 8 - charWidth / 2;
			canvas.drawImage(UiUtil.badgeImage, i + 57 - 18, j + 8);
			canvas.drawString(Integer.toString(number), k, j + 10);
		}

		canvas.setFont(Fonts.normal);

		canvas.setColor(0xD6D7D8);
		// In select mode the time column is replaced by a checked or unchecked icon, chosen by
		// whether this row's sender is currently selected.
		if (!SessionView.isSelectMode(owner)) {
			String ds = ChatTimeFormatter
					.formatSeconds(item.getStatus(), true);

			if (ds != null) {
				// The time is right-aligned by measuring its width: with a width of 40 on a 240-px
				// screen it starts at x = 240 - 40 - 10 = 190.
				int k = UiUtil.stringWidth(ds, Fonts.normal);
				canvas.drawString(ds, UiUtil.screenWidth - k - 10, j + 12);
			}
		} else {
			boolean flag = owner.isSessionSelected(item.getSender());
			ImageData bitmap = flag ? SessionView.getCheckedIcon(owner) : SessionView.getUncheckedIcon(owner);
			if (bitmap != null)
				canvas.drawImage(bitmap, UiUtil.screenWidth - arrowOffset, j + 13);
		}

		if (item.getContent() != null)
			canvas.drawString(item.getContent(), 63, j + 42);
	}

	public Component bindItem(ListComponent bs, Object obj,
			int i, boolean flag) {
		// The cast needs a ChatItem; a null object returns no component and also clears the stored
		// item, so a later paint draws nothing.
		item = (ChatItem) obj;
		if (item == null)
			return null;
		else
			return this;
	}

	public Component getFocusItem() {
		return focusView;
	}

}
