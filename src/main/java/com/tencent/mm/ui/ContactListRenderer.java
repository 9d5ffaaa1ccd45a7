/*
 * Draws each row of the contact picker's list as a cell 56 pixels high and as wide as the screen.
 * bindItem only records the ContactEntry to draw. paint then picks one of three layouts: a
 * translucent group-title band, a "top" row with an arrow icon, or a normal contact row with an
 * avatar, a name and, in multi-select mode, a checkbox whose state comes from the entry's starred
 * flag. Avatars come from the inherited ImageCache loadImage and use the owner's needsRefresh
 * flag. The picker sets that flag on avatar events and clears it after each paint. focusItem is a
 * separate Label that the list uses for the focused row.
 */
package com.tencent.mm.ui;

import unnamed.Label;
import unnamed.Graphics2;
import unnamed.ChatManager;
import unnamed.ContactEntry;
import unnamed.Dimension;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.ItemRenderer;
import unnamed.ListComponent;
import unnamed.MMCore;
import unnamed.Component;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Fonts;

final class ContactListRenderer extends ImageCache implements ItemRenderer {
    private Label focusItem;
    private ContactEntry item;
    private int itemHeight;
    private ImageData arrowIcon;
    private int fontHeight;
    private final ContactPickerView owner;

    public ContactListRenderer(final ContactPickerView owner) {
        this.owner = owner;
        this.focusItem = new Label("");
        MMCore.getInstance().getHeadImgLoader();
        // Fixed row height. ContactPickerView.scrollToItem also divides the screen height by 56 to
        // count visible rows, so the two values must stay equal.
        this.itemHeight = 56;
        // Loaded lazily the first time a "top" row is painted, then kept for later paints.
        this.arrowIcon = null;
        // Used to centre single lines of text vertically in the row.
        this.fontHeight = Fonts.normal.getHeight();
        this.setName("ListRenderer");
        this.getMargin().setInsets(0, 0, 0, 0);
        this.getMargin().setFocusInsets(0, 0, 0, 0);
        this.getPadding().setInsets(0, 0, 0, 0);
        this.getPadding().setFocusInsets(0, 0, 0, 0);
        this.getBorder().setInsets(0, 0, 0, 0);
        this.getBorder().setFocusInsets(0, 0, 0, 0);
        UiUtil.setBackground(this, -15985120, 255);
        this.focusItem.setName("ListRendererFocus");
        this.focusItem.setFocus(true);
        this.focusItem.getMargin().setInsets(0, 0, 0, 0);
        this.focusItem.getMargin().setFocusInsets(0, 0, 0, 0);
        this.focusItem.getPadding().setInsets(0, 0, 0, 0);
        this.focusItem.getPadding().setFocusInsets(0, 0, 0, 0);
        this.focusItem.getBorder().setInsets(0, 0, 0, 0);
        this.focusItem.getBorder().setFocusInsets(0, 0, 0, 0);
        this.focusItem.getPadding().setColor(7578631);
        this.focusItem.getMargin().setFont(Fonts.normal);
        this.focusItem.getBorder().setFont(Fonts.normal);
        this.focusItem.getPadding().setFont(Fonts.normal);
    }

    @Override
    public final Component bindItem(final ListComponent list, final Object o, final int n, final boolean b) {
        // The same renderer instance is returned for every row. paint therefore draws whatever
        // entry was bound last, and it draws nothing when that entry is null.
        this.item = (ContactEntry) o;
        if (this.item == null) {
            return this;
        }
        return this;
    }

    @Override
    protected final Dimension getPreferredSize() {
        final Dimension dimension;
        (dimension = new Dimension()).setHeight(this.itemHeight);
        dimension.setWidth(UiUtil.screenWidth);
        return dimension;
    }

    @Override
    public final Component getFocusItem() {
        return this.focusItem;
    }

