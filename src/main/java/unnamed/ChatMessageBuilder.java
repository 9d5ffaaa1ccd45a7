/*
 * Accumulates ChatMessage field values one setter call at a time, recording a presence flag next
 * to each value. Setters return the builder itself so calls can be chained. build hands the
 * builder to ChatMessage, whose constructor reads the state back through the package-level static
 * accessors. ChatMessage.parseFrom fills a builder the same way while decoding.
 */
package unnamed;

public final class ChatMessageBuilder {
    /**
     * Each value is paired with a has* flag that starts false and turns true on the first setter
     * call. The flags, not the values, decide whether build succeeds, so setting a field to 0,
     * false or null still counts as set.
     */
    private int id;
    private boolean hasId = false;
    private int serverId;
    private boolean hasServerId = false;
    private int type;
    private boolean hasType = false;
    private int state;
    private boolean hasState = false;
    private boolean isSend;
    private boolean hasIsSend = false;
    private boolean isShowTimer;
    private boolean hasIsShowTimer = false;
    private int createTime;
    private boolean hasCreateTime = false;
    private String talker;
    private boolean hasTalker = false;
    private String content;
    private boolean hasContent = false;
    private String imgPath;
    private boolean hasImgPath = false;
    private int unread;
    private boolean hasUnread = false;
    private String senderName;
    private boolean hasSenderName = false;

    /**
     * Starts with every field unset, so calling build straight away throws.
     */
    public ChatMessageBuilder() {

    }

    /**
     * Overwrites any earlier id and marks it present. Every other setter follows the same pattern:
     * store the value, set the flag, return this.
     */
    public final ChatMessageBuilder setId(int id) {
        this.id = id;
        this.hasId = true;
        return this;
    }

    public final ChatMessageBuilder setServerId(int serverId) {
        this.serverId = serverId;
        this.hasServerId = true;
        return this;
    }

    public final ChatMessageBuilder setType(int type) {
        this.type = type;
        this.hasType = true;
        return this;
    }

    public final ChatMessageBuilder setState(int state) {
        this.state = state;
        this.hasState = true;
        return this;
    }

    public final ChatMessageBuilder setSend(boolean send) {
        this.isSend = send;
        this.hasIsSend = true;
        return this;
    }

    public final ChatMessageBuilder setShowTimer(boolean showTimer) {
        this.isShowTimer = showTimer;
        this.hasIsShowTimer = true;
        return this;
    }

    public final ChatMessageBuilder setCreateTime(int createTime) {
        this.createTime = createTime;
        this.hasCreateTime = true;
        return this;
    }

    public final ChatMessageBuilder setTalker(String talker) {
        this.talker = talker;
        this.hasTalker = true;
        return this;
    }

    public final ChatMessageBuilder setContent(String content) {
        this.content = content;
        this.hasContent = true;
        return this;
    }

    public final ChatMessageBuilder setImgPath(String imgPath) {
        this.imgPath = imgPath;
        this.hasImgPath = true;
        return this;
    }

    /**
     * unread and senderName are optional: build succeeds without them, and their flags carry into
     * ChatMessage so each is encoded only if set here.
     */
    public final ChatMessageBuilder setUnread(int unread) {
        this.unread = unread;
        this.hasUnread = true;
        return this;
    }

    public final ChatMessageBuilder setSenderName(String senderName) {
        this.senderName = senderName;
        this.hasSenderName = true;
        return this;
    }

    /**
     * Throws InvalidBuildException while any of the ten required flags is still false. The new
     * message copies the values, so later setter calls on this builder do not change it, and the
     * builder can be built again.
     */
    public final ChatMessage build() {
        return new ChatMessage(this, (byte) 0);
    }

    /**
     * These static accessors take the builder as an argument and are package-level. They give
     * ChatMessage's constructor read access to the private state without any public getter.
     */
    static boolean isIdSet(ChatMessageBuilder builder) {
        return builder.hasId;
    }

    static boolean isServerIdSet(ChatMessageBuilder builder) {
        return builder.hasServerId;
    }

    static boolean isTypeSet(ChatMessageBuilder builder) {
        return builder.hasType;
    }

    static boolean isStateSet(ChatMessageBuilder builder) {
        return builder.hasState;
    }

    static boolean isSendSet(ChatMessageBuilder builder) {
        return builder.hasIsSend;
    }

    static boolean isShowTimerSet(ChatMessageBuilder builder) {
        return builder.hasIsShowTimer;
    }

    static boolean isCreateTimeSet(ChatMessageBuilder builder) {
        return builder.hasCreateTime;
    }

    static boolean isTalkerSet(ChatMessageBuilder builder) {
        return builder.hasTalker;
    }

    static boolean isContentSet(ChatMessageBuilder builder) {
        return builder.hasContent;
    }

    static boolean isImgPathSet(ChatMessageBuilder builder) {
        return builder.hasImgPath;
    }

    static int getId(ChatMessageBuilder builder) {
        return builder.id;
    }

    static int getServerId(ChatMessageBuilder builder) {
        return builder.serverId;
    }

    static int getType(ChatMessageBuilder builder) {
        return builder.type;
    }

    static int getState(ChatMessageBuilder builder) {
        return builder.state;
    }

    static boolean isSend(ChatMessageBuilder builder) {
        return builder.isSend;
    }

    static boolean isShowTimer(ChatMessageBuilder builder) {
        return builder.isShowTimer;
    }

    static int getCreateTime(ChatMessageBuilder builder) {
        return builder.createTime;
    }

    static String getTalker(ChatMessageBuilder builder) {
        return builder.talker;
    }

    static String getContent(ChatMessageBuilder builder) {
        return builder.content;
    }

    static String getImgPath(ChatMessageBuilder builder) {
        return builder.imgPath;
    }

    static int getUnread(ChatMessageBuilder builder) {
        return builder.unread;
    }

    static boolean isUnreadSet(ChatMessageBuilder builder) {
        return builder.hasUnread;
    }

    static String getSenderName(ChatMessageBuilder builder) {
        return builder.senderName;
    }

    static boolean isSenderNameSet(ChatMessageBuilder builder) {
        return builder.hasSenderName;
    }
}
