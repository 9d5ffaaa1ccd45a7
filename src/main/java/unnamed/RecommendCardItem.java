/*
 * Draws the body of a recommendation card: a grey title chosen by message type and scene, the
 * default avatar, a grey content line cut to fit the screen and the sender's nickname in black,
 * all at fixed coordinates. Data comes from the owner's recommendInfo at draw time, and nothing is
 * drawn while it is null. The preferred size is 80 px high and the full screen width, 5 px less
 * than the owner row.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

final class RecommendCardItem extends Component {

    private ChatMessage item;

    private final RecommendCard owner;

    RecommendCardItem(final RecommendCard owner, final ChatMessage item) {
        super();
        this.owner = owner;
        this.item = item;
        setName("RecommandStyle");
        UiUtil.reset(this);
    }

    public final void drawCard(final Graphics2 g) {
        getX();
        getY();
        if (owner.recommendInfo == null) {
            return;
        }
        g.setColor(0x7f7f7f);

        g.setFont(Fonts.normal);
        String desc = null;
        // the title depends on the message type (40 or 37) and the scene
        if (item.getType() == 40
            && owner.recommendInfo.getScene() == 4) {
            desc = LocaleStrings.instance.qqFriendRecommand;
        } else if (item.getType() == 40) {
            desc = LocaleStrings.instance.mobileFriendRecommand;
        } else if (item.getType() == 37
                   && owner.recommendInfo.getScene() ==
                   18) {
            desc = LocaleStrings.instance.lbsVerify;
        } else {
            desc = LocaleStrings.instance.friendVerify;
        }
        g.drawString(desc, 32, 6);
        ImageData defaultIcon;
        // The avatar is skipped when no default avatar is loaded.
        if((defaultIcon = UiUtil.defaultAvatar) !=null)
        g.drawImage(defaultIcon, 18, 24);
        String paraDesc = null;
        if ((paraDesc = owner.recommendInfo
                            .getValue("content")) != null) {
            // Fitted to the screen width less 90, since the text starts at x 70.
            paraDesc = UiUtil.ellipsize(paraDesc,
                                       UiUtil.screenWidth - 90,
                                       Fonts.normal);
            g.drawString(paraDesc, 70, 55);
        }
        g.setColor(0x0);
        String right = null;
        // The nickname is drawn at y 25, above the content line at y 55, both starting at x 70.
        if ((right = owner.recommendInfo
                              .getValue("fromnickname")) != null) {
            g.drawString(right, 70, 25);
        }
    }

    protected final Dimension getPreferredSize() {
        Dimension ret = new Dimension();
        ret.setHeight(80);
        ret.setWidth(UiUtil.screenWidth);
        return ret;
    }
}
