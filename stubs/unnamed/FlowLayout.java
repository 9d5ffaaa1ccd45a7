/*
 * Stand-in for the toolkit's flow layout (LWUIT FlowLayout): children left to right at their
 * preferred sizes (none wider than a row), wrapping to a new row when the width is used up. Row
 * alignment: 3 right, 4 centre, anything else left.
 */
package unnamed;

public class FlowLayout extends LayoutManager {

	private final int align;

	public FlowLayout() {
		this(1);
	}

	public FlowLayout(int align) {
		this.align = align;
	}

	public void layoutContainer(Component parent) {
		Style s = parent.getStyle();
		int left = s.getPadding(1);
		int width = parent.getWidth() - left - s.getPadding(3);
		int y = s.getPadding(0);
		int n = parent.getComponentCount();
		int i = 0;
		while (i < n) {
			// collect one row
			int rowW = 0, rowH = 0, end = i;
			for (; end < n; end++) {
				Component c = parent.getComponentAt(end);
				if (!c.shown()) {
					continue;
				}
				if (rowW > 0 && rowW + outerW(c) > width) {
					break;
				}
				rowW += outerW(c);
				rowH = Math.max(rowH, outerH(c));
			}
			int x = left + (align == 3 ? width - rowW : align == 4 ? (width - rowW) / 2 : 0);
			for (; i < end; i++) {
				Component c = parent.getComponentAt(i);
				if (c.shown()) {
					// no wider than the row
					place(c, x, y, width > 0 ? Math.min(outerW(c), width) : outerW(c), outerH(c));
					x += outerW(c);
				}
			}
			y += rowH;
		}
	}

	/** The widest row and the rows' heights, wrapped as layoutContainer wraps them (once the width is known). */
	public Dimension getPreferredSize(Component parent) {
		Style s = parent.getStyle();
		int width = parent.getWidth() - s.getPadding(1) - s.getPadding(3);
		int w = 0, h = 0, rowW = 0, rowH = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponentAt(i);
			if (c.shown()) {
				if (rowW > 0 && width > 0 && rowW + outerW(c) > width) {
					h += rowH;
					rowW = rowH = 0;
				}
				rowW += outerW(c);
				rowH = Math.max(rowH, outerH(c));
				w = Math.max(w, rowW);
			}
		}
		return padded(parent, w, h + rowH);
	}
}
