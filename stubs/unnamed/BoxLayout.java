/*
 * Stand-in for the toolkit's box layout (LWUIT BoxLayout); FormLayout, ColumnLayout, Layout,
 * AxisLayout, LinearLayout, ListLayout, ContainerLayout and ComponentLayout are the same class.
 * Axis 1 (X) puts children in a row at their preferred widths, stretched to the row's height;
 * axis 2 (Y, the default) stacks them at their preferred heights (asked at their width),
 * stretched to the full width.
 */
package unnamed;

public class BoxLayout extends LayoutManager {

	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int axis;

	public BoxLayout() {
		this(Y_AXIS);
	}

	public BoxLayout(int axis) {
		this.axis = axis;
	}

	public void layoutContainer(Component parent) {
		Style s = parent.getStyle();
		int x = s.getPadding(1), y = s.getPadding(0);
		int w = parent.getWidth() - x - s.getPadding(3);
		int h = parent.getHeight() - y - s.getPadding(2);
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (!c.shown()) {
				continue;
			}
			if (axis == X_AXIS) {
				int cw = outerW(c);
				place(c, x, y, cw, h);
				x += cw;
			} else {
				// the width first: a wrapping child's height depends on it
				place(c, x, y, w, c.getHeight());
				int ch = outerH(c);
				place(c, x, y, w, ch);
				y += ch;
			}
		}
	}

	public Dimension getPreferredSize(Component parent) {
		int w = 0, h = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (!c.shown()) {
				continue;
			}
			if (axis == X_AXIS) {
				w += outerW(c);
				h = Math.max(h, outerH(c));
			} else {
				w = Math.max(w, outerW(c));
				h += outerH(c);
			}
		}
		return padded(parent, w, h);
	}
}
