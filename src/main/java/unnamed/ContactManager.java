/*
 * Keeps an in-memory map from username to ContactEntry, built from stored chat-cache records, and
 * offers static helpers that read and change UserProfile contacts. The synchronized readers call
 * ensureLoaded first, so the map is filled on first use. The first logged-in load also registers
 * the shared instance for events: events 21 and 22 then refresh single entries, and event 266
 * drops the map so that the next read rebuilds it. Contact lookups and writes go straight to
 * ContactStorage, not the map, and setContact carries a blacklist change into several other
 * stores.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// 联系人管理器 - 处理联系人缓存和好友关系管理
public final class ContactManager implements EventHandler {
	// = 单例实例 =
	private static ContactManager instance = new ContactManager();

	// = 联系人缓存 =
	private static Hashtable contactCache;
	/**
	 * Set on the first logged-in load, so the event handlers are registered only once even when
	 * the map is rebuilt after event 266.
	 */
	private static boolean initialized = false;

	public ContactManager() {
	}

	// 事件处理
	public final void onEvent(int cmd, Object param1, Object param2) {
		switch (cmd) {
		case 21:
		case 22:
			// param1 must be a UserProfile. Its entry replaces any entry with the same username,
			// and nothing happens while the map is not loaded.
			UserProfile contact = (UserProfile) param1;
			if (contactCache != null && contact != null) {
				contactCache.put(contact.getUserName(), new ContactEntry(contact));
			}
			break;
		case 266:
			// With the map gone, the next synchronized reader reloads it from storage.
			contactCache = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Load contact cache from storage.
	 */
	private static boolean ensureLoaded() {
		if (!AccountMgr.isLoggedIn()) {
			return false;
		}
		if (contactCache != null) {
			return true;
		}
		if (!initialized) {
			initialized = true;
			EventCenter.regEventHandler(266, instance);
			EventCenter.regEventHandler(21, instance);
			EventCenter.regEventHandler(23, instance);
			EventCenter.regEventHandler(22, instance);
		}
		ContactStorage contactStorage = CacheMgr.getChatCache();
		Vector contactList = contactStorage.store.getAllRecords();
		if (contactList == null) {
			// With no records an empty map is kept, so this call returns false but the next call
			// finds a non-null map and returns true.
			contactCache = new Hashtable(1);
			return false;
		}
		contactCache = new Hashtable(contactList.size());
		Enumeration e = contactList.elements();
		while (e != null && e.hasMoreElements()) {
			// Each record is a byte array decoded by ContactEntry. Records without a username are
			// skipped, and a later record overwrites an earlier one with the same username.
			byte[] elem = (byte[]) e.nextElement();
			if (elem != null) {
				ContactEntry entry = new ContactEntry(elem);
				if (entry.username != null) {
					contactCache.put(entry.username, entry);
				}
			}
		}
		return true;
	}

	/**
	 * 得到所有联系人.
	 */
	public static synchronized Vector getAllContacts() {
		if (!ensureLoaded()) {
			return null;
		}
		// A new Vector of the cached entries in the map's iteration order; null when logged out.
		Vector contacts = new Vector(contactCache.size());
		Enumeration e = contactCache.elements();
		while (e.hasMoreElements()) {
			contacts.addElement(e.nextElement());
		}
		return contacts;
	}

	/**
	 * 得到联系人的别名或者昵称.
	 * 
	 * @param username
	 *            联系人的用户名.
	 * @return 联系人的别名或昵称.
	 */
	public static synchronized String getContactValue(String username) {
		// Gives the entry's alias, or "" when logged out, when username is null, or when no entry
		// exists for it.
		if (!ensureLoaded() || username == null) {
			return "";
		}
		if (!contactCache.containsKey(username)) {
			return "";
		}
		ContactEntry ce = (ContactEntry) contactCache.get(username);
		return ce.alias;
	}

	/**
	 * 通过用户名获得联系人.
	 * 
	 * @param username
	 *            联系人的用户名.
	 * @return 联系人
	 */
	public static UserProfile getContact(String username) {
		// Reads storage directly, so the result does not depend on whether the map is loaded.
		ContactStorage contactStorage = AccountPaths.getInstance()
				.getContactStorage();
		UserProfile profile = contactStorage.getContact(username);
		return profile;
	}

	/**
	 * 更新联系人.
	 * 
	 * @param pinp
	 *            联系人对象.
	 * @return 是否更新成功.
	 */
	private static boolean updateContact(UserProfile pinp) {
		if (pinp == null) {
			return false;
		}
		ContactStorage contactStorage = AccountPaths.getInstance()
				.getContactStorage();
		String strUserName = pinp.getUserName();
		boolean result = contactStorage.replaceContact(pinp);
		return result;
	}

	/**
	 * 设置联系人.
	 * 
	 * @param pinp
	 *            联系人对象.
	 * @param strName
	 *            联系人的用户名.
	 * @param bBlackList
	 *            是否是黑名单.
	 * @return 联系人不存在时为 false.
	 */
	public static boolean setContact(UserProfile pinp, String strName,
			FieldSpec info, boolean bBlackList) {
		// Returns false only when no profile is given and none is stored under strName. Later
		// store results do not change the true result.
		Logger.debug("ContactMgr", "setContact true IN");
		if (pinp == null) {
			pinp = getContact(strName);
		}
		if (pinp == null) {
			return false;
		}
		if (bBlackList) {
			pinp.setTypeFlag();
		} else {
			pinp.clearTypeFlag();
		}
		updateContact(pinp);

		// Only when clearing the flag: the contact goes to the image storage with the same fields
		// setStarred uses, then sync 5 runs.
		if (!bBlackList) {
			ImageStorage imageStorage = AccountPaths
					.getInstance().getImageStorage();
			imageStorage.add(new ConnectionInfo(pinp
					.getUserName(), pinp.getNickName(), pinp.getPyInitial(),
					pinp.getQuanPin(), pinp.getSex(), 511, pinp.getType(), pinp
							.getImgFlag(), pinp.getConRemark(), pinp
							.getConRemarkPYShort(), pinp.getConRemarkPYFull(),
					pinp.getConType(), pinp.getDomainList(), pinp
							.getChatroomNotify()));
			MMCore.getInstance().getSyncMgr().doSync(5);
		}
		int status = 1; // 取消
		if (bBlackList) {
			status = 2; // 添加
		}
		// Example: blacklisting gives status 2, so with an info state of 3 the friend group for
		// state 3 gets status 2 and its indexes are reloaded. getMimeType() must hold a decimal
		// number, or Long.parseLong throws NumberFormatException.
		if (info != null && info.getState() >= 0) {
			AccountPaths.getInstance().getEmojiStorage().updateFriendGroup(info.getState(),
					(int) Long.parseLong(info.getMimeType()), status);
			MMCore.getInstance().getQQFriendMgr().loadFriendIndexes(info.getState());
		}
		String strTmp = "";
		if (pinp != null) {
			strTmp = pinp.getMobile();
		}
		// 如果连接人电话为空，那么拿p_fieldspec中的key来试试
		if ((strTmp == null || strTmp.equals("")) && info != null) {
			strTmp = info.getKey();
		}
		if (strTmp == null || strTmp.equals("")) {
			Logger.debug("MobileFriendSetWeixinStatus",
					"ContactMgr updateByMobileMd5 NO NUMBER ");
		} else {
			// The MFC storage is matched by the MD5 of the number, not the number itself, and gets
			// the same status.
			String md5Mobile = Md5Util.md5(strTmp);
			AccountPaths.getInstance().getMfcStorage().updateByMobileMd5(md5Mobile, status);
		}
		return true;
	}

	public static boolean isStarred(UserProfile p) {
		if (p == null) {
			return false;
		}
		// Bit 0x08 of the type. For example, type 10 (2|8) is starred and type 2 is not.
		if ((p.getType() & 0x08) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasVerifyFlag(UserProfile p) {
		if (p == null) {
			return false;
		}
		// Any non-zero age level counts, not a single bit.
		if (p.getAgeLevel() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFriend(UserProfile p) {
		if (p == null) {
			return false;
		}
		if ((p.getType() & 0x01) != 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isChatroom(UserProfile c) {
		if (c == null || c.getUserName() == null) {
			return false;
		}
		return c.getUserName().endsWith("@chatroom");
	}

	public static boolean setStarred(UserProfile pinp, boolean starred) {
		// pinp must be non-null. A zero type is first set to 2, so starring type 0 gives 2|8 = 10
		// and unstarring it gives 2. The result is always true.
		if (pinp.getType() == 0) {
			pinp.setType(2); // default
		}
		if (starred) {
			pinp.setType(pinp.getType() | 0x08);
		} else {
			pinp.setType(pinp.getType() & ~0x08);
		}
		ConnectionInfo info = new ConnectionInfo(pinp.getUserName(), pinp
				.getNickName(), pinp.getPyInitial(), pinp.getQuanPin(), pinp
				.getSex(), 511, pinp.getType(), pinp.getImgFlag(), pinp
				.getConRemark(), pinp.getConRemarkPYShort(), pinp
				.getConRemarkPYFull(), pinp.getConType(), pinp.getDomainList(),
				pinp.getChatroomNotify());
		AccountPaths.getInstance().getImageStorage().add(info);
		updateContact(pinp);
		return true;
	}
}
