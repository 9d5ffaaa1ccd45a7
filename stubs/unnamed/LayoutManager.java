/*
 * Stand-in for the toolkit's layout base (LWUIT Layout), named LayoutManager here because the app
 * uses "Layout" as a name of BoxLayout. A layout places a component's visible children inside its
 * padding, from their preferred sizes and margins, and answers the size it needs.
 */
package unnamed;

public abstract class LayoutManager {

	/** Sets the bounds of parent's children. */
	public abstract void layoutContainer(Component parent);

	/** The size parent needs for its children, paddings included. */
	public abstract Dimension getPreferredSize(Component parent);

	/** Remembers a constraint given with add(String, Component); most layouts ignore it. */
	public void addLayoutComponent(Object constraint, Component c) {
	}

	public void removeLayoutComponent(Component c) {
	}

	/** The layouts here put no space between rows or columns; 0 is what they keep. */
	public void setRowSpacing(int spacing) {
	}

	public void setColumnSpacing(int spacing) {
	}

	/** Preferred width of c plus its left and right margins. */
	static int outerW(Component c) {
		Style s = c.getStyle();
		return c.getPreferredW() + s.getMargin(1) + s.getMargin(3);
	}

	static int outerH(Component c) {
		Style s = c.getStyle();
		return c.getPreferredH() + s.getMargin(0) + s.getMargin(2);
	}

	/** Places c in the outer box x,y,w,h less its margins. */
	static void place(Component c, int x, int y, int w, int h) {
		Style s = c.getStyle();
		c.setBounds(x + s.getMargin(1), y + s.getMargin(0), w - s.getMargin(1) - s.getMargin(3),
				h - s.getMargin(0) - s.getMargin(2));
	}

	static Dimension padded(Component parent, int w, int h) {
		Style s = parent.getStyle();
		return new Dimension(w + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
	}
}
