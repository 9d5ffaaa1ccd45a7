package unnamed;

/**
 * Conversation-level message operations of the session list.
 */
public final class MsgManager {

    /**
     * Deletes a conversation: the talker's stored messages (temp travels with event 4), then its
     * row of the conversation list.
     */
    public static void deleteSession(String talker, boolean temp) {
        AccountPaths.getInstance().getChatStorage().clearUserMsgs(talker, temp);
        AccountPaths.getInstance().getMsgStorage().delLastMsg(Integer.MAX_VALUE, talker);
    }
}
