/*
 * Keeps ChatroomInfo records in a record store named "cm" under the account's "CM/" directory,
 * keyed by the hash code of the chatroom name. containsChatroom sets the store path and must run
 * first (AccountPaths.setUin calls it); every read or write then opens or creates the store
 * itself. saveMember picks between updateMember and insertMember by checking containsMember.
 * addMembers merges user names into the room's comma-joined list using the split and join helpers.
 * Static hex helpers encode field arrays into one comma-separated string and decode them back.
 */
package unnamed;

import java.util.Vector;

public class ChatroomMemberStorage {

    /**
     * Public so that AccountPaths.releaseStorages can close it directly.
     */
    public StorageBase db;

    ChatroomMemberStorage() {
        this.db = new RmsStorage();
    }

    /**
     * Returns whatever setPath returns for the "CM/" directory beneath the given account root. No
     * chatroom is looked up.
     */
    public synchronized boolean containsChatroom(String path) {
        String storePath = path + "CM/";
        return db.setPath(path + "CM/");
    }

    /**
     * @param mName Chatroom name
     * @return The stored chatroom info, or null if none is stored or the DB cannot be opened
     */
    public synchronized ChatroomInfo getMemberByChatroomName(String mName) {
        boolean b;
        // Opened on every call with the same name and sizes, so each public method works whether
        // or not the store is already open.
        b = db.openOrCreateDB("cm", (short) 300, (short) 100);
        if (!b) {
            Logger.debug("MicroMsg.ChatroomMemberStorage", "DB open fail");
            return null;
        }
        ChatroomInfo chatroomInfo = null;
        try {
            // The key is the name's String.hashCode, so names with equal hash codes share one key.
            byte[] buf = db.getByKey(mName.hashCode());
            if (buf == null) {
                chatroomInfo = null;
            } else {
                chatroomInfo = ChatroomInfo.parseFrom(buf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("MicroMsg.ChatroomMemberStorage", "getMemberByChatroomName : done");
        return chatroomInfo;
    }

    /**
     * Insert a chatroom member information into storage.
     *
     * @param chatroomInfo
     * @return Generated row id.
     */
    public synchronized int insertMember(ChatroomInfo chatroomInfo) {
        if (chatroomInfo == null) {
            return -1;
        }
        if (!this.db.openOrCreateDB("cm", (short) 300, (short) 100)) {
            return -1;
        }
        byte[] data = null;
        int maxIndex = db.getMaxId();
        int id = (maxIndex + 1);
        try {
            chatroomInfo.setId(id);
            data = chatroomInfo.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return -1;
        } else if (!db.insert(chatroomInfo.getChatroomName().hashCode(), data, (short) -1)) {
            return -1;

        } else {
            return id;
        }
    }

    public synchronized boolean updateMember(String mName, ChatroomInfo member) {
        if (member == null) {
            return false;
        }
        if (!(db.openOrCreateDB("cm", (short) 300, (short) 100))) {
            return false;
        }
        byte[] data = null;
        try {
            // Reads back the stored row id so the rewritten record keeps it. The name is
            // overwritten with mName so the record agrees with the key it is stored under.
            int maxIndex = db.getIdByKey(mName.hashCode());
            member.setId(maxIndex);
            member.setChatroomName(mName);
            data = member.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            return false;
        } else {
            if (!db.updateByKey(mName.hashCode(), data)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Saves a chatroom member to storage.
     *
     * @return Insert or not.
     */
    public synchronized boolean saveMember(String mName, ChatroomInfo member) {
        // Returns true when either the update or the insert succeeds. A null or empty name is
        // never found, so it goes to insertMember.
        if (containsMember(mName)) {
            return updateMember(mName, member);
        } else {
            int rowId = insertMember(member);
            if (rowId != -1) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Adds the user names (field 1) of a create or add-member reply's member records to the
     * stored room; a room not stored yet starts with the own user name. False for a room without
     * a name or a failed save.
     */
    public synchronized boolean addMembers(String mName, LinkedList records) {
        if (mName == null || mName.length() == 0) {
            return false;
        }
        ChatroomInfo room = getMemberByChatroomName(mName);
        // splitNames returns null for an empty member list, so a stored room with no members is
        // also restarted with the own user name.
        Vector names = room == null ? null : splitNames(room.getMemberList());
        if (names == null) {
            names = new Vector();
            names.addElement(AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
        }
        for (int i = 0; i < records.size(); i++) {
            // Order is kept and duplicates are skipped. Example: stored "a,b" plus records for b
            // and c gives "a,b,c".
            String name = ((SessionRecord) records.get(i)).getHeader().getValue();
            if (!names.contains(name)) {
                names.addElement(name);
            }
        }
        if (room == null) {
            // Id 0 is only a placeholder, because insertMember replaces it with the largest id
            // plus one.
            room = ChatroomInfo.newBuilder().setId(0).setChatroomName(mName)
                    .setUsername(joinNames(names)).setAddTime(System.currentTimeMillis()).build();
        } else {
            room.setUsername(joinNames(names));
        }
        return saveMember(mName, room);
    }

    private synchronized boolean containsMember(String mName) {
        if (mName == null || mName.length() == 0) {
            return false;
        }
        if (!(db.openOrCreateDB("cm", (short) 300, (short) 100))) {
            return false;
        }
        // getPosByKey returns -1 when no record has this key.
        int id = db.getPosByKey(mName.hashCode());
        if (id != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits chatroom names string separated by comma to a vector.
     *
     * @param  members  Chatroom names string.
     * @return Vector contains chatroom names.
     */
    public static Vector splitNames(String members) {
        if (members == null || members.length() == 0) {
            return null;
        }
        Vector memberList = new Vector();
        String __delimiter = ",";
        int __delimiterLength = __delimiter.length();
        for (int __pos = members.indexOf(__delimiter); __pos >= 0;
                __pos = members.indexOf(__delimiter)) {
            memberList.addElement(members.substring(0, __pos));
            members = members.substring(__pos + __delimiterLength);
        }
        memberList.addElement(members);
        return memberList;
    }

    /**
     * Joins chatroom names vector to a string separated by comma.
     *
     * @param  memberList  Chatroom names vector.
     * @return Joined member string separated by comma.
     */
    public static String joinNames(Vector memberList) {
        if (memberList == null || memberList.size() == 0) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        int i;
        for (i = 0; i < memberList.size() - 1; i++) {
            buf.append(((String) memberList.elementAt(i)));
            buf.append(",");
        }
        buf.append((String) memberList.lastElement());
        return buf.toString();
    }

    // convert to hex
    private static String toHex(String str) {
        String result = "";
        char buf[] = str.toCharArray();
        for (int n = 0; n < buf.length; n++) {
            char c = buf[n];
            String t = Integer.toHexString(c);
            if (t.length() == 1) {
                t = "0" + t;
            }
            result += t;
        }
        return result;

    }

    /**
     * Reads two hex digits per char. An odd trailing digit makes substring throw, and that
     * exception is logged and skipped, so "414" decodes to "A". Non-hex digits throw
     * NumberFormatException, which is not caught.
     */
    private static String fromHex(String hexStr) {
        String result = "";

        for (int i = 0; i < hexStr.length(); i += 2) {
            try {
                result += (char) Integer.parseInt(hexStr.substring(i, i + 2), 16);
            } catch (StringIndexOutOfBoundsException e) {
                Logger.error("OpLogStorage", e.toString());
            }
        }
        return result;
    }

    /**
     * Null fields are written as empty strings. Every field is followed by a comma and the whole
     * string ends with ";". Example: {"A", null} gives "41,,;".
     */
    public static String encodeFields(Object fields[]) {
        String result = "";
        for (int i = 0; i < fields.length; i++) {
            Object field = fields[i];
            if (field == null) {
                field = "";
            }
            result += toHex(field.toString()) + ",";
        }

        ("to buffer:" + result).toString();
        Logger.infoMark();
        return result + ";";
    }

    /**
     * Splits on commas and hex-decodes each piece in place, returning the same array that
     * StringUtils.split produced.
     */
    public static String[] decodeFields(String recordStr) {
        final String split = ",";
        String[] strArray = StringUtils.split(recordStr, split);
        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = fromHex(strArray[i]);
        }
        return strArray;
    }

}
