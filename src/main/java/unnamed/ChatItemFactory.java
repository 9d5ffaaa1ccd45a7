/*
 * Builds ChatItem rows from the per-conversation last messages in the account's message storage,
 * and keeps that storage current through handlers it registers on construction. Message events go
 * through insertMessage, which copies the message, rewrites some content and stores it as the
 * conversation's last message. Other handlers delete entries or update contact data. buildChatItem
 * turns a stored Notification into content and a title sized to the screen width.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class ChatItemFactory {

    /**
     * Each handler is registered under its own event id, and each one checks the payload type
     * itself, ignoring payloads of other types.
     */
    public ChatItemFactory() {
        (new PdEventHandler(this)).register(22);
        (new MsgInsertHandler(this)).register(1);
        (new MsgInsertSilentHandler(this)).register(2);
        (new PairEventHandler(this)).register(3);
        (new StringEventHandler(this)).register(4);
        (new IntNotifyHandler(this)).register(11);
        (new IntNotifyHandler12(this)).register(12);
        (new IntStringNotifyHandler(this))
                .register(13);
    }

    /**
     * Reads the last message at position i and builds a new item on every call; no item is cached.
     */
    public final ChatItem getChatItem(int i) {
        Notification sysnotice;
        return buildChatItem(sysnotice = AccountPaths
                .getInstance().getMsgStorage().getLastMsgAt(i));
    }

    /**
     * status receives the message's create time and msgType receives the notification's unread
     * count.
     */
    public static ChatItem buildChatItem(
            Notification notification) {
        ChatItem contactitem;
        (contactitem = new ChatItem())
                .setSender(notification.getMessage().getTalker());
        notification.getMessage().getState();
        notification.getMessage().isSend();
        contactitem.setStatus(notification.getMessage()
                .getCreateTime());
        notification.getMessage().getType();
        contactitem.setMsgType(notification.getUnread());
        int i = notification.getMessage().getType();
        String imgContent = "";
        // Type 34 shows chatVoiceContent and type 3 shows chatImgContent instead of the message
        // text; every other type shows its raw content.
        switch (i) {
            case 34:
                imgContent = LocaleStrings.instance2.chatVoiceContent;
                break;
            case 3:
                imgContent = LocaleStrings.instance2.chatImgContent;
                break;
            default:
                imgContent = notification.getMessage()
                        .getContent();
                break;
        }

        // 群聊中别人发的消息，前面加上发送者名字
        boolean flag2 = notification.getMessage().getTalker()
                .indexOf("@chatroom") != -1;
        // The prefix is added only when the talker id contains "@chatroom", the content is
        // non-empty and the message was received rather than sent.
        if (imgContent.length() > 0 && flag2
                && !notification.getMessage().isSend()) {
            String s2 = ":";
            imgContent = (new StringBuffer()
                    .append(ContactManager
                            .getContactValue(notification
                                    .getMessage().getSenderName())).append(s2)
                    .append(" ").append(imgContent).toString());
            // If the sender lookup yields an empty string, "hi" becomes ": hi", and this strip
            // leaves " hi" with its leading space.
            if (imgContent.startsWith(s2)) {
                imgContent = imgContent.substring(s2.length(),
                        imgContent.length());
            }
        }
        // Content is ellipsized to the screen width minus 65 in the normal font; the title below
        // uses the width minus 125 in bold.
        contactitem.setContent(UiUtil.ellipsize(
                imgContent, UiUtil.screenWidth - 65,
                Fonts.normal));
        notification.getMessage().getType();
        contactitem
                .setDisplayText(UiUtil.ellipsize(
                        notification.getDisplayName(),
                        UiUtil.screenWidth - 125, Fonts.bold));
        return contactitem;
    }

    /**
     * A type 10000 message is dropped when the talker already has a last message; otherwise it is
     * stored, always with flag false. The message is rebuilt field by field into copy, and only
     * copy receives the rewritten content.
     */
    public static void insertMessage(ChatMessage msg, boolean flag) {
        int i;
        if ((i = msg.getType()) == 10000
                && AccountPaths.getInstance().getMsgStorage()
                .getLastMsg(msg.getTalker()) != null) {
            return;
        } else {
            if (flag && i == 10000) {
                flag = false;
            }
            ChatMessage copy = ChatMessage.newBuilder().setId(msg.getId()).setContent(msg.getContent()).setCreateTime(msg.getCreateTime()).setImgPath(msg.getImgPath()).setSend(msg.isSend()).setShowTimer(msg.isShowTimer()).setSenderName(msg.getSenderName()).setServerId(msg.getServerId()).setState(msg.getState()).setTalker(msg.getTalker()).setType(msg.getType()).setUnread(msg.getUnread()).build();

            // For types 37 and 40 the content becomes the XML fromnickname, falling back to
            // fromusername, followed by verifyMsgContent for 37 or justRegMicromsg for 40. If both
            // fields are absent, StringBuffer appends "null" as the name.
            if (i == 37 || i == 40) {
                XmlValues xmlvalues = new XmlValues(msg.getContent());
                String s1 = xmlvalues.getValue("fromnickname") == null ? xmlvalues
                        .getValue("fromusername") : xmlvalues
                        .getValue("fromnickname");

                copy.setContent(new StringBuffer()
                        .append(
                                s1
                        )
                        .append(
                                (i == 37 ? LocaleStrings.instance2.verifyMsgContent
                                        : LocaleStrings.instance2.justRegMicromsg))
                        .toString());
            }

            // MsgInsertHandler passes true as flag and MsgInsertSilentHandler passes false.
            AccountPaths.getInstance().getMsgStorage()
                    .setLastMsg(copy, flag);
            return;
        }
    }
}
