package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

/**
 * Full-width avatar row drawn like a LabelItem of style 0: the title on the left, the avatar and
 * the arrow on the right.
 */
public final class AvatarItem extends Component {
    private final String title;
    private ImageData avatar;
    private final ImageData arrow;

    public AvatarItem(String title, ImageData avatar, ImageData arrow) {
        super();
        this.title = title;
        this.avatar = avatar;
        this.arrow = arrow;
        this.setStyleName("Label");
        this.getStyle().setBackgroundAlpha(0);
    }

    public final void setImage(ImageData avatar) {
        this.avatar = avatar;
        repaint();
    }

    /**
     * 46 pixels of avatar with 6 above and below; the width leaves 4 pixels on each side.
     */
    protected final Dimension getPreferredSize() {
        return new Dimension(UiUtil.screenWidth - 8, 58);
    }

    public final void paint(Graphics2 g) {
        int y = this.getY();
        int h = this.getPreferredSize().getHeight();
        // The same state colours as LabelItem.
        int color = UiUtil.isTouchScreen() ? (this.getState() == 0 ? 7578631 : 3952994) : (this.getState() == 1 ? 7578631 : 3952994);
        g.setColor(color);
        g.fillRoundRect(9, y + 1, UiUtil.screenWidth - 18 - 1, h - 2, 15, 15);
        g.setColor(1579811);
        g.drawRoundRect(9, y, UiUtil.screenWidth - 18 - 2, h - 1, 15, 15);
        int right = UiUtil.screenWidth - 9 - 8;
        if(this.arrow != null) {
            right -= this.arrow.getWidth();
            g.drawImage(this.arrow, right, y + (h - this.arrow.getHeight()) / 2);
            right -= 8;
        }
        if(this.avatar != null) {
            g.drawImage(this.avatar, right - this.avatar.getWidth(), y + (h - this.avatar.getHeight()) / 2);
        }
        g.setFont(Fonts.large);
        g.setColor(16777215);
        g.drawString(this.title, 18, y + (h - Fonts.large.getHeight()) / 2);
    }
}
