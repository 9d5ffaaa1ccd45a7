/*
 * Holds one chat message and converts it to and from a tagged binary encoding. Instances come from
 * ChatMessageBuilder, whose build call reaches the private constructor, and that constructor
 * rejects a builder missing any of ten required fields. getSerializedSize and writeTo walk the
 * same twelve field numbers and must stay in step. unread and senderName are emitted only when
 * their presence flags are set. parseFrom reads tags in a loop, routes each through parseField
 * into a builder, and builds at the end, while keyBytes and valueBytes expose the serverId and the
 * full encoding through the KeySource and ValueSource interfaces.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatMessage extends AbstractMessage implements ProgressListener, ValueSource, KeySource {
    public static ChatMessageBuilder newBuilder() {
        return new ChatMessageBuilder();
    }

    /**
     * Local identifier. onProgress, setId and setIdValue overwrite it, and isDisplayable passes it
     * to ChattingMgr.hasImageMsg for type 3 messages.
     */
    private int id;
    /**
     * Zero means no key: keyBytes returns null for it, yet it is still written as field 2.
     */
    private int serverId;
    private int type;
    private int state;
    private boolean isSend;
    private boolean isShowTimer;
    private int createTime;
    private String talker;
    private String content;
    private String imgPath;
    /**
     * unread and senderName are the only optional fields. Each has a has* flag that decides
     * whether toString, getSerializedSize and writeTo include it, so a value without its flag is
     * left out of the encoding.
     */
    private int unread;
    private boolean hasUnread;
    private String senderName;
    private boolean hasSenderName;

    @Override
    public final byte[] valueBytes() {
        // Any exception from encoding is printed and turned into a null return, so callers must
        // check for null rather than catch anything.
        try {
            return toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final byte[] keyBytes() {
        // A serverId of 0 yields no key at all; any other value, negative ones included, goes to
        // DataBuffer.varIntBytes.
        if (serverId == 0) {
            return null;
        }
        return DataBuffer.varIntBytes(serverId);
    }

    /**
     * The value reported to this listener replaces the local id, so a later isDisplayable check on
     * a type 3 message looks up the new id.
     */
    @Override
    public final void onProgress(int value) {
        id = value;
    }

    public final int getId() {
        return id;
    }

    public final int getServerId() {
        return serverId;
    }

    public final int getType() {
        return type;
    }

    public final int getState() {
        return state;
    }

    /**
     * A type 1 message is rejected while SendTextMgr reports it pending, and a type 3 message
     * while ChattingMgr has an image message for this id. After those checks only state 5 returns
     * true. For example, type 1, not pending, state 5 gives true; the same message with state 4
     * gives false; any other type skips the manager checks and depends on state alone.
     */
    public final boolean isDisplayable() {
        if (type == 1) {
            // Reaches SendTextMgr through the MMCore singleton, so the result depends on shared
            // state and not only on this message's fields.
            SendTextMgr sendTextMgr = MMCore.getInstance().getSendTextMgr();
            if (sendTextMgr.isPending(this)) {
                return false;
            }
        } else if (type == 3) {
            if (ChattingMgr.hasImageMsg(id)) {
                return false;
            }
        }
        if (state == 5) {
            return true;
        }
        return false;
    }

    public final boolean isSend() {
        return isSend;
    }

    public final boolean isShowTimer() {
        return isShowTimer;
    }

    public final int getCreateTime() {
        return createTime;
    }

    /**
     * Only type 10000 counts; no other field is consulted.
     */
    public final boolean isSystemMessage() {
        if (type == 10000) {
            return true;
        }
        return false;
    }

    public final String getTalker() {
        return talker;
    }

    public final String getContent() {
        return content;
    }

    public final String getImgPath() {
        return imgPath;
    }

    public final int getUnread() {
        return unread;
    }

    public final String getSenderName() {
        return senderName;
    }

    public final void setIdValue(int newId) {
        id = newId;
    }

    public final void setServerId(int newServerId) {
        serverId = newServerId;
    }

    public final void setType(int newType) {
        type = newType;
    }

    public final void setState(int newState) {
        state = newState;
    }

    public final void setSend(boolean newIsSend) {
        isSend = newIsSend;
    }

    public final void setCreateTime(int newCreateTime) {
        createTime = newCreateTime;
    }

    public final void setTalker(String newTalker) {
        talker = newTalker;
    }

    public final void setContent(String newContent) {
        content = newContent;
    }

    public final void setImgPath(String newImgPath) {
        imgPath = newImgPath;
    }

    // Stores the given unread count and marks it as present.
    public final void setUnread(int newUnread) {
        hasUnread = true;
        unread = newUnread;
    }

    /**
     * As with setUnread, the flag set here is what makes field 12 appear in toString,
     * getSerializedSize and writeTo.
     */
    public final void setSenderName(String newSenderName) {
        hasSenderName = true;
        senderName = newSenderName;
    }

    /**
     * Throws NullPointerException when talker is null.
     */
    public final int talkerHashCode() {
        return talker.hashCode();
    }

    /**
     * Lists each field as "name = value" followed by three spaces, inside the class name's
     * parentheses, e.g. unnamed.ChatMessage(id = 7   serverId = 0   ...   imgPath = null   ).
     * unread and senderName appear only when their flags are set.
     */
    public final String toString() {
        String stringResult = new StringBuffer().append("").append(getClass().getName()).append("(").toString();
        stringResult = new StringBuffer().append(stringResult).append("id = ").append(id).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("serverId = ").append(serverId).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("type = ").append(type).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("state = ").append(state).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("isSend = ").append(isSend).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("isShowTimer = ").append(isShowTimer).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("createTime = ").append(createTime).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("talker = ").append(talker).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("content = ").append(content).append("   ").toString();
        stringResult = new StringBuffer().append(stringResult).append("imgPath = ").append(imgPath).append("   ").toString();
        if (hasUnread) {
            stringResult = new StringBuffer().append(stringResult).append("unread = ").append(unread).append("   ").toString();
        }
        if (hasSenderName) {
            stringResult = new StringBuffer().append(stringResult).append("senderName = ").append(senderName).append("   ").toString();
        }
        stringResult = new StringBuffer().append(stringResult).append(")").toString();
        return stringResult;
    }

    /**
     * Copies the builder's values only when all ten required presence flags are set. unread and
     * senderName are copied together with their flags, so an optional field absent in the builder
     * stays absent here.
     */
    private ChatMessage(ChatMessageBuilder builder) {
        if (ChatMessageBuilder.isIdSet(builder) && ChatMessageBuilder.isServerIdSet(builder) && ChatMessageBuilder.isTypeSet(builder) && ChatMessageBuilder.isStateSet(builder) && ChatMessageBuilder.isSendSet(builder) && ChatMessageBuilder.isShowTimerSet(builder) && ChatMessageBuilder.isCreateTimeSet(builder) && ChatMessageBuilder.isTalkerSet(builder) && ChatMessageBuilder.isContentSet(builder) && ChatMessageBuilder.isImgPathSet(builder)) {
            id = ChatMessageBuilder.getId(builder);
            serverId = ChatMessageBuilder.getServerId(builder);
            type = ChatMessageBuilder.getType(builder);
            state = ChatMessageBuilder.getState(builder);
            isSend = ChatMessageBuilder.isSend(builder);
            isShowTimer = ChatMessageBuilder.isShowTimer(builder);
            createTime = ChatMessageBuilder.getCreateTime(builder);
            talker = ChatMessageBuilder.getTalker(builder);
            content = ChatMessageBuilder.getContent(builder);
            imgPath = ChatMessageBuilder.getImgPath(builder);
            unread = ChatMessageBuilder.getUnread(builder);
            hasUnread = ChatMessageBuilder.isUnreadSet(builder);
            senderName = ChatMessageBuilder.getSenderName(builder);
            hasSenderName = ChatMessageBuilder.isSenderNameSet(builder);
        } else {
            // The message pairs each required field with its flag, e.g. "talker:false" for a
            // missing talker, so the InvalidBuildException names what was left unset.
            String stringResult = new StringBuffer().append("Not all required fields were included (false = not included in message),  ").append("id:").append(ChatMessageBuilder.isIdSet(builder)).append(" serverId:").append(ChatMessageBuilder.isServerIdSet(builder)).append(" type:").append(ChatMessageBuilder.isTypeSet(builder)).append(" state:").append(ChatMessageBuilder.isStateSet(builder)).append(" isSend:").append(ChatMessageBuilder.isSendSet(builder)).append(" isShowTimer:").append(ChatMessageBuilder.isShowTimerSet(builder)).append(" createTime:").append(ChatMessageBuilder.isCreateTimeSet(builder)).append(" talker:").append(ChatMessageBuilder.isTalkerSet(builder)).append(" content:").append(ChatMessageBuilder.isContentSet(builder)).append(" imgPath:").append(ChatMessageBuilder.isImgPathSet(builder)).toString();
            throw new InvalidBuildException(stringResult);
        }
    }

    /**
     * Sums the encoded size of each field under the same numbers and conditions that writeTo uses.
     * A change to one method must be mirrored in the other, or the computed length will not match
     * the written bytes.
     */
    public final int getSerializedSize() {
        int n = 0;
        n += CodedSizes.int32Size(1, id);
        n += CodedSizes.int32Size(2, serverId);
        n += CodedSizes.int32Size(3, type);
        n += CodedSizes.int32Size(4, state);
        n += CodedSizes.boolSize(5, isSend);
        n += CodedSizes.boolSize(6, isShowTimer);
        n += CodedSizes.int32Size(7, createTime);
        String _stringValue = talker;
        n += CodedSizes.stringSize(8, _stringValue);
        _stringValue = content;
        n += CodedSizes.stringSize(9, _stringValue);
        _stringValue = imgPath;
        n += CodedSizes.stringSize(10, _stringValue);
        if (hasUnread) {
            n += CodedSizes.int32Size(11, unread);
        }
        if (hasSenderName) {
            String _stringValue2 = senderName;
            n += CodedSizes.stringSize(12, _stringValue2);
        }
        return n;
    }

    /**
     * Writes fields in ascending number from 1 to 12. The ten required fields are always written,
     * and 11 and 12 only under their flags, matching getSerializedSize.
     */
    public final void writeTo(CodedWriter codedWriter) throws UnsupportedEncodingException {
        codedWriter.writeInt32(1, id);
        codedWriter.writeInt32(2, serverId);
        codedWriter.writeInt32(3, type);
        codedWriter.writeInt32(4, state);
        codedWriter.writeBool(5, isSend);
        codedWriter.writeBool(6, isShowTimer);
        codedWriter.writeInt32(7, createTime);
        codedWriter.writeString(8, talker);
        codedWriter.writeString(9, content);
        codedWriter.writeString(10, imgPath);
        if (hasUnread) {
            codedWriter.writeInt32(11, unread);
        }
        if (hasSenderName) {
            codedWriter.writeString(12, senderName);
        }
    }

    /**
     * Reads one field's value for the given number and stores it through the matching builder
     * setter, so a repeated number simply overwrites the earlier value. For numbers outside 1 to
     * 12 it reads nothing and returns false, leaving the caller to skip the field.
     */
    static boolean parseField(CodedReader codedReader, ChatMessageBuilder builder, int fieldNumber) throws ParseException {
        boolean success = true;
        switch (fieldNumber) {
            case 1:
                int _intValue = codedReader.readInt32();
                builder.setId(_intValue);
                break;
            case 2:
                _intValue = codedReader.readInt32();
                builder.setServerId(_intValue);
                break;
            case 3:
                _intValue = codedReader.readInt32();
                builder.setType(_intValue);
                break;
            case 4:
                _intValue = codedReader.readInt32();
                builder.setState(_intValue);
                break;
            case 5:
                boolean _booleanValue = codedReader.readBool();
                builder.setSend(_booleanValue);
                break;
            case 6:
                boolean _booleanValue2 = codedReader.readBool();
                builder.setShowTimer(_booleanValue2);
                break;
            case 7:
                _intValue = codedReader.readInt32();
                builder.setCreateTime(_intValue);
                break;
            case 8:
                String _stringValue = codedReader.readString();
                builder.setTalker(_stringValue);
                break;
            case 9:
                _stringValue = codedReader.readString();
                builder.setContent(_stringValue);
                break;
            case 10:
                _stringValue = codedReader.readString();
                builder.setImgPath(_stringValue);
                break;
            case 11:
                _intValue = codedReader.readInt32();
                builder.setUnread(_intValue);
                break;
            case 12:
                _stringValue = codedReader.readString();
                builder.setSenderName(_stringValue);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * Registry handed to the CodedReader that parseFrom creates.
     */
    private static ExtensionRegistry SCHEMA = DescriptorRegistry.getRegistry();

    /**
     * Reads tags until readTag returns zero or less, passing each value unchanged to parseField as
     * the field number and skipping the ones it rejects. build then throws InvalidBuildException
     * if any required field never appeared. A ParseException from the reader propagates.
     */
    public static ChatMessage parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, SCHEMA);
        int tag = reader.readTag();
        ChatMessageBuilder builder = ChatMessage.newBuilder();
        while (tag > 0) {
            if (!parseField(reader, builder, tag)) {
                reader.skipField();
            }
            tag = reader.readTag();
        }
        return builder.build();
    }

    /**
     * Package-level entry used by ChatMessageBuilder.build. The byte argument is ignored and all
     * checking happens in the private constructor.
     */
    ChatMessage(ChatMessageBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Same effect as setIdValue.
     */
    public final void setId(int newId) {
        setIdValue(newId);
    }

    /**
     * Returns exactly what isDisplayable returns, including its type 1 and type 3 manager lookups.
     */
    public final boolean isFailed() {
        return isDisplayable();
    }
}
