/*
 * Filters the mode-1 list down to plain contacts other than the current user and any excluded
 * names. It can also prepend a synthetic choose-from-group row that opens a contact picker. The
 * static exclusion list and chooser switch are read while the list is built, and reset clears
 * them; ChatManager.release calls reset.
 */
package unnamed;

import com.tencent.mm.ui.ContactPickerView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import java.util.Vector;

public final class GroupChooserFilter extends ChatFilter {
	
	private static Vector excludedNames = null;
	private static boolean hasGroupChooser = false;

	public static void setExcludedNames(Vector names) {
		excludedNames = names;
	}

	public static void enableGroupChooser(boolean enable) {
		hasGroupChooser = enable;
	}

	public final boolean accept(ContactEntry entry) {
		if (!super.accept(entry)) {
			return false;
		}
		// Requires a rank of exactly 4, the value computeFlags gives an ordinary contact with no
		// extra bits; ranks such as 3, 258 or 1028 fail.
		if (entry.rank == 4) {
			if (ChatManager.getSelfUsername().equals(entry.username)) {
				return false;
			}
			return excludedNames == null || !excludedNames.contains(entry.username);
		}
		return false;
	}

	protected final Vector filterList(ChatItemList items) {
		if (items == null || items.size() == 0) {
			return null;
		}
		Vector result = new Vector(items.size() / 2);
		boolean hasSpecial = false;
		for (int i = 0; i < items.size(); i++) {
			ContactEntry entry = items.getItemAt(i);
			if (accept(entry)) {
				entry.hidden = false;
				entry.starred = false;
				result.addElement(entry);
			}
			// Checked for every row, accepted or not; a row whose rank is exactly 3 triggers the
			// extra row.
			if (hasGroupChooser && ChatManager.isSpecialType(entry)) {
				hasSpecial = true;
			}
		}

		// Rank 32768 sets bit 0x8000, so isTop holds and addGroupTitles gives this row no title;
		// the row is placed first.
		if (hasGroupChooser && hasSpecial) {
			ContactEntry entry = new ContactEntry();
			entry.username = "chooseGroup@hardcode";
			entry.rank = 32768;
			entry.alias = LocaleStrings.instance2.hardCodeConDisNameChooseFromGroup;
			entry.sortName = "";
			entry.pinyin = "";
			result.insertElementAt(entry, 0);
		}
		return result;
	}

	public final boolean handleItemClick(ContactEntry entry) {
		if (entry == null || entry.username == null) return false;
		if (entry.username.equals("chooseGroup@hardcode")) {
			Object param[] = {
				new Integer(32), new Boolean(false), LocaleStrings.instance2.hardCodeConDisNameChooseFromGroup, null
			};
			ViewManager.pushView(new ContactPickerView(param));
			return true;
		}
		return false;
	}

	public final void reset() {
		excludedNames = null;
		hasGroupChooser = false;
	}

}
