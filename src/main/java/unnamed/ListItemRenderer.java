/*
 * Paints ListEntry objects as 50-pixel rows for a ListComponent. createList wraps the entries in
 * an IndexedList and builds a transparent, gapless, smooth-scrolling list that uses the given
 * renderer. One instance serves every row: bindItem stores the entry and returns this, and paint
 * draws whatever was bound last, so paint must follow bindItem. getFocusItem hands out a separate
 * zero-padded Label with its own selected background.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.ListEntry;
import com.tencent.mm.ui.util.UiUtil;

public final class ListItemRenderer extends Component implements ItemRenderer {
    private ListEntry item;
    private Label focusRenderer;

    public static ListComponent createList(ListEntry[] arg2, ItemRenderer arg3) {
        ListComponent v0 = new ListComponent(new IndexedList(arg2));

        v0.getStyle().setBackgroundAlpha(0);
        v0.setRenderer(arg3);
        v0.setItemGap(0);
        v0.setSmoothScrolling(true);
        return v0;
    }

    public ListItemRenderer() {
        super();
        this.focusRenderer = new Label("");
        this.setStyleName("ListRenderer");
        // Zero padding and margin in all three styles keep each row at exactly its 50 by
        // screen-width size.
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getStyle().setMargin(0, 0, 0, 0);
        this.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.getPressedStyle().setPadding(0, 0, 0, 0);
        this.getPressedStyle().setMargin(0, 0, 0, 0);
        this.focusRenderer.setStyleName("ListRendererFocus");
        this.focusRenderer.setFocus(true);
        this.focusRenderer.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.focusRenderer.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.focusRenderer.getSelectedStyle().setBackgroundColor(7578631);
        this.focusRenderer.getStyle().setFont(Fonts.small);
        this.focusRenderer.getPressedStyle().setFont(Fonts.small);
        this.focusRenderer.getSelectedStyle().setFont(Fonts.small);
        this.focusRenderer.getStyle().setPadding(0, 0, 0, 0);
        this.focusRenderer.getStyle().setMargin(0, 0, 0, 0);
    }

    protected final Dimension getPreferredSize() {
        Dimension v1 = new Dimension();
        v1.setHeight(50);
        v1.setWidth(UiUtil.screenWidth);
        return v1;
    }

    public final Component bindItem(ListComponent arg1, Object arg2, int arg3, boolean arg4) {
        // The cast throws ClassCastException for non-ListEntry objects. A null entry returns null
        // rather than a component.
        this.item = (ListEntry)arg2;
        if(this.item != null) {
            return this;
        }

        return null;
    }

    public final Component getFocusItem() {
        return this.focusRenderer;
    }

    public final void paint(Graphics2 arg5) {
        if(this.item == null) {
            return;
        }

        int v0 = this.getX();
        int v1 = this.getY();
        arg5.setColor(-15985120);
        // Draws a 5-pixel strip down the left edge and a separator on the row's last pixel line, y
        // + 49.
        arg5.fillRect(0, v1, 5, 50);
        arg5.setColor(4737096);
        arg5.drawLine(5, v1 + 49, UiUtil.screenWidth, v1 + 49);
        arg5.setColor(16777215);
        arg5.setFont(Fonts.large);
        String[] v2;
        if(this.item.text != null) {
            // Text narrower than 190 pixels is drawn as one line at y + 15. Longer text is wrapped
            // to 180 pixels, only the first two lines are drawn at y + 3 and y + 27, and the rest
            // is dropped.
            if(Fonts.large.stringWidth(this.item.text) < 190) {
                arg5.drawString(this.item.text, v0 + 10, v1 + 15);
            }
            else {
                v2 = UiUtil.wrapText(this.item.text, 180, Fonts.large);
                arg5.drawString(v2[0], v0 + 10, v1 + 3);
                if(v2.length >= 2 && v2[1] != null) {
                    arg5.drawString(v2[1], v0 + 10, v1 + 27);
                }
            }
        }

        int v3;
        if(this.item.icon != null) {
            // The icon is right-aligned 10 pixels from the edge and vertically centered: a 32-high
            // icon is drawn 9 pixels down.
            v3 = (50 - this.item.icon.getHeight()) / 2;
            arg5.drawImage(this.item.icon, UiUtil.screenWidth - 10 - this.item.icon.getWidth(), v1 + v3);
            // The badge is drawn only alongside an icon, 5 pixels to its left.
            if(this.item.badge != null) {
                v3 = (50 - this.item.badge.getHeight()) / 2;
                arg5.drawImage(this.item.badge, UiUtil.screenWidth - this.item.icon.getWidth() - 15 - this.item.badge.getWidth(), v1 + v3);
            }
        }
    }
}
