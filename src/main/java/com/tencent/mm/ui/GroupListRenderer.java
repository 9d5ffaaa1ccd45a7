/*
 * One component is reused to paint every group row. bindItem stores the GroupItem, and paint draws
 * a left strip, a bottom separator, the group's name followed by its size in parentheses, and the
 * owner's arrow icon. The row height is fixed at 50 pixels, and the focus label provides the
 * focused-row highlight the same way FriendListRenderer does.
 */
package com.tencent.mm.ui;

import unnamed.ItemRenderer;
import unnamed.Label;
import unnamed.Dimension;
import unnamed.Graphics2;
import unnamed.Component;
import unnamed.ListComponent;
import unnamed.DeviceInfo;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

final class GroupListRenderer extends Component implements ItemRenderer {
    private int itemHeight;
    private GroupItem item;
    private Label focusItem;
    private final QQGroupView owner;

	public GroupListRenderer(QQGroupView owner) {
        super();
        this.itemHeight = 50;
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
     * This always returns the component, even for a null value; paint then returns early because
     * item is null.
     */
    public final Component bindItem(ListComponent list, Object value, int index, boolean selected) {
        this.item = ((GroupItem)value);
        return this;
    }

    public final Component getFocusItem() {
        return this.focusItem;
    }

    protected final Dimension getPreferredSize() {
        Dimension size = new Dimension();
        size.setHeight(this.itemHeight);
        size.setWidth(UiUtil.screenWidth);
        return size;
    }

    public final void paint(Graphics2 g) {
        // Painting needs the owner's arrow icon to be loaded and an item to be bound.
        if((owner.arrowIcon == null) || (this.item == null)) {
            return;
        }

        int x = this.getX();
        int y = this.getY();
        g.setColor(-15985120);
        g.fillRect(0, y, 5, this.itemHeight);
        g.setColor(4737096);
        g.drawLine(5, this.itemHeight + y - 1, UiUtil.screenWidth, y + this.itemHeight - 1);
        g.setColor(0xFFFFFF);
        g.setFont(Fonts.small);
        DeviceInfo group;
        if((this.item != null) && ((group = this.item.group) != null)) {
            String name = group.getName();
            // A group without a name returns here, before the arrow is drawn, so its row shows
            // only the strip and separator.
            if(name == null) {
                return;
            }

            int size = group.getSize();
            // long names are cut to nine characters plus an ellipsis
            if(name.length() <= 10) {
                // A name of 10 characters or fewer is drawn whole, so "Family" with 12 members
                // reads "Family(12)". The text starts 10 pixels in and 12 pixels above the row
                // middle.
                g.drawString(new StringBuffer().append(name).append("(").append(Integer.toString(size)).append(")").toString(), x + 10, y + (this.itemHeight / 2) - 12);
            }
            else {
                // A 12-character name keeps its first nine characters, then the ellipsis, and the
                // size follows in parentheses.
                String shortName = new StringBuffer().append(name.substring(0, 9)).append("\u2026").toString();
                g.drawString(new StringBuffer().append(shortName).append("(").append(Integer.toString(size)).append(")").toString(), x + 10, y + (this.itemHeight / 2) - 12);
            }
        }

        if(owner.arrowIcon != null) {
            // The arrow sits 20 pixels from the right edge and 7 pixels above the row middle,
            // which is y + 18 in a 50-pixel row.
            g.drawImage(owner.arrowIcon, UiUtil.screenWidth - 20, y + (this.itemHeight / 2) - 7);
        }
    }
}
