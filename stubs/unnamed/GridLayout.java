/*
 * Stand-in for the toolkit's grid layout (LWUIT GridLayout): a fixed number of equally wide
 * columns filled row by row; each row is as tall as its tallest child.
 */
package unnamed;

public class GridLayout extends LayoutManager {

	private final int columns;

	public GridLayout(int columns) {
		this.columns = Math.max(1, columns);
	}

	public void layoutContainer(Component parent) {
		Style s = parent.getStyle();
		int cellW = (parent.getWidth() - s.getPadding(1) - s.getPadding(3)) / columns;
		int y = s.getPadding(0);
		int n = parent.getComponentCount();
		for (int row = 0; row * columns < n; row++) {
			int rowH = 0;
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				rowH = Math.max(rowH, outerH(parent.getComponentAt(i)));
			}
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				place(parent.getComponentAt(i), s.getPadding(1) + (i % columns) * cellW, y, cellW, rowH);
			}
			y += rowH;
		}
	}

	public Dimension getPreferredSize(Component parent) {
		int cellW = 0, h = 0, n = parent.getComponentCount();
		for (int row = 0; row * columns < n; row++) {
			int rowH = 0;
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				Component c = parent.getComponentAt(i);
				cellW = Math.max(cellW, outerW(c));
				rowH = Math.max(rowH, outerH(c));
			}
			h += rowH;
		}
		return padded(parent, cellW * Math.min(columns, Math.max(n, 1)), h);
	}
}
