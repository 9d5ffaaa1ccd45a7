/*
 * Lists contacts whose rank has bit 0x400 set, built from all contacts rather than from the mode-1
 * list. Its single watcher lets the user clear the star on one contact.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public final class FavoriteFilter extends ChatFilter {
	private ItemWatcher watcher;

	public final boolean accept(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		return (entry.rank & 0x400) != 0;
	}

	protected final boolean useSystemSource() {
		return false;
	}

	public final boolean supportsSelection() {
		return true;
	}

	public final boolean isDeletable(ContactEntry entry) {
		if (ChatManager.isSystemItem(entry)) {
			return false;
		} else {
			return true;
		}
	}

	public final ItemWatcher[] getWatchers() {
		return (new ItemWatcher[] { watcher });
	}

	/**
	 * Ignores other watchers. Looks up the profile by the row's kind id in contact storage and
	 * clears its star, returning without change if the storage or the record is missing.
	 */
	public final void onItemClick(ItemWatcher sender, ContactEntry selected) {
		if (sender != watcher) {
			return;
		}
		if (selected != null) {
			ContactStorage contacts = AccountPaths.getInstance().getContactStorage();
			if (contacts == null) {
				return;
			}
			UserProfile user = (UserProfile) contacts.store.getRecordById(selected.kind);
			if (user == null) {
				return;
			}
			ContactManager.setStarred(user, false);
		}
	}

	public FavoriteFilter() {
		watcher = new ItemWatcher(LocaleStrings.instance2.moveOutOfBl);
	}
}
