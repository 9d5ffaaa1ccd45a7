/*
 * Stand-in for the toolkit's list (LWUIT List), named ListComponent; ListView, ListBox and
 * SessionView's ItemList are the same class. This part holds the model and the renderer; drawing,
 * scrolling and selection are added on top of it.
 */
package unnamed;

import java.util.Vector;

public class ListComponent extends Component {

	private IndexedList model;
	private ItemRenderer renderer;

	public ListComponent() {
		this(new IndexedList());
	}

	public ListComponent(Vector items) {
		this(new IndexedList(items));
	}

	public ListComponent(IndexedList model) {
		this.model = model;
		setFocusable(true);
	}

	public void setModel(IndexedList model) {
		this.model = model;
		revalidate();
	}

	public IndexedList getModel() {
		return model;
	}

	public void setRenderer(ItemRenderer renderer) {
		this.renderer = renderer;
		revalidate();
	}

	public ItemRenderer getRenderer() {
		return renderer;
	}
}
