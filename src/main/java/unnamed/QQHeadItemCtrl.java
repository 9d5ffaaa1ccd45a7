/*
 * Draws a header card for one user: a filled, outlined rounded rectangle, the avatar scaled to
 * 46x46, the display name, and the user name below it. The avatar comes from the shared head-image
 * loader, looked up by the user name with a fixed suffix, and falls back to the default avatar.
 * refreshAvatar repeats that lookup and repaints only when it gets an image other than the
 * default.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class QQHeadItemCtrl extends Component {
	private ImageData avatar = UiUtil.defaultAvatar;
	private String displayName;
	private String userName;

	public QQHeadItemCtrl(String displayName, String userName) {
		this.displayName = displayName;
		this.userName = userName;
		setStyleClass("Label");
		getStyle().setBorder(0);
		avatar = loadAvatar(new StringBuffer().append(this.userName).append("@qqim").toString());
	}

	private static ImageData loadAvatar(String userName) {
		Logger.debug("QQHeadItemCtrl", (new StringBuffer("userName = ")).append(userName).toString());
		ImageData sprite = MMCore.getInstance().getHeadImgLoader().getHeadImg(userName);
		if(sprite == null) {
			sprite = UiUtil.defaultAvatar;
		}
		return sprite;
	}

	protected final Dimension getPreferredSize() {
		return new Dimension(UiUtil.screenWidth - 8, 70);
	}

	public final void paint(Graphics2 g) {
		int y = getTop();
		g.setColor(3952994);
		g.fillRoundRect(9, y + 1 + 10, (UiUtil.screenWidth - 9 * 2) - 1, 58, 15, 15);
		g.setColor(1579811);
		g.drawRoundRect(9, y + 10, (UiUtil.screenWidth - 9 * 2) - 2, 59, 15, 15);
		if(avatar != null) {
			// The scaled image replaces the field, so each later paint scales the already scaled
			// copy again.
			avatar = avatar.scale(46, 46);
			g.drawImage(avatar, 17, y + 9 + 9);
		}
		g.setColor(0xffffff);
		g.setFont(Fonts.large);
		if(displayName != null && displayName.length() > 0) {
			// The name is shortened to the screen width minus 90 pixels, since text starts 75
			// pixels in, leaving a 15-pixel right margin.
			g.drawString(UiUtil.ellipsize(displayName, UiUtil.screenWidth - 90, Fonts.large), 75, y + 20);
		}
		g.setFont(Fonts.small);
		if(userName != null && userName.length() > 0) {
			g.drawString(userName, 75, y + 20 + 20);
		}
	}

	public final void refreshAvatar() {
		ImageData sprite = loadAvatar((new StringBuffer()).append(userName).append("@qqim").toString());
		if(sprite != null && sprite != UiUtil.defaultAvatar) {
			avatar = sprite;
			repaint();
		}
	}
}
