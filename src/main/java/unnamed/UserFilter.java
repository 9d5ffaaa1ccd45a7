/*
 * Builds its list from ContactManager's full contact list using the base accept rule, with
 * selection on and a single delete watcher.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public class UserFilter extends ChatFilter {
	private ItemWatcher watcher;

	protected final boolean useSystemSource() {
		return false;
	}

	public final boolean supportsSelection() {
		return true;
	}

	public final ItemWatcher[] getWatchers() {
		return (new ItemWatcher[] { watcher });
	}

	/**
	 * Acts only for its own watcher, and clears messages with the user only when setContact
	 * reports success.
	 */
	public final void onItemClick(ItemWatcher sender, ContactEntry selected) {
		if (sender != watcher) return;
		if (selected != null) {
			boolean result = ContactManager.setContact(null, selected.username, null, false);
			if (result) {
				ChattingMgr.clearMsgs(selected.username, true);
			}
		}
	}

	public final boolean isDeletable(ContactEntry entry) {
		if (ChatManager.isSystemItem(entry)) {
			return false;
		} else {
			return true;
		}
	}

	public UserFilter() {
		watcher = new ItemWatcher(LocaleStrings.instance2.deleteContact);
	}
}
