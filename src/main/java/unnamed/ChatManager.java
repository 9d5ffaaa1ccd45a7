/*
 * Keeps one lazily built, sorted contact list per mode (1, 8, 16 and 32), each filled and filtered
 * by its own ChatFilter. Events 21 (add), 22 (update) and 23 (remove) keep the list current, and
 * each change posts event 438 with the affected indices. Lists of 50 or more rows get synthetic
 * group title rows, one before each run of entries sharing an index label, and insertions and
 * removals maintain them. Static helpers read bit fields of an entry's rank, and computeFlags
 * builds such a value from a user profile. Separate tables track selected and toggled account
 * names.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ChatManager implements EventHandler {

	/**
	 * Names that computeFlags and isSystemName treat as system accounts; the smaller arrays below
	 * pick the names that get their own rank values.
	 */
	private static String systemAccountNames[] = {
		"weixin", "weibo", "fmessage", "floatbottle", "medianote", "qmessage", "qqmail", "tmessage", "masssend", "newsapp", "blogapp", 
		"filehelper"
	};
	/**
	 * isSystemItem treats entries with these usernames as system items, so the filters refuse to
	 * delete them.
	 */
	private static String prioritizedNames[] = { "fmessage", "weixin" };
	private static String fmessageNames[] = { "fmessage" };
	private static String weixinNames[] = { "weixin" };
	private Vector items;
	private Vector otherItems;
	/**
	 * Keys are usernames and values are placeholder objects, so both tables act as sets.
	 */
	private Hashtable selectedNames;
	private Hashtable toggledNames;
	private int type;
	private ChatItemList itemList;
	private ChatFilter filter;
	public static ChatManager userInstance;
	private static ChatManager groupInstance;
	private static ChatManager topInstance;
	private static ChatManager chatroomInstance;
	/**
	 * groupTitleActive gates the title upkeep in insertGroupTitleAt and removeItemAt, and
	 * groupTitlesAdded keeps addGroupTitles from running twice. addGroupTitles sets both, and
	 * removeGroupTitles clears both.
	 */
	private boolean groupTitleActive;
	private boolean groupTitlesAdded;
	/**
	 * Title ids count up from Integer.MAX_VALUE - 255, one per title created, shared across all
	 * instances.
	 */
	private static int nextGroupId = 2147483392;
	/**
	 * Filled by getSelfUsername and cleared by clearInstances.
	 */
	private static String selfUsername = null;

	/**
	 * Returns the shared instance for mode 1, 16, 32 or 8, creating it with its filter on first
	 * use; any other mode returns null. Mode 1 relies on UserFilter not using the system source,
	 * because userInstance is assigned only after the constructor, which builds the list, has
	 * returned.
	 */
	public static ChatManager getInstance(int mode) {
		switch (mode) {
			case 1: // '\001'
				if (userInstance == null) {
					userInstance = new ChatManager(mode, new UserFilter());
				}
				return userInstance;
			case 16: // '\020'
				if (groupInstance == null) {
					groupInstance = new ChatManager(mode, new GroupChooserFilter());
				}
				return groupInstance;
			case 32: // ' '
				if (chatroomInstance == null) {
					chatroomInstance = new ChatManager(mode, new ChatroomFilter());
				}
				return chatroomInstance;
			case 8: // '\b'
				if (topInstance == null) {
					topInstance = new ChatManager(mode, new FavoriteFilter());
				}
				return topInstance;
		}
		return null;
	}

	/**
	 * Drops the 8, 16 and 32 instances without unregistering their handlers; the mode-1 instance
	 * stays.
	 */
	public static void resetInstances() {
		topInstance = null;
		groupInstance = null;
		chatroomInstance = null;
	}

	/**
	 * Resets the filter, and unregisters the event handlers for every mode except 1, whose
	 * handlers are removed only by clearInstances.
	 */
	public final void release() {
		if (filter != null) {
			filter.reset();
		}
		if (type != 1) {
			ChatManager self = this;
			EventCenter.unregEventHandler(21, self);
			EventCenter.unregEventHandler(22, self);
			EventCenter.unregEventHandler(23, self);
		}
	}

	public static void clearInstances() {
		if (userInstance != null) {
			EventCenter.unregEventHandler(21, userInstance);
			EventCenter.unregEventHandler(22, userInstance);
			EventCenter.unregEventHandler(23, userInstance);
		}
		userInstance = null;
		selfUsername = null;
		chatroomInstance = null;
	}

	private ChatManager() {
		type = 0;
		groupTitleActive = false;
		groupTitlesAdded = false;
	}

	/**
	 * The filter must be stored before createItemList runs, and the list must exist before
	 * addGroupTitles inspects it. Handlers are registered last, so events arrive only once the
	 * list is built.
	 */
	private ChatManager(int type, ChatFilter filter) {
		selectedNames = new Hashtable();
		toggledNames = new Hashtable();
		items = new Vector();
		otherItems = new Vector();
		new Vector();
		this.type = 0;
		groupTitleActive = false;
		groupTitlesAdded = false;
		this.type = type;
		this.filter = filter;
		ChatManager self = this;
		itemList = self.filter.createItemList();
		self.addGroupTitles();
		EventCenter.regEventHandler(21, self);
		EventCenter.regEventHandler(22, self);
		EventCenter.regEventHandler(23, self);
	}

	/**
	 * Handles event 22 for a changed profile. If the filter now rejects it, any row with that id
	 * is removed and 438 is posted with its old index. Otherwise, a matching row with the same low
	 * flag bits and the same alias reference is replaced in place, with no event. Any other update
	 * is inserted or moved to its sorted position, and 438 carries the old and new index, where -1
	 * means none.
	 */
	private void handleMessageEvent(Object eventData) {
		if (!(eventData instanceof UserProfile)) return;
		UserProfile updated = (UserProfile) eventData;
		if (updated == null || itemList == null) return;
		ContactEntry candidate = new ContactEntry(updated);
		if (shouldSkip(candidate)) {
			int idx = indexOfItemId(updated.getId());
			if (idx != -1) {
				removeItemAt(idx, candidate);
				removeGroupTitles();
				EventCenter.postEvent(438, idx);
				return;
			}
			return;
		}
		int targetId = updated.getId();
		ContactEntry found = null;
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				ContactEntry item = itemList.getItemAt(i);
				if (item != null && targetId == item.kind) {
					found = item;
					break;
				}
			}
		}
		ContactEntry existing = found;
		ContactEntry oldEntry = existing;
		ContactEntry newEntry = candidate;
		boolean sameFlagsAndAlias = false;
		if (oldEntry != null && getFlags(oldEntry) == getFlags(newEntry)
				&& (oldEntry != null && newEntry.alias == oldEntry.alias ? true : false) != false) {
			sameFlagsAndAlias = true;
		}
		if (sameFlagsAndAlias) {
			int idx = indexOfItemId(updated.getId());
			itemList.replaceItem(idx, candidate);
			return;
		}
		int oldIndex = -1;
		int newIndex = -1;
		if (existing == null) {
			// Hidden profiles are kept out only when they are new; an existing row is moved even
			// if the update hides it.
			if (isHidden(candidate)) {
				return;
			}
			newIndex = insertItem(candidate);
			addGroupTitles();
		} else {
			oldIndex = removeItemById(existing.kind);
			newIndex = insertItem(candidate);
		}
		EventCenter.postEvent(438, new Integer(oldIndex), new Integer(newIndex));
	}

	/**
	 * Handles event 23, whose data is the Integer id of the row to remove; 438 then carries the
	 * removed index or -1.
	 */
	private void handleIndexEvent(Object eventData) {
		if (eventData instanceof Integer) {
			getIndexById(((Integer) eventData).intValue());
			int idx = removeItemById(((Integer) eventData).intValue());
			removeGroupTitles();
			EventCenter.postEvent(438, idx);
		}
	}

	/**
	 * Event 21 adds a new profile at its sorted position if the filter accepts it and it is not
	 * hidden. Events 22 and 23 go to the handlers above, and other types are ignored.
	 */
	public final void onEvent(int eventType, Object eventData, Object bundle) {
		switch (eventType) {
			case 21:
				if (eventData instanceof UserProfile) {
					UserProfile u = (UserProfile) eventData;
					ChatManager self = this;
					ContactEntry candidate = new ContactEntry(u);
					if (!self.shouldSkip(candidate)) {
						if (!isHidden(candidate)) {
							int newIndex = self.insertItem(candidate);
							self.addGroupTitles();
							EventCenter.postEvent(438, new Integer(newIndex));
							return;
						}
					}
				}
				return;
			case 22:
				handleMessageEvent(eventData);
				return;
			case 23:
				handleIndexEvent(eventData);
				return;
		}
		return;
	}

	/**
	 * Clears only the selection state, not the displayed list.
	 */
	public final void clearAll() {
		selectedNames.clear();
		toggledNames.clear();
		items.removeAllElements();
		otherItems.removeAllElements();
	}

	public final ChatFilter getFilter() {
		return filter;
	}

	/**
	 * Replaces the selection with the given names. Any name not in contact storage gets a
	 * placeholder profile, which is created and stored first, and the items are then sorted. A
	 * null or empty array leaves the previous selection untouched.
	 */
	public final void setAccountNames(String names[]) {
		if (names == null || names.length <= 0) {
			return;
		}
		selectedNames.clear();
		items.removeAllElements();
		ContactStorage storage = AccountPaths.getInstance().getContactStorage();
		UserProfile user;
		for (int i = 0; i < names.length; i++) {
			user = storage.getContact(names[i]);
			if (user == null) {
				user = UserProfile.newBuilder().setType(0).setTitle(names[i]).setSubtitle("").setDescription("").setLinkUrl("").setFlags(0).setPosition(4)
						.build();
				storage.addContact(user);
			}
			selectedNames.put(user.getUserName(), new Object());
			items.addElement(new ContactEntry(user));
		}

		AppSupport.sortVector(items);
	}

	/**
	 * Adds the name if absent and removes it if present, so two calls cancel out.
	 */
	public final void toggleAccountName(String toggledName) {
		if (toggledNames.get(toggledName) == null) {
			toggledNames.put(toggledName, new Object());
			return;
		} else {
			toggledNames.remove(toggledName);
			return;
		}
	}

	/**
	 * Returns a new Vector of the keys, in Hashtable enumeration order.
	 */
	public final Vector getToggledNames() {
		Vector names = new Vector();
		for (Enumeration keys = toggledNames.keys(); keys.hasMoreElements(); names.addElement((String) keys.nextElement())) {
		}
		return names;
	}

	/**
	 * Linear search that matches the id against each row's kind; returns -1 when the id is absent
	 * or the list is empty.
	 */
	public final int getIndexById(int targetId) {
		if (itemList == null || 0 == itemList.size()) {
			return -1;
		}
		int foundIndex = -1;
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry item = itemList.getItemAt(i);
			if (item.kind == targetId) {
				foundIndex = i;
				break;
			}
		}

		return foundIndex;
	}

	/**
	 * Sets the alias of rows that have a username and share any rank bit with 8454. "weixin" and
	 * "fmessage" get fixed localized titles, rows whose low flag bits are 3 get the chat room
	 * title, and all others keep their alias. For example, computeFlags gives "weixin" 260, which
	 * shares bits with 8454.
	 */
	public final void updateItemTitles() {
		if (itemList == null) {
			return;
		}
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry item = itemList.getItemAt(i);
			String title = null;
			ContactEntry checked = item;
			ContactEntry target = item;
			if (checked.username != null && (8454 & target.rank) != 0) {
				String u = target.username;
				if (u.equals("weixin")) {
					title = LocaleStrings.instance2.plugDisNameWTeam;
				} else if (u.equals("fmessage")) {
					title = LocaleStrings.instance2.plugDisNameFmsg;
				} else if (3 == getFlags(target)) {
					title = LocaleStrings.instance2.chatRoomGroupTitle;
				} else {
					continue;
				}
				target.alias = title;
			}
		}

	}

	/**
	 * Runs once, and only on lists of 50 or more rows. Each row without bit 0x8000 whose index
	 * label differs from the last label seen gets a title inserted before it. The loop then meets
	 * that same row at i + 1 and finds the label unchanged, so the row is not titled twice. For
	 * labels A, A, B the list becomes title A, A, A, title B, B.
	 */
	private void addGroupTitles() {
		if (groupTitlesAdded) {
			return;
		}
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		if (itemList.size() < 50) {
			return;
		}
		String lastLabel = "";
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry entry = itemList.getItemAt(i);
			if (entry != null) {
				ContactEntry checked = entry;
				boolean notTop = (checked == null ? false : (checked.rank & 0x8000) == 0);
				if (notTop) {
					String label = entry.indexLabel();
					if (!label.equals(lastLabel)) {
						lastLabel = label;
						ContactEntry title = createGroupTitle(entry, lastLabel);
						itemList.insertAt(title, i);
					}
				}
			}
		}

		groupTitlesAdded = true;
		groupTitleActive = true;
	}

	private static ContactEntry createGroupTitle(ContactEntry entry, String label) {
		if (entry == null) {
			return null;
		}
		if (StringUtils.isEmpty(label)) {
			label = entry.indexLabel();
		}
		ContactEntry e = new ContactEntry();
		e.rank = 0x2000 | getFlags(entry);
		e.sortName = label;
		e.pinyin = e.sortName;
		e.alias = label;
		e.username = new StringBuffer().append(label).append("@groupTitle").toString();
		e.kind = nextGroupId++;
		return e;
	}

	/**
	 * Called after entry has been placed at index. Adds a title before it when it is the first row
	 * or when the row above has a different index label, and does nothing unless titles are
	 * active. The result tells whether a title was inserted, which shifts the entry to index + 1.
	 */
	private boolean insertGroupTitleAt(ContactEntry entry, int index) {
		if (!groupTitleActive) {
			return false;
		}
		if (itemList == null || itemList.size() <= index) {
			return false;
		}
		if (index == 0) {
			ContactEntry e = createGroupTitle(entry, null);
			itemList.insertAt(e, index);
			return true;
		}
		ContactEntry prev = itemList.getItemAt(index - 1);
		String prevLabel = prev.indexLabel();
		if (prevLabel.equals(entry.indexLabel())) {
			return false;
		}
		ContactEntry e = createGroupTitle(entry, null);
		itemList.insertAt(e, index);
		return true;
	}

	/**
	 * Strips every title row, but only when titles are present and the list, titles included, has
	 * at most 50 rows; larger lists keep their titles.
	 */
	private void removeGroupTitles() {
		if (!groupTitleActive) {
			return;
		}
		if (!groupTitlesAdded) {
			return;
		}
		if (itemList == null || itemList.size() == 0) {
			return;
		}
		if (itemList.size() > 50) {
			return;
		}
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry entry = itemList.getItemAt(i);
			if (entry != null && isGroupTitle(entry)) {
				itemList.removeAt(i);
				// Step back so that the row shifted into this slot is checked too.
				i--;
			}
		}

		groupTitlesAdded = false;
		groupTitleActive = false;
	}

	/**
	 * Collects only title rows whose alias is at most two characters long; returns null when the
	 * list is empty.
	 */
	public final Vector getVisibleItems() {
		if (itemList == null || itemList.size() == 0) {
			return null;
		}
		Vector visible = new Vector(8);
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry entry = itemList.getItemAt(i);
			if (entry != null && isGroupTitle(entry) && entry.alias != null && entry.alias.length() <= 2) {
				visible.addElement(entry);
			}
		}

		return visible;
	}

	/**
	 * Inserts before the first row that entry compares lower than, so entries that compare equal
	 * go after existing ones; otherwise the entry is appended. Returns the entry's final index,
	 * counting any title added before it. For an empty list the loop never runs, and the fallback
	 * appends at index 0.
	 */
	private int insertItem(ContactEntry entry) {
		if (entry == null || itemList == null) {
			return -1;
		}
		int result = -1;
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry e = itemList.getItemAt(i);
			if (e == null) {
				continue;
			}
			int cmp = entry.compareTo(e);
			if (cmp < 0) {
				itemList.insertAt(entry, i);
				if (insertGroupTitleAt(entry, i)) {
					i++;
				}
				result = i;
				break;
			}
			if (i == itemList.size() - 1) {
				itemList.append(entry);
				insertGroupTitleAt(entry, itemList.size() - 1);
				result = itemList.size() - 1;
				break;
			}
		}

		if (result == -1) {
			itemList.append(entry);
			result = itemList.size() - 1;
		}
		return result;
	}

	/**
	 * Removes the first row whose kind equals id and returns its former index, or -1.
	 */
	private int removeItemById(int id) {
		if (itemList == null) {
			return -1;
		}
		int result = -1;
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry entry = itemList.getItemAt(i);
			if (entry == null || id != entry.kind) {
				continue;
			}
			removeItemAt(i, entry);
			result = i;
			break;
		}

		return result;
	}

	/**
	 * After removing the row, drops the title above it when the row was the last of its label
	 * group, that is, when the next row's label differs or there is no next row, and the row above
	 * is a title. Index 0 is not checked, and the given index is returned unchanged.
	 */
	private int removeItemAt(int index, ContactEntry entry) {
		if (itemList == null || index < 0 || index >= itemList.size()) {
			return -1;
		}
		if (entry == null) {
			entry = itemList.getItemAt(index);
		}
		itemList.removeAt(index);
		int i = index;
		ContactEntry e = entry;
		ChatManager self = this;
		if (self.groupTitleActive && self.itemList != null && self.itemList.size() >= i && i > 0) {
			if (i < self.itemList.size()) {
				ContactEntry next = self.itemList.getItemAt(i);
				if (next.indexLabel().equals(e.indexLabel())) {
					return index;
				}
			}
			ContactEntry prev = self.itemList.getItemAt(i - 1);
			if (isGroupTitle(prev)) {
				self.itemList.removeAt(i - 1);
			}
		}
		return index;
	}

	private int indexOfItemId(int id) {
		if (itemList == null) {
			return -1;
		}
		int result = -1;
		for (int i = 0; i < itemList.size(); i++) {
			ContactEntry entry = itemList.getItemAt(i);
			if (entry == null || id != entry.kind) {
				continue;
			}
			result = i;
			break;
		}

		return result;
	}

	/**
	 * True for null or when no filter is set; otherwise true when the filter rejects the entry.
	 */
	private boolean shouldSkip(ContactEntry entry) {
		if (entry == null) {
			return true;
		}
		if (filter != null) {
			return !filter.accept(entry);
		}
		return true;
	}

	public final IndexedList getItemList() {
		return itemList;
	}

	/**
	 * A null array or null name counts as absent.
	 */
	private static boolean containsName(String names[], String name) {
		if (names == null || name == null) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (name.equals(names[i])) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the low four rank bits, and null yields 527. For a starred chat room, computeFlags
	 * gives 3 | 1024 = 1027, of which this keeps 3.
	 */
	public static int getFlags(ContactEntry entry) {
		if (entry == null) {
			return 527;
		}
		return entry.rank & 0xf;
	}

	public static boolean isHidden(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		return (entry.rank & 0x200) != 0;
	}

	/**
	 * Rank bit 0x2000 marks the title rows made by createGroupTitle.
	 */
	public static boolean isGroupTitle(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		return (entry.rank & 0x2000) != 0;
	}

	/**
	 * Exact match, so any extra bit, such as the 1024 from computeFlags, makes this false.
	 */
	public static boolean isSpecialType(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		return entry.rank == 3;
	}

	public static boolean isTop(ContactEntry entry) {
		if (entry == null) {
			return false;
		}
		return (entry.rank & 0x8000) != 0;
	}

	/**
	 * Null counts as a system item, as do title rows and the usernames in prioritizedNames.
	 */
	public static boolean isSystemItem(ContactEntry entry) {
		if (entry == null) {
			return true;
		}
		return isGroupTitle(entry) || (entry != null && containsName(prioritizedNames, entry.username));
	}

	public static int computeFlags(UserProfile user) {
		if (user == null || StringUtils.isEmpty(user.getUserName())) {
			return 527;
		}
		String username = user.getUserName();
		int flags = 0;
		if (ContactManager.isStarred(user)) {
			flags |= 1024;
		}
		if (!ContactManager.isFriend(user)) {
			flags |= 2048;
		}
		if (ContactManager.hasVerifyFlag(user)) {
			flags |= 4096;
		}
		if (username.endsWith("@chatroom")) {
			return 3 | flags;
		}
		if (username.endsWith("@hardcode")) {
			return 0;
		}
		if (containsName(systemAccountNames, username)) {
			if (containsName(fmessageNames, username)) {
				return 258 | flags;
			}
			if (containsName(weixinNames, username)) {
				return 260 | flags;
			}
			return 783 | flags;
		}
		return 4 | flags;
	}

	/**
	 * Caches the name read from voice storage key 0; the read repeats while the cached value is
	 * null or empty.
	 */
	public static String getSelfUsername() {
		if (StringUtils.isEmpty(selfUsername)) {
			selfUsername = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
		}
		return selfUsername;
	}

	public static boolean isSystemName(String name) {
		return containsName(systemAccountNames, name);
	}

	/**
	 * ChatFilter reads the mode-1 list through this method.
	 */
	static ChatItemList getItemListOf(ChatManager manager) {
		return manager.itemList;
	}


}
