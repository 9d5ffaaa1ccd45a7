/*
 * Stand-in for the toolkit's border layout (LWUIT BorderLayout), named BorderLayoutManager;
 * RegionLayout, DefaultLayout and ViewLayout are the same class. "North" and "South" children
 * take their preferred heights across the full width, "West" and "East" their preferred widths
 * between them, and "Center" the rest.
 */
package unnamed;

public class BorderLayoutManager extends LayoutManager {

	public static final String CENTER = "Center";
	public static final String NORTH = "North";
	public static final String SOUTH = "South";
	public static final String EAST = "East";
	public static final String WEST = "West";

	private Component north, south, east, west, center;

	public void addLayoutComponent(Object constraint, Component c) {
		if (NORTH.equals(constraint)) {
			north = c;
		} else if (SOUTH.equals(constraint)) {
			south = c;
		} else if (EAST.equals(constraint)) {
			east = c;
		} else if (WEST.equals(constraint)) {
			west = c;
		} else {
			center = c;
		}
	}

	public void removeLayoutComponent(Component c) {
		if (c == north) north = null;
		if (c == south) south = null;
		if (c == east) east = null;
		if (c == west) west = null;
		if (c == center) center = null;
	}

	private static boolean shown(Component c) {
		return c != null && c.shown();
	}

	public void layoutContainer(Component parent) {
		Style s = parent.getStyle();
		int top = s.getPadding(0), left = s.getPadding(1);
		int bottom = parent.getHeight() - s.getPadding(2);
		int right = parent.getWidth() - s.getPadding(3);
		if (shown(north)) {
			int h = outerH(north);
			place(north, left, top, right - left, h);
			top += h;
		}
		if (shown(south)) {
			int h = outerH(south);
			place(south, left, bottom - h, right - left, h);
			bottom -= h;
		}
		if (shown(west)) {
			int w = outerW(west);
			place(west, left, top, w, bottom - top);
			left += w;
		}
		if (shown(east)) {
			int w = outerW(east);
			place(east, right - w, top, w, bottom - top);
			right -= w;
		}
		if (shown(center)) {
			place(center, left, top, right - left, bottom - top);
		}
	}

	public Dimension getPreferredSize(Component parent) {
		int w = 0, h = 0;
		if (shown(west)) {
			w += outerW(west);
			h = outerH(west);
		}
		if (shown(east)) {
			w += outerW(east);
			h = Math.max(h, outerH(east));
		}
		if (shown(center)) {
			w += outerW(center);
			h = Math.max(h, outerH(center));
		}
		if (shown(north)) {
			w = Math.max(w, outerW(north));
			h += outerH(north);
		}
		if (shown(south)) {
			w = Math.max(w, outerW(south));
			h += outerH(south);
		}
		return padded(parent, w, h);
	}
}
