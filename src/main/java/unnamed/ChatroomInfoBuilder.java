/*
 * Collects ChatroomInfo field values, with a flag per field recording whether it was set, then
 * passes itself to the ChatroomInfo constructor through build. Setters return the builder for
 * chaining. ChatroomInfo reads the static package-level accessors during construction, including
 * the flags it uses to reject missing required fields and to mark optional ones present.
 */
package unnamed;

public class ChatroomInfoBuilder {

    private int id;
    /**
     * Each flag separates an unset field from one set to 0 or null. A setter marks its field set
     * whatever value it receives, null included.
     */
    private boolean idSet = false;
    private String chatroomName;
    private boolean chatroomNameSet = false;
    private String username;
    private boolean usernameSet = false;
    private long addTime;
    private boolean addTimeSet = false;
    private int reserved1;
    private boolean reserved1Set = false;
    private String reserved2;
    private boolean reserved2Set = false;

    public ChatroomInfoBuilder setId(int val) {
        this.id = val;
        idSet = true;
        return this;
    }

    public ChatroomInfoBuilder setChatroomName(java.lang.String val) {
        this.chatroomName = val;
        chatroomNameSet = true;
        return this;
    }

    public ChatroomInfoBuilder setUsername(java.lang.String val) {
        this.username = val;
        usernameSet = true;
        return this;
    }

    public ChatroomInfoBuilder setAddTime(long val) {
        this.addTime = val;
        addTimeSet = true;
        return this;
    }

    public ChatroomInfoBuilder setReserved1(int val) {
        this.reserved1 = val;
        reserved1Set = true;
        return this;
    }

    public ChatroomInfoBuilder setReserved2(java.lang.String val) {
        this.reserved2 = val;
        reserved2Set = true;
        return this;
    }

    /**
     * Throws InvalidBuildException when id, chatroomName, username or addTime was never set.
     * Values are copied at build time, so later setter calls leave an already built ChatroomInfo
     * unchanged.
     */
    public ChatroomInfo build() {
        return new ChatroomInfo(this);
    }

    /**
     * Static accessors that take the builder as an argument; the ChatroomInfo constructor reads
     * them.
     */
    static boolean hasId(ChatroomInfoBuilder msg) {
        return msg.idSet;
    }

    static boolean hasChatroomName(ChatroomInfoBuilder msg) {
        return msg.chatroomNameSet;
    }

    static boolean hasUsername(ChatroomInfoBuilder msg) {
        return msg.usernameSet;
    }

    static boolean hasAddTime(ChatroomInfoBuilder msg) {
        return msg.addTimeSet;
    }

    static int getId(ChatroomInfoBuilder msg) {
        return msg.id;
    }

    static String getChatroomNameOf(ChatroomInfoBuilder msg) {
        return msg.chatroomName;
    }

    static String getUsernameOf(ChatroomInfoBuilder msg) {
        return msg.username;
    }

    static long getAddTimeOf(ChatroomInfoBuilder msg) {
        return msg.addTime;
    }

    static int getReserved1Of(ChatroomInfoBuilder msg) {
        return msg.reserved1;
    }

    static boolean hasReserved1Set(ChatroomInfoBuilder msg) {
        return msg.reserved1Set;
    }

    static String getReserved2Of(ChatroomInfoBuilder msg) {
        return msg.reserved2;
    }

    static boolean hasReserved2Set(ChatroomInfoBuilder msg) {
        return msg.reserved2Set;
    }
}
