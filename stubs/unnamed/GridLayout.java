/*
 * Stand-in for the toolkit's grid layout (LWUIT GridLayout): a fixed number of columns filled row
 * by row; each column is as wide as its widest child, each row as tall as its tallest child.
 */
package unnamed;

public class GridLayout extends LayoutManager {

	private final int columns;

	public GridLayout(int columns) {
		this.columns = Math.max(1, columns);
	}

	/** Width of each column: its widest child's. */
	private int[] columnWidths(Component parent) {
		int[] w = new int[columns];
		for (int i = 0; i < parent.getComponentCount(); i++) {
			w[i % columns] = Math.max(w[i % columns], outerW(parent.getComponentAt(i)));
		}
		return w;
	}

	public void layoutContainer(Component parent) {
		Style s = parent.getStyle();
		int[] cellW = columnWidths(parent);
		int y = s.getPadding(0);
		int n = parent.getComponentCount();
		for (int row = 0; row * columns < n; row++) {
			int rowH = 0;
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				rowH = Math.max(rowH, outerH(parent.getComponentAt(i)));
			}
			int x = s.getPadding(1);
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				place(parent.getComponentAt(i), x, y, cellW[i % columns], rowH);
				x += cellW[i % columns];
			}
			y += rowH;
		}
	}

	public Dimension getPreferredSize(Component parent) {
		int[] cellW = columnWidths(parent);
		int w = 0, h = 0, n = parent.getComponentCount();
		for (int i = 0; i < columns; i++) {
			w += cellW[i];
		}
		for (int row = 0; row * columns < n; row++) {
			int rowH = 0;
			for (int i = row * columns; i < n && i < (row + 1) * columns; i++) {
				rowH = Math.max(rowH, outerH(parent.getComponentAt(i)));
			}
			h += rowH;
		}
		return padded(parent, w, h);
	}
}
