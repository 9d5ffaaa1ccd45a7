/*
 * Models one contact in a sorted contact list, built either from a tagged byte buffer or from a
 * UserProfile, and supplies its section label and its ordering. The profile constructor takes
 * sortName and pinyin from remark pinyin, then name pinyin, then the display name. sortLetter
 * turns the first usable character into a section letter through letterOf, and both indexLabel and
 * compareTo use it. Ranks from ChatManager order entries before letters and names do.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public final class ContactEntry implements ComparableItem {
	public int kind;
	public String username;
	public String alias;
	public int rank;
	public String sortName;
	public String pinyin;
	public boolean starred;
	public boolean hidden;

	public ContactEntry() {
	}

	/**
	 * Reads fields 1 to 6 until the buffer ends and skips other field numbers; starred and hidden
	 * are never filled here.
	 */
	public ContactEntry(byte[] data) {
		TaggedBuffer buffer = new TaggedBuffer(data);
		while (!buffer.isAtEnd()) {
			int tag = buffer.readFieldNumber();
			if (tag == 1) {
				this.username = buffer.readString();
			} else if (tag == 2) {
				this.alias = buffer.readString();
			} else if (tag == 3) {
				this.kind = buffer.readVarInt();
			} else if (tag == 4) {
				this.rank = buffer.readVarInt();
			} else if (tag == 5) {
				this.sortName = buffer.readString();
			} else if (tag == 6) {
				this.pinyin = buffer.readString();
			} else {
				buffer.skipField();
			}
		}
	}

	/**
	 * A null profile leaves every field at its default, with sortName and pinyin null rather than
	 * empty.
	 */
	public ContactEntry(UserProfile contact) {
		if (contact == null) {
			return;
		}
		kind = contact.getId();
		username = contact.getUserName();
		alias = groupNameOf(contact);
		rank = ChatManager.computeFlags(contact);
		this.sortName = "";
		this.pinyin = "";
		if (contact != null) {
			String remarkShort = contact.getConRemarkPYShort();
			String initial;
			// Fallback order: the remark's short and full pinyin, then the name initials with the
			// full pinyin, else the display name with empty pinyin.
			if (!StringUtils.isEmpty(remarkShort)) {
				this.sortName = remarkShort;
				this.pinyin = contact.getConRemarkPYFull();
			} else if (!StringUtils.isEmpty(initial = contact.getPyInitial())) {
				this.sortName = initial;
				this.pinyin = contact.getQuanPin();
			} else {
				this.sortName = alias;
			}
		}
	}

	public final String indexLabel() {
		int rank = ChatManager.getFlags(this);
		return rank == 2 ? "@" : (rank == 3 ? LocaleStrings.current.chatRoomGroupTitle : (rank == 1 ? "*" : this.sortLetter()));
	}

	private String sortLetter() {
		// Uses the first character of pinyin, then of sortName, then of alias; when all three are
		// empty it maps a space, which yields "#".
		return !(StringUtils.isEmpty(pinyin)) ? letterOf(pinyin.charAt(0)) : (!(StringUtils.isEmpty(sortName)) ? letterOf(sortName.charAt(0)) : (!(StringUtils.isEmpty(alias)) ? letterOf(alias.charAt(0)) : letterOf(' ')));
	}

	private static String letterOf(char ch) {
		// Example: 'b' gives (char)(65 + 1), which is "B"; '7' gives "0~9"; any character outside
		// ASCII digits and letters gives "#".
		return ch >= 48 && ch <= 57 ? "0~9" : (ch >= 97 && ch <= 122 ? new StringBuffer().append((char) (65 + (ch - 97))).toString() : (ch >= 65 && ch <= 90 ? new StringBuffer().append(ch).toString() : "#"));
	}

	public static String specialGroupName(String username) {
		if (username == null) {
			return null;
		} else if(username.equals("weixin")) {
			return LocaleStrings.current.plugDisNameWTeam;
		} else if(username.equals("fmessage")) {
			return LocaleStrings.current.plugDisNameFmsg;
		}
		return null;
	}

	public static String groupNameOf(UserProfile contact) {
		if (contact == null || contact.getUserName() == null) {
			return "";
		}
		String username = contact.getUserName();
		String special = specialGroupName(username);
		if (special != null) {
			return special;
		}
		String alias = StringUtils.isEmpty(contact.getConRemark()) ? (StringUtils.isEmpty(contact.getNickName()) ? username : contact.getNickName()) : contact.getConRemark();
		// Names ending in "@chatroom" are shown under the localized group chat label instead.
		if (alias != null && alias.endsWith("@chatroom")) {
			alias = LocaleStrings.current.groupChat;
		}
		return alias;
	}

	@Override
	public final int compareTo(Object other) {
		ContactEntry rhs = (ContactEntry) other;
		if (rhs == null) {
			return 1;
		}
		int rank = ChatManager.getFlags(this);
		int rankDiff = rank - ChatManager.getFlags(rhs);
		if (rankDiff != 0) {
			return rankDiff;
		}
		if (rank == 4) {
			String lhsLetter = this.sortLetter();
			String rhsLetter = rhs.sortLetter();
			int letterDiff;
			if (lhsLetter == rhsLetter) {
				letterDiff = 0;
			} else if (lhsLetter == null) {
				letterDiff = -1;
			} else if (rhsLetter == null) {
				letterDiff = 1;
			} else {
				if (lhsLetter.startsWith("#")) {
					lhsLetter = new StringBuffer().append('\u0095').toString();
				}
				if (rhsLetter.startsWith("#")) {
					rhsLetter = new StringBuffer().append('\u0095').toString();
				}
				letterDiff = lhsLetter.compareTo(rhsLetter);
			}
			if (letterDiff != 0) {
				return letterDiff;
			}
		}
		if (ChatManager.isGroupTitle(rhs)) {
			return 1;
		}
		// Comparing has a side effect: a null sortName or pinyin on this entry is replaced with an
		// empty string.
		if (this.sortName == null) {
			this.sortName = "";
		}
		int sortDiff = this.sortName.compareTo(rhs.sortName == null ? "" : rhs.sortName);
		if (sortDiff != 0) {
			return sortDiff;
		}
		if (this.pinyin == null) {
			this.pinyin = "";
		}
		return this.pinyin.compareTo(rhs.pinyin == null ? "" : rhs.pinyin);
	}
}
