/*
 * Stand-in for the toolkit's list (LWUIT List), named ListComponent; ListView, ListBox and
 * SessionView's ItemList are the same class. Rows are the model's entries drawn by the renderer's
 * component, all as tall as the first one's preferred height plus the item gap. The selection is
 * the model's; up/down keys move it (wrapping round when circular; at an end the focus moves on),
 * a tap selects the row under it. The fire key or a tap released on the selected row clicks the
 * list: its click listeners get a UiEvent whose source is the list and that has no command. When
 * the list is shorter than its rows it scrolls itself, else its form scrolls to the selection.
 */
package unnamed;

import java.util.Vector;

public class ListComponent extends Component implements DataChangedListener {

	private IndexedList model;
	private ItemRenderer renderer;
	private int gap;
	private boolean circular;
	private final Component scrollBar = new Component();

	/** The list's scroll bar (short context menus are raised to its minimum height). */
	public Component getScrollBar() {
		return scrollBar;
	}

	public ListComponent() {
		this(new IndexedList());
	}

	public ListComponent(Vector items) {
		this(new IndexedList(items));
	}

	public ListComponent(IndexedList model) {
		setFocusable(true);
		setScrollable(true);
		setModel(model);
	}

	public void setModel(IndexedList model) {
		if (this.model != null) {
			this.model.removeDataChangedListener(this);
		}
		this.model = model;
		model.addDataChangedListener(this);
		getRowHeight();
		revalidate();
	}

	public IndexedList getModel() {
		return model;
	}

	public void dataChanged(int type, int index) {
		revalidate();
	}

	public void setRenderer(ItemRenderer renderer) {
		this.renderer = renderer;
		getRowHeight();
		revalidate();
	}

	public void setItemRenderer(ItemRenderer renderer) { setRenderer(renderer); }

	public ItemRenderer getRenderer() {
		return renderer;
	}

	public int getSelectedIndex() {
		return model.getSelectedIndex();
	}

	public int getCurrentIndex() { return getSelectedIndex(); }

	public void setSelectedIndex(int index) {
		if (index >= 0 && index < model.getSize()) {
			model.setSelectedIndex(index);
			scrollToIndex(index, false);
			repaint();
		}
	}

	public void setSelection(int index) { setSelectedIndex(index); }

	public Object getSelectedItem() {
		return model.getItemAt(getSelectedIndex());
	}

	public Object getSelected() { return getSelectedItem(); }

	public void setItemGap(int gap) {
		this.gap = gap;
		revalidate();
	}

	public void setGap(int gap) { setItemGap(gap); }

	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	/** No effect: the selection is always drawn on its row, and the list scrolls to it. */
	public void setFixedSelection(boolean fixed) {
	}

	public void setScrollMode(int mode) {
	}

	// ── rows ──────────────────────────────────────────────────────────────

	/** The renderer's component for row i. */
	private Component row(int i, boolean selected) {
		return renderer.bindItem(this, model.getItemAt(i), i, selected);
	}

	/** Height of a row with its gap (the renderer's component is sized to a row). */
	public int getRowHeight() {
		if (renderer == null || model.getSize() == 0) {
			return 0;
		}
		Component c = row(0, false);
		c.setBounds(c.getX(), c.getY(), Math.max(c.getWidth(), getWidth()), c.getPreferredH());
		return c.getHeight() + gap;
	}

	protected Dimension getPreferredSize() {
		int w = renderer == null || model.getSize() == 0 ? 0 : row(0, false).getPreferredW();
		Style s = getStyle();
		return new Dimension(w + s.getPadding(1) + s.getPadding(3),
				model.getSize() * getRowHeight() + s.getPadding(0) + s.getPadding(2));
	}

	/** Brings row index into view: by scrolling the list when it scrolls, else its form; not before it is laid out. */
	public void scrollToIndex(int index, boolean smooth) {
		int h = getRowHeight(), y = getStyle().getPadding(0) + index * h;
		int max = getPreferredSize().getHeight() - getHeight();
		if (max > 0 && getHeight() > 0) {
			int sy = getScrollY();
			sy = y < sy ? y : y + h > sy + getHeight() ? y + h - getHeight() : sy;
			setScrollY(Math.max(0, Math.min(max, sy)));
		} else if (getParentForm() != null && getHeight() > 0) {
			getParentForm().scrollToVisible(this, y, h);
		}
	}

	public void paint(Graphics2 g) {
		if (renderer == null) {
			return;
		}
		int h = getRowHeight();
		Style s = getStyle();
		int x = getX() + s.getPadding(1), w = getWidth() - s.getPadding(1) - s.getPadding(3);
		int top = getY() + s.getPadding(0) - getScrollY();
		for (int i = 0; i < model.getSize(); i++) {
			int y = top + i * h;
			if (y + h < g.getClipY() || y > g.getClipY() + g.getClipHeight()) {
				continue;
			}
			Component c = row(i, i == getSelectedIndex() && hasFocus());
			c.setBounds(x, y, w, h - gap);
			c.doLayout();
			c.paintComponent(g);
		}
	}

	// ── input ─────────────────────────────────────────────────────────────

	/** The row at absolute y, or -1. */
	private int indexAt(int y) {
		int h = getRowHeight();
		int i = h == 0 ? -1 : (y - getAbsoluteY() - getStyle().getPadding(0) + getScrollY()) / h;
		return i >= 0 && i < model.getSize() ? i : -1;
	}

	public void pointerPressed(int x, int y) {
		int i = indexAt(y);
		if (i >= 0) {
			requestFocus();
			setSelectedIndex(i);
			super.pointerPressed(x, y);
		}
	}

	/** Moves the selection one row; false at an end (not circular). */
	protected boolean navigate(boolean down) {
		int n = model.getSize(), i = getSelectedIndex() + (down ? 1 : -1);
		if (i < 0 || i >= n) {
			if (!circular || n == 0) {
				return false;
			}
			i = (i + n) % n;
		}
		setSelectedIndex(i);
		return true;
	}
}