    @Override
    public final void paint(final Graphics2 canvas) {
        if (this.item == null) {
            return;
        }
        // c and d are the cell's own origin. Some drawing below uses x 0 or x 63 directly instead
        // of offsets from c.
        final int c = this.getX();
        final int d = this.getY();
        canvas.setColor(-15985120);
        // Fills a 5-pixel strip at the left edge, then draws a separator on the bottom pixel row
        // from x 5 to the screen edge.
        canvas.fillRect(0, d, 5, this.itemHeight);
        canvas.setColor(4737096);
        canvas.drawLine(5, d + this.itemHeight - 1, UiUtil.screenWidth, d + this.itemHeight - 1);
        if (ChatManager.isGroupTitle(this.item)) {
            canvas.setColor(-15261398);
            canvas.fillTranslucentRect(c, d, UiUtil.screenWidth, this.itemHeight - 1, (byte) -76);
            canvas.setAlpha(255);
            canvas.setFont(Fonts.normal);
            canvas.setColor(16777215);
            // An alias longer than one character is centred on x 27, with its left edge clamped to
            // at least 9. A width of 20 gives 27-10=17, and a width of 50 gives 2, which is raised
            // to 9. A one-character alias starts at 27.
            if (this.item.alias.length() > 1) {
                int n;
                if ((n = 27 - Fonts.normal.stringWidth(this.item.alias) / 2) < 9) {
                    n = 9;
                }
                // The text top sits at itemHeight/2-14, which is 28-14=14 pixels below the row
                // top.
                canvas.drawString(this.item.alias, c + n, d + this.itemHeight / 2 - 14);
                return;
            }
            canvas.drawString(this.item.alias, c + 27, d + this.itemHeight / 2 - 14);
            return;
        } else if (ChatManager.isTop(this.item)) {
            // Vertical centring offset for one line. With fontHeight 20 it is (56-1-20)/2=17.
            final int n2 = (this.itemHeight - 1 - this.fontHeight) / 2;
            canvas.setColor(16777215);
            canvas.setFont(Fonts.normal);
            canvas.drawString(this.item.alias, c + 9, d + n2);
            if (this.arrowIcon == null) {
                this.arrowIcon = UiUtil.loadImage("/icon/arrow.png");
            }
            // The arrow is right-aligned with an 18-pixel gap plus half its width. A 240-pixel
            // screen and a 10-pixel icon give 240-10-18-5=207.
            canvas.drawImage(this.arrowIcon, UiUtil.screenWidth - this.arrowIcon.getWidth() - 18 - this.arrowIcon.getWidth() / 2, d + (this.itemHeight - this.arrowIcon.getHeight()) / 2);
            return;
        } else {
            if (ContactPickerView.isMultiSelect(this.owner)) {
                final ContactEntry contactEntry = this.item;
                if (!ChatManager.isTop(this.item)) {
                    // The checkbox is centred on x = screenWidth-18 and vertically in the row.
                    // starred is the flag that ContactPickerView.onClick flips when a row is
                    // tapped.
                    if (this.item.starred) {
                        if (this.owner.checkedIcon != null) {
                            canvas.drawImage(this.owner.checkedIcon, UiUtil.screenWidth - 18 - this.owner.checkedIcon.getWidth() / 2, d + this.itemHeight / 2 - this.owner.checkedIcon.getHeight() / 2);
                        }
                    } else if (this.owner.uncheckedIcon != null) {
                        canvas.drawImage(this.owner.uncheckedIcon, UiUtil.screenWidth - 18 - this.owner.checkedIcon.getWidth() / 2, d + this.itemHeight / 2 - this.owner.checkedIcon.getHeight() / 2);
                    }
                }
            }
            final ImageData loadImage = this.loadImage(this.item.username, this.owner.needsRefresh);
            // The avatar is centred inside a 46-pixel-wide slot that starts 9 pixels into the
            // cell. A 40-pixel image gets a 3-pixel inset.
            canvas.drawImage(loadImage, c + 9 + (46 - loadImage.getWidth()) / 2, d + (this.itemHeight - loadImage.getHeight()) / 2);
            canvas.setColor(16777215);
            canvas.setFont(Fonts.normal);
            // Bit 0x100 of rank marks special entries, which are labelled by username instead of
            // alias.
            if ((this.item.rank & 0x100) != 0) {
                int n3;
                if (LocaleStrings.instance2.isEnglish() && this.item.username != null && this.item.username.equals("fmessage")) {
                    // Under English strings the "fmessage" entry uses two lines with a 3-pixel
                    // gap. The pair is centred as a block of 2*fontHeight+6 pixels.
                    n3 = (this.itemHeight - 1 - (this.fontHeight * 2 + 6)) / 2;
                    canvas.drawString("Recommended", 63, d + n3);
                    canvas.drawString("Friends", 63, d + n3 + this.fontHeight + 3);
                    return;
                }
                final String specialGroupName = ContactEntry.specialGroupName(this.item.username);
                final int n4 = 63;
                final int n5 = (this.itemHeight - 1 - this.fontHeight) / 2;
                canvas.drawString(specialGroupName, n4, d + n5);
            } else if (this.item.alias != null) {
                // Text width budget for the name. On a 240-pixel screen this is 168 pixels, or 143
                // when checkboxes take room on the right. ellipsize shortens the alias to fit that
                // width.
                int n6 = UiUtil.screenWidth - 72;
                final ContactEntry contactEntry2 = this.item;
                if (ContactPickerView.isMultiSelect(this.owner)) {
                    n6 -= 25;
                }
                canvas.drawString(UiUtil.ellipsize(contactEntry2.alias, n6, Fonts.normal), 63, d + (this.itemHeight - 1 - this.fontHeight) / 2);
            }
        }
    }
}
