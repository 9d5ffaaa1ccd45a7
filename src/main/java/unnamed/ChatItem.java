/*
 * Holds one row of the message list: sender, content, two ints and a display text. getDisplayText
 * resolves that text lazily, once per reset, by looking up a special group name for the sender.
 */
package unnamed;

import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

// 消息列表 item
public final class ChatItem {
    private String sender;

    private String displayText;

    private int msgType;

    private int status;

    private String content;

    /**
     * Set to true once getDisplayText has run the group-name lookup; setDisplayText does not reset
     * it.
     */
    private boolean displayParsed;

    public ChatItem() {
        sender = null;
        displayText = null;
        msgType = 0;
        status = 0;
        content = null;
        displayParsed = false;
    }

    public final String getSender() {
        return sender;
    }

    public final void setSender(String s) {
        sender = s;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final void setMsgType(int i) {
        msgType = i;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int i) {
        status = i;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String s) {
        content = s;
    }

    /**
     * When ContactEntry has no special group name for the sender, the text stored by
     * setDisplayText is returned unchanged; a name found here replaces it, ellipsized with the
     * same 125-pixel margin and bold font that ChatItemFactory uses.
     */
    public final String getDisplayText() {
        if (displayParsed) {
            return displayText;
        }
        displayParsed = true;
        String s;
        if ((s = ContactEntry
                .specialGroupName(sender)) != null) {
            displayText = UiUtil.ellipsize(s,
                    UiUtil.screenWidth - 125, Fonts.bold);
        }
        return displayText;
    }

    public final void resetDisplayCache() {
        displayParsed = false;
    }

    public final void setDisplayText(String s) {
        displayText = s;
    }
}
