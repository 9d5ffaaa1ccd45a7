/*
 * Sends text messages and tracks the ids of messages whose send is in flight. sendText builds an
 * outgoing message, stores it locally, then hands it to sendMsg. sendMsg records the id, posts
 * event 2006, marks the message state 5 in the chat storage and starts NetSceneSendMsg.
 * SendTextCallback later removes the ids and posts 2006 again, so isPending answers true only
 * between these two points.
 */
package unnamed;

import java.util.Vector;

// 发送文本消息，并记录正在发送的消息 id
public final class SendTextMgr {

    private Vector pending;

    public SendTextMgr() {
        pending = new Vector();
    }

    public final void sendMsg(ChatMessage chatmessage) {
        if (chatmessage == null) {
            return;
        }
        // Sending the same message twice records its id twice, and removePending removes only one
        // occurrence per callback.
        pending.addElement(new Integer(chatmessage.getId()));
        EventCenter.postEvent(2006, new Integer(
                chatmessage.getId()), chatmessage.getTalker());
        // Only a message not already in state 5 is written back to the chat storage.
        if (chatmessage.getState() != 5) {
            chatmessage.setState(5);
            AccountPaths.getInstance().getChatStorage()
                    .updateMsg(chatmessage.getTalker(), chatmessage.getId(),
                            chatmessage);
        }
        NetSceneSendMsg netscenesendmsg;
        (netscenesendmsg = new NetSceneSendMsg(
                chatmessage)).setCallback(new SendTextCallback(this));
        netscenesendmsg.doScene();
    }

    public final void sendText(String s, String s1) {
        // The value from generateMsgId is stored as the create time, while the id field is built
        // as 0.
        int i = MsgUtil.generateMsgId();
        ChatMessage chatmessage = ChatMessage
                .newBuilder().setId(0).setServerId(0).setType(1)
                .setState(5).setSend(true).setShowTimer(false)
                .setCreateTime(i).setTalker(s).setContent(s1)
                .setImgPath("").setUnread(0).build();
        // 先写入本地消息库，失败则不发送
        if (AccountPaths.getInstance().getChatStorage()
                .addMsg(s, chatmessage) == -1) {
            Logger.error("MicroMsg.SendTextMgr",
                    "buildTxtMsg error, msg is null");
            return;
        }
        sendMsg(chatmessage);
        return;
    }

    /**
     * Matches by boxed Integer equality on the id; a null message throws at getId.
     */
    public final boolean isPending(ChatMessage chatmessage) {
        if (pending == null) {
            return false;
        }
        if (pending.contains(new Integer(chatmessage
                .getId()))) {
            return true;
        } else {
            return false;
        }
    }

    public final void clearPending() {
        if (pending == null) {
            return;
        } else {
            pending.removeAllElements();
            return;
        }
    }

    /**
     * Null elements are skipped. For each other message, one occurrence of its id is removed and
     * event 2006 is posted with the id and talker.
     */
    static void removePending(SendTextMgr sendmsgmgr,
                               Vector vector) {
        for (int i = 0; i < vector.size(); i++) {
            ChatMessage chatmessage;
            if ((chatmessage = (ChatMessage) vector.elementAt(i)) != null) {
                sendmsgmgr.pending.removeElement(new Integer(
                        chatmessage.getId()));
                EventCenter.postEvent(2006, new Integer(
                        chatmessage.getId()), chatmessage.getTalker());
            }
        }

    }
}
