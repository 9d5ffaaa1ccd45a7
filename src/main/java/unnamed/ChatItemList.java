/*
 * Index list of contact entries that records in cursor the last index fetched through getItem.
 */
package unnamed;

import java.util.Vector;

final class ChatItemList extends IndexedList {

	private int cursor;

	public ChatItemList(Vector source) {
		super(source);
		cursor = 0;
	}

	public final Object getItem(int index) {
		cursor = index;
		return super.getItem(index);
	}

	/**
	 * Puts cursor back afterwards, so typed lookups leave it unchanged.
	 */
	public final ContactEntry getItemAt(int index) {
		int saved = cursor;
		ContactEntry result = (ContactEntry) getItem(index);
		cursor = saved;
		return result;
	}
}
