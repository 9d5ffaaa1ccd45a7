/*
 * One component is reused to paint every friend row. bindItem stores the row's FriendItem and
 * selected flag, and paint then draws a left strip, a bottom separator, the cached avatar, the
 * shortened name, an action label chosen by the item type, and the owner's arrow icon. paint reads
 * the owner's pressed and friendFound flags, so what a row shows depends on the view's pointer and
 * image-event state at paint time. The separate focus label is what the list gets for the focused
 * row; its selected style supplies the highlight background.
 */
package com.tencent.mm.ui;

import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.ItemRenderer;
import unnamed.Label;
import unnamed.Dimension;
import unnamed.Graphics2;
import unnamed.Component;
import unnamed.ListComponent;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

final class FriendListRenderer extends ImageCache implements ItemRenderer {
    private int itemHeight;
    private FriendItem item;
    private Label focusItem;
    private final QQFriendView owner;
    private boolean selected;

	public FriendListRenderer(QQFriendView owner) {
        super();
        // Fixed row height, used by getPreferredSize and by every vertical offset in paint.
        this.itemHeight = 68;
        this.owner = owner;
        this.focusItem = new Label("");
        this.setStyleName("ListRenderer");
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getStyle().setMargin(0, 0, 0, 0);
        this.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.getPressedStyle().setPadding(0, 0, 0, 0);
        this.getPressedStyle().setMargin(0, 0, 0, 0);
        this.focusItem.setStyleName("ListRendererFocus");
        this.focusItem.setFocus(true);
        this.focusItem.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.focusItem.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.focusItem.getSelectedStyle().setBgColor(0x73A407);
        this.focusItem.getStyle().setFont(Fonts.normal);
        this.focusItem.getPressedStyle().setFont(Fonts.normal);
        this.focusItem.getSelectedStyle().setFont(Fonts.normal);
        this.focusItem.getStyle().setPadding(0, 0, 0, 0);
        this.focusItem.getStyle().setMargin(0, 0, 0, 0);
    }

    /**
     * Every row asks for the full screen width and the fixed row height.
     */
    protected final Dimension getPreferredSize() {
        Dimension size = new Dimension();
        size.setHeight(this.itemHeight);
        size.setWidth(UiUtil.screenWidth);
        return size;
    }

    /**
     * A null value still clears the previously bound item, so a later paint draws nothing.
     */
    public final Component bindItem(ListComponent list, Object value, int index, boolean selected) {
        this.item = ((FriendItem)value);
        this.selected = selected;
        if(this.item == null) {
            return null;
        }

        return this;
    }

    public final Component getFocusItem() {
        return this.focusItem;
    }

    public final void paint(Graphics2 g) {
        // Nothing is drawn when no item is bound or when the owner's arrow icon is gone, which
        // cleanup causes by nulling it.
        if((this.item == null) || (QQFriendView.getArrowIcon(owner) == null)) {
            return;
        }

        int x = this.getX();
        int y = this.getY();
        g.setColor(-15985120);
        // The strip is 5 pixels wide at the left edge, and the separator runs along the row's last
        // pixel line, y + itemHeight - 1.
        g.fillRect(0, y, 5, this.itemHeight);
        g.setColor(4737096);
        g.drawLine(5, this.itemHeight + y - 1, UiUtil.screenWidth, y + this.itemHeight - 1);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.normal);
        // The cache key is the number followed by "@qqim", so 12345 gives "12345@qqim". The
        // owner's friendFound flag is passed along with it.
        ImageData avatar = loadImage(new StringBuffer().append(Long.toString(this.item.qqNumber)).append("@qqim").toString(), owner.friendFound);
        // The avatar is centred vertically: a 48-pixel image in a 68-pixel row starts (68 - 48) /
        // 2 = 10 pixels below the row top.
        g.drawImage(avatar, x + 9, ((this.itemHeight - avatar.getHeight()) / 2) + y);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.small);
        if((this.item != null) && (this.item.name != null)) {
            // The name is shortened to fit 80 pixels and drawn 65 pixels in, 14 above the row
            // middle. With y = 0 that is 34 - 14 = 20.
            String shownName = UiUtil.ellipsize(this.item.name, 80, this.getStyle().getFont());
            g.drawString(shownName, x + 65, y + this.itemHeight / 2 - 14);
        }

        g.setFont(Fonts.normal);
        int textWidth;
        // Only types 0 and 1 get a label. Each is drawn in the first colour when the row is
        // selected and either the pointer is down or the device has no touch screen, and otherwise
        // in its own colour.
        switch(this.item.type) {
            case 0: {
                if((this.selected) && ((owner.pressed) || !UiUtil.isTouchScreen())) {
                    g.setColor(0xFFFFFF);
                }
                else {
                    g.setColor(0x387ACB);
                }

                textWidth = UiUtil.stringWidth(LocaleStrings.instance2.inviteFriend, Fonts.normal);
                // The label is right-aligned to end 30 pixels from the screen edge, which leaves
                // room for the arrow. On a 240-pixel screen a 60-pixel label spans 150 to 210.
                g.drawString(LocaleStrings.instance2.inviteFriend, UiUtil.screenWidth - 30 - textWidth, y + (this.itemHeight / 2) - 10);
                break;
            }
            case 1: {
                if((this.selected) && ((owner.pressed) || !UiUtil.isTouchScreen())) {
                    g.setColor(0xFFFFFF);
                }
                else {
                    g.setColor(0xD50C);
                }

                textWidth = UiUtil.stringWidth(LocaleStrings.instance2.addMbfriend, Fonts.normal);
                g.drawString(LocaleStrings.instance2.addMbfriend, UiUtil.screenWidth - 30 - textWidth, y + (this.itemHeight / 2) - 10);
                break;
            }
            default:
                break;
        }

        // The arrow sits 20 pixels from the right edge and 8 above the row middle.
        g.drawImage(QQFriendView.getArrowIcon(owner), UiUtil.screenWidth - 20, y + (this.itemHeight / 2) - 8);
    }
}
