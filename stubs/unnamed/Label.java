/*
 * Stand-in for the toolkit's label (LWUIT Label); Block, TextSprite, TextLabel and TitleBar are
 * the same class. Shows an icon and text (Component paints them) on up to maxLines wrapped lines,
 * optionally with a text shadow.
 */
package unnamed;

public class Label extends Component {

	public Label() {
		this("");
	}

	public Label(String text) {
		super(text);
		setUIID("Label");
		setFocusable(false);
	}

	public Label(ImageData icon) {
		this("");
		setIcon(icon);
	}

	public String getText() {
		return getContentText();
	}

	public ImageData getIcon() {
		return getContentIcon();
	}

	public void setMaxLines(int lines) {
		setMaxLinesInternal(lines);
	}

	public void setLines(int lines) {
		setMaxLinesInternal(lines);
	}

	public void setShadow(boolean shadow) {
		setShadowInternal(shadow);
	}
}
