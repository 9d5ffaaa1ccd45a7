/*
 * Sends one chat message with cmd 2 and updates its stored copy from the outcome. doScene adds the
 * message to pendingMsgs and sends a batch with one entry. onSendResult pairs result i with
 * pendingMsgs element i. A result that counts as sent stores the server id, state 2 and a new
 * create time, and any other result goes to markInvalid, which sets state 5. markAllInvalid
 * applies state 5 to every pending message.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneSendMsg extends NetScene {

    private NetRequest request;
    /**
     * Result i in onSendResult is read against element i here, so this order must follow the order
     * of the batch.
     */
    private Vector pendingMsgs;
    private ChatMessage msg;

    public NetSceneSendMsg(ChatMessage msg) {
        this.request = null;
        this.pendingMsgs = new Vector();
        this.msg = msg;
    }

    @Override
    public final boolean doScene() {
        // Without a message nothing is queued or sent.
        if (this.msg == null) {
            return false;
        }
        // Queued before sending so the result handlers can find the message by index.
        this.pendingMsgs.addElement(this.msg);
        final Endpoint header = NetRequest.buildRequest(0);
        // The key side is the account string at voice-storage key 0, which
        // NetSceneReg.dealWithResp writes from the reply label. The value side is the talker.
        final StringValue account = StringValue.create().setValue(
                AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
        final LinkedList list = new LinkedList();
        final StringValue value = StringValue.create().setValue(this.msg.getTalker());
        // Joins talker, id and create time with no separator. Example: talker "bob", id 7 and time
        // 1234 give "bob71234".
        final String s = new StringBuffer().append(this.msg.getTalker()).append(this.msg.getId()).append(this.msg.getCreateTime()).toString();
        final KeyValueEntry entry = KeyValueEntry.create().setKeyBlob(account).setValueBlob(value).setName(this.msg.getContent())
                .setKind(this.msg.getType()).setCount(this.msg.getCreateTime()).setAlias(s);
        list.add(entry);
        final SendMsgRequest batch = (SendMsgRequest) SendMsgRequest.create().setHeader(header);
        final int size = list.size();
        final SendMsgRequest batch2 = batch.setVersion(size);
        final LinkedList values = list;
        final SendMsgRequest list2 = batch2.setValues(values);
        this.request = new NetRequest();
        this.request.body = list2;
        this.request.cmd = 2;
        this.request.callback = new SendMsgCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    /**
     * Sets state 5 and saves the message under its talker and id.
     */
    private static void markInvalid(final ChatMessage value) {
        Logger.error("MicroMsg.NetSceneSendMsg", "invalid serverId");
        value.setState(5);
        AccountPaths.getInstance().getChatStorage().updateMsg(value.getTalker(), value.getId(), value);
    }

    static NetRequest getRequest(NetSceneSendMsg netSceneSendMsg) {
        return netSceneSendMsg.request;
    }

    /**
     * Applies markInvalid to every queued message in order.
     */
    static void markAllInvalid(NetSceneSendMsg netSceneSendMsg1) {
        for (int i = 0; i < netSceneSendMsg1.pendingMsgs.size(); ++i) {
            markInvalid((ChatMessage) netSceneSendMsg1.pendingMsgs.elementAt(i));
        }
    }

    static Vector getPendingMsgs(NetSceneSendMsg netSceneSendMsg) {
        return netSceneSendMsg.pendingMsgs;
    }

    /**
     * A result counts as sent only when its flags are nonzero and its sequence is zero.
     */
    static void onSendResult(NetSceneSendMsg netSceneSendMsg1, LinkedList list) {
        for (int i = 0; i < list.size(); ++i) {
            final SyncRecord result;
            if ((result = (SyncRecord) list.get(i)).getFlags() != 0 && result.getSequence() == 0) {
                // The list must not be longer than pendingMsgs, or elementAt throws.
                final ChatMessage msgInfo = (ChatMessage) netSceneSendMsg1.pendingMsgs.elementAt(i);
                final long a = AppUtils.unsignedInt(result.getFlags());
                Logger.info("MicroMsg.NetSceneSendMsg", new StringBuffer().append("Msg id : ").append(a).append(" sent successfully").toString());
                Logger.info("MicroMsg.NetSceneSendMsg", new StringBuffer().append("FromUserName : ").append(result.getHeaderList()).toString());
                Logger.info("MicroMsg.NetSceneSendMsg", new StringBuffer().append("ToUserName : ").append(result.getBodyList()).toString());
                // Flags go through AppUtils.unsignedInt for the log, then are cast back to int as
                // the server id.
                msgInfo.setServerId((int) a);
                msgInfo.setState(2);
                // The new create time comes from MsgUtil.getNextSeq with the talker and the server
                // timestamp.
                msgInfo.setCreateTime(MsgUtil.getNextSeq(msgInfo.getTalker(), result.getTimestamp()));
                AccountPaths.getInstance().getChatStorage().updateMsg(msgInfo.getTalker(), msgInfo.getId(), msgInfo);
            } else {
                markInvalid((ChatMessage) netSceneSendMsg1.pendingMsgs.elementAt(i));
            }
        }
    }
}
