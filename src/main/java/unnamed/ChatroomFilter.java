/*
 * Keeps only the rows UserFilter would accept whose low flag bits are 3, and opens a chat view for
 * a clicked row.
 */
package unnamed;

import com.tencent.mm.ui.ChatView;

public final class ChatroomFilter extends UserFilter {

	public final boolean accept(ContactEntry entry) {
		if (!super.accept(entry)) {
			return false;
		}
		int flagGroup = ChatManager.getFlags(entry);
		return flagGroup == 3;
	}

	/**
	 * Reports every click as handled, including null rows.
	 */
	public final boolean handleItemClick(ContactEntry entry) {
		if (entry == null || entry.username == null) return true;
		ChatView.open(entry.username);
		return true;
	}
}
