/*
 * Stand-in for the toolkit's list model (LWUIT DefaultListModel), named IndexedList;
 * SessionListModel is the same class. Holds the entries and the selected index and tells its
 * listeners of changes (DataChangedListener types: 0 changed, 1 added, 2 removed).
 */
package unnamed;

import java.util.Vector;

public class IndexedList {

	private final Vector items;
	private int selected;
	private final Vector dataListeners = new Vector();
	private final Vector selectionListeners = new Vector();

	public IndexedList() {
		this(new Vector());
	}

	/** A null Vector is an empty list. */
	public IndexedList(Vector items) {
		this.items = items != null ? items : new Vector();
	}

	public IndexedList(Object[] items) {
		this(new Vector(items.length));
		for (int i = 0; i < items.length; i++) {
			this.items.addElement(items[i]);
		}
	}

	public Object getItem(int index) {
		return index >= 0 && index < items.size() ? items.elementAt(index) : null;
	}

	public Object getItemAt(int index) {
		return getItem(index);
	}

	public int getSize() {
		return items.size();
	}

	public int size() {
		return getSize();
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		int old = selected;
		selected = index;
		for (int i = 0; i < selectionListeners.size(); i++) {
			((SelectionListener) selectionListeners.elementAt(i)).selectionChanged(old, index);
		}
	}

	public void addItem(Object item) {
		items.addElement(item);
		fire(1, items.size() - 1);
	}

	public void append(Object item) {
		addItem(item);
	}

	public void insertAt(Object item, int index) {
		items.insertElementAt(item, index);
		fire(1, index);
	}

	public void removeItem(int index) {
		if (index < 0 || index >= items.size()) {
			return;
		}
		items.removeElementAt(index);
		if (selected >= items.size() && selected > 0) {
			selected = items.size() - 1;
		}
		fire(2, index);
	}

	public void removeAt(int index) {
		removeItem(index);
	}

	public void removeItemAt(int index) {
		removeItem(index);
	}

	public void removeAll() {
		items.removeAllElements();
		selected = 0;
		fire(2, -1);
	}

	public void setItem(int index, Object item) {
		items.setElementAt(item, index);
		fire(0, index);
	}

	public void replaceItem(int index, Object item) {
		setItem(index, item);
	}

	public void addDataChangedListener(DataChangedListener l) {
		dataListeners.addElement(l);
	}

	public void removeDataChangedListener(DataChangedListener l) {
		dataListeners.removeElement(l);
	}

	public void addSelectionListener(SelectionListener l) {
		selectionListeners.addElement(l);
	}

	public void removeSelectionListener(SelectionListener l) {
		selectionListeners.removeElement(l);
	}

	private void fire(int type, int index) {
		for (int i = 0; i < dataListeners.size(); i++) {
			((DataChangedListener) dataListeners.elementAt(i)).dataChanged(type, index);
		}
	}
}
