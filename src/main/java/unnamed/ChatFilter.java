/*
 * Decides which contact entries a chat list shows and builds that list, either by filtering the
 * list held by the mode-1 ChatManager or by scanning every contact from ContactManager, as
 * useSystemSource selects. Subclasses override accept, the source choice and the click, watcher
 * and selection hooks. ChatManager calls createItemList when it is built, accept on each change,
 * and reset on release.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ChatFilter {

	/**
	 * Rejects null and any entry whose rank has bit 0x400 or 0x800 set, the values computeFlags
	 * uses for starred and non-friend users; for example, rank 4 passes and rank 1028 fails.
	 */
	public boolean accept(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		if ((entry.rank & 0x400) != 0) {
			return false;
		}
		return (entry.rank & 0x800) == 0;
	}

	public final ChatItemList createItemList() {
		Vector result = null;
		// The system source reuses the mode-1 manager's list, creating that manager first if
		// needed.
		if (useSystemSource()) {
			if (ChatManager.userInstance == null) {
				ChatManager.userInstance = ChatManager.getInstance(1);
			}
			result = filterList(ChatManager.getItemListOf(ChatManager.userInstance));
		} else {
			ChatFilter self = this;
			Vector buffer = new Vector();
			// Skips hidden entries (rank bit 0x200) before calling accept, then sorts; a null
			// contact list gives an empty list rather than null.
			Vector list = ContactManager.getAllContacts();
			if (list == null) {
				result = buffer;
			} else {
				buffer.ensureCapacity(list.size());
				for (Enumeration iter = list.elements(); iter.hasMoreElements();) {
					ContactEntry entry = (ContactEntry) iter.nextElement();
					if (ChatManager.isHidden(entry)) {
						continue;
					}
					if (self.accept(entry)) {
						buffer.addElement(entry);
					}
				}

				AppSupport.sortVector(buffer);
				result = buffer;
			}
		}
		Vector finalList = result;
		return new ChatItemList(finalList);
	}

	protected Vector filterList(ChatItemList items) {
		if (items == null || items.size() == 0) {
			return null;
		}
		// Capacity starts at half the source size. Each accepted entry has hidden and starred
		// cleared before it is added.
		Vector result = new Vector(items.size() / 2);
		for (int i = 0; i < items.size(); i++) {
			ContactEntry entry = items.getItemAt(i);
			if (accept(entry)) {
				entry.hidden = false;
				entry.starred = false;
				result.addElement(entry);
			}
		}

		return result;
	}

	protected boolean useSystemSource() {
		return true;
	}

	public void reset() {
	}

	public boolean supportsSelection() {
		return false;
	}

	public boolean isDeletable(ContactEntry entry) {
		return false;
	}

	public ItemWatcher[] getWatchers() {
		return null;
	}

	public void onItemClick(ItemWatcher watcher, ContactEntry entry) {
	}

	public boolean handleItemClick(ContactEntry entry) {
		return false;
	}

	public ChatFilter() {
	}
}
