/*
 * Chat row for a friend recommendation or verification card: adds a RecommendCardItem that draws
 * from recommendInfo, parsed from the message content as XmlValues, and asks for a fixed 85 px
 * height across the screen width.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

public final class RecommendCard extends ListItem {

    XmlValues recommendInfo;

    public RecommendCard(final ChatMessage item,
                         final ChatItemCallback callback) {
        super(item, callback);
        add(new RecommendCardItem(this, this.item));
        if (item != null) {
            // Parsed after the child is added; the child reads it only when drawing.
            recommendInfo = new XmlValues(item.getContent());
        }
    }

    protected final Dimension getPreferredSize() {
        Dimension ret = new Dimension();
        ret.setHeight(85);
        ret.setWidth(UiUtil.screenWidth);
        return ret;
    }
}
