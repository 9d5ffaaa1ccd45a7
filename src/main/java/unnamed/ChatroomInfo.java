/*
 * Holds one chatroom record with four required fields and two optional ones, and converts it to
 * and from a binary form of numbered fields. Instances come from ChatroomInfoBuilder, either
 * directly or through parseFrom, which feeds decoded fields into a builder and builds at the end.
 * The constructor rejects a record that lacks any required field. getSerializedSize and writeTo
 * walk the same six field numbers with the same presence checks. getChatroomMembers looks a
 * chatroom up in account storage and splits its comma-separated username field into member names.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ChatroomInfo extends AbstractMessage {

    private int id;
    private String chatroomName;
    private String username;
    private long addTime;
    private int reserved1;
    /**
     * Presence flags for the optional fields. A value is written, sized or printed only when its
     * flag is true, so an unset reserved1 of 0 stays out of the output.
     */
    private boolean hasReserved1;
    private String reserved2;
    private boolean hasReserved2;

    /**
     * Registry handed to every CodedReader that parseFrom creates.
     */
    private static ExtensionRegistry extensionRegistry = DescriptorRegistry.getInstance();

    ChatroomInfo(ChatroomInfoBuilder builder) {
        // Only id, chatroomName, username and addTime are required. The message reports each flag,
        // for example "id:true chatroomName:false username:true addTime:true" when the name was
        // never set. A string set to null still counts as present.
        if (!ChatroomInfoBuilder.hasId(builder) || !ChatroomInfoBuilder.hasChatroomName(builder) || !ChatroomInfoBuilder.hasUsername(builder) || !ChatroomInfoBuilder.hasAddTime(builder)) {
            throw new InvalidBuildException(new StringBuffer().append("Not all required fields were included (false = not included in message), ").append(" id:").append(ChatroomInfoBuilder.hasId(builder)).append(" chatroomName:").append(ChatroomInfoBuilder.hasChatroomName(builder)).append(" username:").append(ChatroomInfoBuilder.hasUsername(builder)).append(" addTime:").append(ChatroomInfoBuilder.hasAddTime(builder)).toString());
        }

        this.id = ChatroomInfoBuilder.getId(builder);
        this.chatroomName = ChatroomInfoBuilder.getChatroomNameOf(builder);
        this.username = ChatroomInfoBuilder.getUsernameOf(builder);
        this.addTime = ChatroomInfoBuilder.getAddTimeOf(builder);
        // Optional values are copied even when unset, so they then hold the builder defaults. The
        // paired flags decide whether the values are used.
        this.reserved1 = ChatroomInfoBuilder.getReserved1Of(builder);
        this.hasReserved1 = ChatroomInfoBuilder.hasReserved1Set(builder);
        this.reserved2 = ChatroomInfoBuilder.getReserved2Of(builder);
        this.hasReserved2 = ChatroomInfoBuilder.hasReserved2Set(builder);
    }

    public final java.lang.String getChatroomName() {
        return chatroomName;
    }

    public static ChatroomInfoBuilder newBuilder() {
        return new ChatroomInfoBuilder();
    }

    /**
     * Setters change the built instance in place and bypass the constructor's required-field
     * check, so a null name can appear after construction.
     */
    public final void setId(int val) {
        this.id = val;
    }

    public final void setChatroomName(java.lang.String val) {
        this.chatroomName = val;
    }

    public final void setUsername(java.lang.String val) {
        this.username = val;
    }

    public final java.lang.String getUsername() {
        return username;
    }

    public final java.lang.String toString() {
        java.lang.String str = "";
        str = new StringBuffer().append(str).append(getClass().getName()).append("(").toString();
        str = new StringBuffer().append(str).append("id = ").append(this.id).append("   ").toString();
        str = new StringBuffer().append(str).append("chatroomName = ").append(this.chatroomName).append("   ").toString();
        str = new StringBuffer().append(str).append("username = ").append(this.username).append("   ").toString();
        str = new StringBuffer().append(str).append("addTime = ").append(this.addTime).append("   ").toString();
        // Optional fields are printed only when present, so a record without them ends right after
        // "addTime = ...".
        if (this.hasReserved1) {
            str = new StringBuffer().append(str).append("reserved1 = ").append(this.reserved1).append("   ").toString();
        }
        if (this.hasReserved2) {
            str = new StringBuffer().append(str).append("reserved2 = ").append(this.reserved2).append("   ").toString();
        }
        str = new StringBuffer().append(str).append(")").toString();
        return str;
    }

    public final int getSerializedSize() {
        // Must count exactly what writeTo emits, field by field and with the same presence checks.
        // Otherwise a buffer sized from this value would disagree with the bytes written.
        int size = 0;
        size += CodedSizes.int32Size(1, this.id);
        size += CodedSizes.stringSize(2, this.chatroomName);
        size += CodedSizes.stringSize(3, this.username);
        size += CodedSizes.int64Size(4, this.addTime);
        if (this.hasReserved1) {
            size += CodedSizes.int32Size(5, this.reserved1);
        }
        if (this.hasReserved2) {
            size += CodedSizes.stringSize(6, this.reserved2);
        }

        return size;
    }

    /**
     * Writes fields in number order, 1 to 6. Required fields are always written; optional ones
     * only when their flag is set.
     */
    public final void writeTo(CodedWriter codedWriter) throws UnsupportedEncodingException {
        codedWriter.writeInt(1, this.id);
        codedWriter.writeString(2, this.chatroomName);
        codedWriter.writeString(3, this.username);
        codedWriter.writeLong(4, this.addTime);
        if (this.hasReserved1) {
            codedWriter.writeInt(5, this.reserved1);
        }
        if (this.hasReserved2) {
            codedWriter.writeString(6, this.reserved2);
        }
    }

    public static ChatroomInfo parseFrom(byte[] data) throws ParseException {
        CodedReader codedReader = new CodedReader(data, extensionRegistry);
        int fieldNum = codedReader.readFieldNumber();
        ChatroomInfoBuilder builder = new ChatroomInfoBuilder();

        // A field number of zero or less ends the loop. Each recognized number is decoded into the
        // builder, and a number that occurs twice leaves the last value.
        while (fieldNum > 0) {

            boolean parsed = true;
            switch(fieldNum) {
                case 1: {
                    builder.setId(codedReader.readInt());
                    break;
                }
                case 2: {
                    builder.setChatroomName(codedReader.readString());
                    break;
                }
                case 3: {
                    builder.setUsername(codedReader.readString());
                    break;
                }
                case 4: {
                    builder.setAddTime(codedReader.readLong());
                    break;
                }
                case 5: {
                    builder.setReserved1(codedReader.readInt());
                    break;
                }
                case 6: {
                    builder.setReserved2(codedReader.readString());
                    break;
                }
                default: {
                    parsed = false;
                    break;
                }
            }
            // Unknown numbers are skipped rather than rejected, so data carrying extra fields
            // still parses.
            if (!parsed) {
                codedReader.skipField();
            }

            fieldNum = codedReader.readFieldNumber();
        }
        // build throws InvalidBuildException if the data lacked any of fields 1 to 4.
        return builder.build();
    }

    /**
     * @param username 好友username或者聊天室username
     * @return 返回所有的聊天室成员
     */
    public static Vector getChatroomMembers(String username) {
        // A null name returns null rather than an empty vector. A chatroom name with no stored
        // record also returns null.
        if (username == null) {
            return null;
        }
        // 有可能传过来的是聊天室成员，这时直接把它加入到List返回
        if (!username.endsWith("@chatroom")) {
            Vector<String> l = new Vector<String>();
            l.addElement(username);
            return l;
        }

        // Names ending in @chatroom are resolved through the account's chatroom storage. The
        // username field of the stored record holds the member list.
        ChatroomInfo chatroomInfo = AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(username);
        if (chatroomInfo != null) {
            return chatroomInfo.splitUsernames();
        }

        return null;
    }

    private Vector splitUsernames() {
        // Members are comma separated in username, and empty pieces are dropped: pieces "a", "",
        // "b" give a vector holding a and b. A null result from split is returned as null.
        String[] rv = StringUtils.split(this.username, ",");
        if (rv == null) {
            return null;
        }

        Vector<String> arr = new Vector<String>(rv.length);
        for (int i = 0; i < rv.length; i++) {
            if (!StringUtils.isEmpty(rv[i])) {
                arr.addElement(rv[i]);
            }
        }

        return arr;
    }

    /**
     * Same value as getUsername, read here as the comma-separated member list.
     */
    public final String getMemberList() {
        return getUsername();
    }
}
