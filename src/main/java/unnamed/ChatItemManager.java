/*
 * Turns a conversation's messages into chat rows inside a renderer component and keeps that list
 * to a short window. loadItems, after clearItems has opened an update batch, adds the newest ten
 * messages under a history tip; addNewMessage evicts the oldest rows before appending, and
 * appendItems adds a further range. Every message row is built by addMessageItem, which maps a
 * message type to row classes, inserts time hints and sender names, and counts messages in
 * itemCount, which uncount lowers on removal. Other methods find rows by message to rebind, play
 * or remove them, and the static images and talker name are shared by all instances.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * Builds chat list items for one ChattingMgr into its panel and keeps a rolling window of
 * about ten messages. The icon and voice-frame sprites are static, so every instance shares them.
 */
public final class ChatItemManager
{
    /**
     * Message source and target of the voice, resend and revoke actions; clearReferences and
     * releaseImages set it to null.
     */
    private ChattingMgr chatting;
    private ChatItemCallback callback;
    /**
     * Holds the rows in display order, index 0 at the top, where the history tip is inserted.
     */
    private Component renderer;
    /**
     * Counts shown messages plus the history tip; time hints and sender name rows are never
     * counted, and addNewMessage keeps the total near ten.
     */
    private int itemCount;
    /**
     * Create time of the last added message, the base for the 60 gap that adds a time hint.
     * clearItems resets it to 0, so after a reload the first message gets a hint whenever its time
     * is 60 or more.
     */
    private int lastMsgTime;
    private boolean needInput;
    private boolean showSenderName;
    private boolean showTimestamps;
    /**
     * Read by MessageEventListener: while true, an event on the history tip opens ChatHistoryPage
     * for the talker. Only the constructor sets it to false.
     */
    public  boolean pendingRefresh;
    /**
     * Any constructor with needInput true reloads these shared images, overwriting those of
     * earlier instances, and releaseImages clears them for every instance.
     */
    public static ImageData voiceFrameDefault;
    public static ImageData voiceFrameDefaultRight;
    /**
     * Four 20 by 20 frames each, cut from one sprite: the left set from x 0, the right set from x
     * 20, rows from y 60 up to y 0; index 3 is the y 0 frame, which is also the default.
     */
    public static ImageData[] leftVoiceFrames;
    public static ImageData[] rightVoiceFrames;
    public static ImageData voiceUnplayDot;
    public static ImageData failedIcon;
    public static ImageData sendingIcon;
    public static ImageData defaultImage;
    public static ImageData cachedIconG;
    public static ImageData cachedIconH;
    public static ImageData cachedIconI;
    public static ImageData cachedIconJ;
    public static BaseFormView currentForm;
    /**
     * One name shared by all instances through setTalkerName and getTalkerName; it starts null.
     */
    private static String talkerName;
    /**
     * Created once by addTimeTip and reused across reloads; addNewMessage never evicts it.
     */
    private ListItem timeTipItem;
    /**
     * Id of the last message added; addMessageItem skips a message with the same id, so only
     * back-to-back duplicates are dropped.
     */
    private int lastMsgId;

    static
    {
        // Fetches the head-image loader from MMCore once when the class loads; the returned value
        // is not kept.
        MMCore.getInstance().getHeadImgLoader();
        talkerName = null;
    }

    /**
     * The flag argument is not read; each call sets pendingRefresh to true.
     */
    public final void markPendingRefresh(boolean flag)
    {
        pendingRefresh = true;
    }

    /**
     * Stores the conversation and options, then, unless the talker is "fmessage", loads the shared
     * icons and cuts the voice sprite into frames. For "fmessage" needInput is false and nothing
     * loads, so the statics keep whatever an earlier instance or releaseImages left.
     */
    public ChatItemManager(ChattingMgr chatting, Component renderer, boolean showSenderName,
            ChatItemCallback callback, boolean showTimestamps)
    {
        itemCount = 0;
        lastMsgTime = 0;
        pendingRefresh = false;
        lastMsgId = 0;
        this.renderer = renderer;
        this.chatting = chatting;
        this.showSenderName = showSenderName;
        needInput = true;
        String talker = chatting.getTalker();
        if (!StringUtils.isEmpty(talker) && "fmessage".equals(talker))
        {
            needInput = false;
        }
        this.callback = callback;
        this.showTimestamps = showTimestamps;
        Logger.debug("ChatItemMgr", (new StringBuffer())
                .append("initImg isNeedInput:").append(needInput).toString());
        if (needInput)
        {
            voiceUnplayDot = UiUtil.loadImage("/icon/voice_unplay_dot.png");
            sendingIcon = UiUtil.loadImage("/icon/sending.png");
            failedIcon = UiUtil.loadImage("/icon/chat_msg_failed.png");
            defaultImage = UiUtil.loadImage("/icon/def_pic.png");
            // If voice.png does not load, the frame arrays and both default frames keep their
            // earlier values.
            ImageData sprite = UiUtil.loadImage("/icon/voice.png");
            if (sprite != null)
            {
                leftVoiceFrames = new ImageData[4];
                leftVoiceFrames[0] = sprite.createSubImage(0, 60, 20, 20, true);
                leftVoiceFrames[1] = sprite.createSubImage(0, 40, 20, 20, true);
                leftVoiceFrames[2] = sprite.createSubImage(0, 20, 20, 20, true);
                leftVoiceFrames[3] = sprite.createSubImage(0, 0, 20, 20, true);
                voiceFrameDefault = leftVoiceFrames[3];
                rightVoiceFrames = new ImageData[4];
                rightVoiceFrames[0] = sprite.createSubImage(20, 60, 20, 20, true);
                rightVoiceFrames[1] = sprite.createSubImage(20, 40, 20, 20, true);
                rightVoiceFrames[2] = sprite.createSubImage(20, 20, 20, 20, true);
                rightVoiceFrames[3] = sprite.createSubImage(20, 0, 20, 20, true);
                voiceFrameDefaultRight = rightVoiceFrames[3];
            }
        }
    }

    /**
     * Drops the renderer, conversation and callback; the flag is not read, and because currentForm
     * is static it is cleared for all instances. The shared images stay loaded.
     */
    public final void clearReferences(boolean flag)
    {
        renderer = null;
        chatting = null;
        callback = null;
        currentForm = null;
    }

    /**
     * Clears this instance's references and every shared image, so other live managers lose them
     * too. The frame arrays stay allocated but their four slots are set to null, and defaultImage
     * becomes null.
     */
    public final void releaseImages()
    {
        renderer = null;
        chatting = null;
        Logger.debug("ChatItemMgr", "releaseImg ");
        voiceUnplayDot = null;
        sendingIcon = null;
        failedIcon = null;
        voiceFrameDefaultRight = null;
        voiceFrameDefault = null;
        cachedIconG = null;
        cachedIconH = null;
        cachedIconI = null;
        cachedIconJ = null;
        defaultImage = null;
        if (leftVoiceFrames != null && rightVoiceFrames != null)
        {
            for (int i = 0; i < 4; i++)
            {
                leftVoiceFrames[i] = null;
                rightVoiceFrames[i] = null;
            }
        }
        callback = null;
        currentForm = null;
    }

    /**
     * Shows only the newest 10 messages, with the history tip above them when more exist. Example:
     * 25 messages load indices 15 to 24. This ends an update batch without beginning one;
     * clearItems opens it. The newest is then focused, which scrolls it into view.
     */
    public final void loadItems()
    {
        int total = chatting.getMsgCount();
        int position  = 0;
        if (total > 10)
        {
            position  = total - 10;
            // The tip goes in at index 0 before any message row, so it stays on top and counts as
            // one item.
            addTimeTip();
        }
        Logger.debug("ChatItemMgr", (new StringBuffer())
                .append("total:").append(total).toString());
        for (int i = position ; i < total; i++)
        {
            ChatMessage chatmessage = chatting.getMsgAt(i);
            String s = (new StringBuffer())
                    .append("loadItems + i:").append(i).toString();
            if (chatmessage == null)
            {
                Logger.debug("ChatItemMgr", (new StringBuffer()).append(s)
                        .append(" msg == null").toString());
            } else
            {
            	Logger.debug("ChatItemMgr", (new StringBuffer()).append(s)
                        .append(" msgId: ").append(chatmessage.getId())
                        .append(" msgType:").append(chatmessage.getType())
                        .toString());
            }
            // A null message is only logged here; addMessageItem then skips it.
            addMessageItem(chatmessage);
        }

        renderer.endUpdate();
        focusLastItem();
    }

    /**
     * Builds the tip once, bound to message 0 with a MessageEventListener for this manager and
     * showing the localized history text, then inserts it at the top and counts it. Later calls
     * reinsert the same instance, so addNewMessage checks the top row before calling.
     */
    private void addTimeTip()
    {
        if (timeTipItem == null)
        {
            timeTipItem = new ListItem(chatting.getMsgAt(0), new MessageEventListener(this));
            timeTipItem.setSelectable(false);
            Component component;
            UiUtil.setMargin(component = new Component(
                    LocaleStrings.instance.viewMsgHistory), 5, 5, 20, 10);
            UiUtil.setMargin(timeTipItem, 3, 10);
            timeTipItem.add(component);
        }
        renderer.insertItem(0, timeTipItem);
        itemCount++;
    }

    /**
     * Adds up to to messages starting at index from, inside its own update batch, and returns
     * false without touching the list when from is at or past the end. When fewer than ten remain,
     * to becomes the number left: with 25 messages and from 20, to becomes 5 and indices 20 to 24
     * are added. With ten or more remaining, the passed to is kept.
     */
    public final boolean appendItems(int from, int to)
    {
        int total = chatting.getMsgCount();
        if (from >= total)
        {
            return false;
        }
        if (from + 10 > total)
        {
        	 to = total - from;
        }
        renderer.beginUpdate();
        for (int i = 0; i < to; i++)
        {
            addMessageItem(chatting.getMsgAt(from + i));
        }

        renderer.endUpdate();
        return true;
    }

    /**
     * Maps one message to its rows and appends them: sent text, image and voice build one
     * right-side row, received ones a left row with an optional sender name before it, types 37
     * and 40 a RecommendCard and 10000 a ChatSysInfo. A type with no case adds no rows and is not
     * counted, though its id and time are still recorded and a time hint may already be added.
     */
    private void addMessageItem(ChatMessage chatmessage)
    {
        if (chatmessage == null || chatmessage.getId() == lastMsgId)
        {
            return;
        }
        lastMsgId = chatmessage.getId();
        int msgTime = chatmessage.getCreateTime();
        // The hint goes before the message's rows. Example: times 100 then 159 give no hint (gap
        // 59), then 220 gives one (gap 61); each message's time becomes the new base whether or
        // not a hint was shown.
        if (showTimestamps 
        		&& (msgTime - lastMsgTime >= 60))
        {
            renderer.add(new ChatRightHint(chatmessage, null));
        }
        lastMsgTime = msgTime;
        ListItem listitems[] = null;
        ChatMessage msg = chatmessage;
        switch (msg == null ? -1 : msg.getType())
        {
            case 1:
                if (msg.isSend())
                {
                    listitems = (new ListItem[]
                    {
                        new ChatRightText(msg, callback)
                    });
                } else
                {
                    listitems = wrapWithTimeTip(new ChatLeftTextItem(msg,
                            callback), msg);
                }
                break;

            case 40: 
            case 37:
            	listitems = new ListItem[] {
            			new RecommendCard(msg, callback)
            	};
            	break;
            case 3:
            {
                ChatMessage msg3 = msg;
                if (msg3 == null)
                {
                    listitems = null;
                } else if (msg3.isSend())
                {
                    listitems = (new ListItem[]
                    {
                        new ChatRightImage(msg3, callback)
                    });
                } else
                {
                    listitems = wrapWithTimeTip(new ChatLeftImageItem(msg3,
                            callback), msg3);
                }
                break;
            }

            case 34:
            {
                ChatMessage chatmessage2 = msg;
                if (chatmessage2 != null
                        && chatmessage2.getType() == 34)
                {
                    // Voice content keeps the text between the first and last colon, so "a:2500:b"
                    // becomes "2500". Three characters or fewer become "1000". The result is
                    // written back to the message, and ChatVoiceItem parses it as milliseconds. A
                    // value with no colon passes through unchanged, so a second pass keeps it. With
                    // one colon the text after it is kept, trimmed, so "a:\n2500" becomes "2500".
                    String s1 = chatmessage2.getContent();
                    int k1 = s1.indexOf(':') + 1;
                    int i2 = s1.lastIndexOf(':');
                    if (i2 != -1 && k1 <= i2)
                    {
                        s1 = s1.substring(k1, i2);
                    } else if (i2 != -1)
                    {
                        s1 = s1.substring(k1).trim();
                    }
                    if (s1.length() <= 3)
                    {
                        s1 = "1000";
                    }
                    chatmessage2.setContent(s1);
                }
                if (chatmessage2.isSend())
                {
                    listitems = (new ListItem[]
                    {
                        new ChatRightVoice(chatmessage2, callback)
                    });
                } else
                {
                    listitems = wrapWithTimeTip(new ChatVoiceItem(chatmessage2,
                            callback), chatmessage2);
                }
                break;
            }

            case 10000:
            {
                listitems = (new ListItem[]
                {
                    new ChatSysInfo(msg, callback)
                });
                break;
            }
        }
        if (listitems != null)
        {
            for (int i1 = 0; i1 < listitems.length; i1++)
            {
                if (listitems[i1] != null)
                {
                    renderer.add(listitems[i1]);
                }
            }

            // itemCount rises once per message, even when a sender name row is added with it.
            itemCount++;
        }
    }

    /**
     * Lowers itemCount for a removed message. Hints and sender names were never counted by
     * addMessageItem, so removing them leaves itemCount unchanged.
     */
    private void uncount(Component removed)
    {
        if (!(removed instanceof ChatRightHint) && !(removed instanceof ChatSenderNameItem))
        {
            itemCount--;
        }
    }

    /**
     * Evicts rows until itemCount is 9 or less, re-adds the tip when needed, then appends the
     * message. Example: after loadItems of 25 messages itemCount is 11 (tip plus ten); two
     * messages are evicted, leaving 9, and the new one brings it back to 10. Evicted hints and
     * sender names are removed without lowering the count, so the loop continues past them.
     */
    public final void addNewMessage(ChatMessage chatmessage)
    {
        if (chatmessage == null)
        {
            return;
        }
        // Drop the oldest items, keeping the history tip at the top
        while (itemCount > 9)
        {
            Component oldest;
            // The tip at index 0 stays; the row under it is evicted instead.
            if ((oldest = renderer.getItem(0)) == timeTipItem)
            {
                oldest = renderer.getItem(1);
            }
            if (oldest != null)
            {
                renderer.removeItem(oldest);
                // onItemReset lets a row release what it holds, such as the decoded picture in
                // ChatLeftImageItem.
                if (oldest instanceof ListItem)
                {
                    ((ListItem) oldest).onItemReset();
                }
                uncount(oldest);
            }
        }
        // The tip is added only when the list has rows, the conversation has more than ten
        // messages, and the top row is not already the tip.
        Component component = renderer.getCount() <= 0 ? null
                : renderer.getItem(0);
        int total = chatting.getMsgCount();
        if (total > 10 && component != null
                && component != timeTipItem)
        {
            addTimeTip();
        }
        addMessageItem(chatmessage);
    }

    /**
     * Drops every row and loads the conversation again (after its history was cleared).
     */
    public final void refresh()
    {
        renderer.removeAll();
        // removeAll also takes the tip out, so loadItems can reinsert it; clearItems opens the
        // batch that loadItems closes.
        clearItems();
        loadItems();
    }

    /**
     * Opens a renderer update batch and resets the counters without removing any rows; loadItems
     * ends the batch.
     */
    public final void clearItems()
    {
    	renderer.beginUpdate();
        itemCount = 0;
        lastMsgTime = 0;
    }

    /**
     * Gives the changed message to every row whose isSameItem matches and rebinds it; the loop
     * does not stop at the first match. Each child is cast to ListItem, so the renderer must hold
     * only ListItem rows.
     */
    public final void onMsgModified(ChatMessage chatmessage)
    {
        if (chatmessage == null)
        {
            return;
        }
        {
            Logger.debug("ChatItemMgr", (new StringBuffer())
                    .append("onMsgMod msg,msgId:").append(chatmessage.getId())
                    .append(" ServerId: ").append(chatmessage.getServerId())
                    .append(" msgType:").append(chatmessage.getType())
                    .toString());
        }
        int childCount = renderer.getCount();
        for (int i = 0; i < childCount; i++)
        {
            ListItem listItem = (ListItem) renderer.getItem(i);
            if (listItem.isSameItem(chatmessage)) {
            	listItem.item = chatmessage;
            	listItem.onItemBound(chatmessage);
            }
        }
    }

    /**
     * Rebinds the first non-hint row whose message id equals id, reusing that row's current
     * message, then stops. Hints are skipped before their item is read.
     */
    public final void refreshMsgById(int id)
    {
        int childCount = renderer.getCount();
        for (int i = 0; i < childCount; i++)
        {
            ListItem listItem = (ListItem) renderer.getItem(i);
            if (listItem instanceof ChatRightHint)
            {
                continue;
            }
            if (listItem.item.getId() == id)
            {
                listItem.onItemBound(listItem.item);
                break;
            }
        }
    }

    /**
     * With flag true the matching voice row gets focus and starts, and every other voice row in
     * the list is stopped. With flag false only the matching row is stopped and the loop ends
     * there.
     */
    public final void setVoicePlayState(ChatMessage chatmessage, boolean flag)
    {
        if (chatmessage == null)
        {
            return;
        }
        Logger.debug("ChatItemMgr", (new StringBuffer())
                .append("refreshVoicePlayState: id=").append(chatmessage.getId()).append("\t state=").append(flag).toString());
        int childCount = renderer.getCount();
        Logger.debug("ChatItemMgr", (new StringBuffer())
                .append("getComponentCount: ").append(childCount).toString());
        for (int i = 0; i < childCount; i++)
        {
            ListItem listItem = (ListItem) renderer.getItem(i);
            if ((listItem instanceof ChatVoiceItem
                    || listItem instanceof ChatRightVoice)) {
            	if (listItem.isSameItem(chatmessage)) {
                    Logger.debug("ChatItemMgr", "find refresh item");
                    listItem.requestFocus();
                    listItem.onFocusChange(flag);
                    if (!flag)
                        break;
                } else if (flag)
                    listItem.onFocusChange(false);            	
            }
        }
    }

    // Prepends the sender name item when sender names are shown
    private ListItem[] wrapWithTimeTip(ListItem listitem, ChatMessage msg)
    {
        if (!showSenderName)
        {
            return (new ListItem[]
            {
                listitem
            });
        } else
        {
            return (new ListItem[]
            {
                new ChatSenderNameItem(msg), listitem
            });
        }
    }

    public final boolean isNeedInput()
    {
        return needInput;
    }

    /**
     * Returns at once once clearReferences or releaseImages has dropped the renderer. The last row
     * is cast to ListItem so its message content can be logged.
     */
    public final void focusLastItem()
    {
        if (renderer == null)
        {
            return;
        }
        int total = renderer.getCount();
        if (total > 0)
        {
        	Component lastChild = renderer.getItem(total - 1);
            lastChild.requestFocus();
            Logger.debug("ChatItemMgr", ((ListItem) lastChild).item.getContent()
                    + "requestFocus");
        }
    }

    /**
     * Null message or content gives false. Content longer than
     * LocaleStrings.instance.getFontSize() gives true with no further check; shorter content is
     * lower-cased and passed to LinkParser.findLink with its length and 0.
     */
    public static boolean isTextMatch(ChatMessage chatmessage)
    {
        if (chatmessage == null || chatmessage.getContent() == null)
        {
            return false;
        }
        String content;
        if ((content = chatmessage.getContent()).length() > LocaleStrings.instance.getFontSize())
        {
            return true;
        } else
        {
			return LinkParser.findLink(new LinkMatch(), content.toLowerCase(), content.length(), 0);
        }
    }
    
    public static void setTalkerName(String talkerName)
    {
        ChatItemManager.talkerName = talkerName;
    }

    public static String getTalkerName()
    {
        return talkerName;
    }

    /**
     * Runs the conversation action for the message type, deleteVoice for 34, removeMsg for 1,
     * resumeImage for 3, then rebinds listitem to the same message so it shows the new state.
     * Other types are only rebound.
     */
    public final void resendMsg(ListItem listitem, ChatMessage chatmessage)
    {
        if (chatmessage == null)
        {
            return;
        }
        {
        	Logger.debug("ChatItemMgr",
                    (new StringBuffer())
                            .append("reSendMsg msgId:")
                            .append(chatmessage.getId())
                            .append(" msgType:").append(chatmessage.getType())
                            .toString());
        }
        switch (chatmessage.getType())
        {		
            case 34:
                chatting.deleteVoice(chatmessage);
                break;
            case 1:
            	chatting.removeMsg(chatmessage);
                break;               
            case 3:
            	chatting.resumeImage(chatmessage);
                break;
        }
        listitem.onItemBound(chatmessage);
    }

    /**
     * Removes only the first row matching the message, through removeItem so its sender name and a
     * trailing hint go too; null slots are skipped.
     */
    public final void removeMsgItem(ChatMessage chatmessage)
    {
        int childCount = renderer.getCount();
        for (int i = 0; i < childCount; i++)
        {
            ListItem listItem = (ListItem) renderer.getItem(i);
            if (listItem != null && listItem.isSameItem(chatmessage))
            {
                removeItem(listItem, chatmessage);
                return;
            }
        }
    }

    /**
     * Removes the row, then looks upward: a sender name directly above is removed, and a time hint
     * above that is removed when nothing follows it or another hint does; revokeMsg runs last.
     * Example: with rows hint, name, msgA at the end, removing msgA drops the name and then the
     * hint, since no row follows it.
     */
    public final void removeItem(ListItem listitem, ChatMessage chatmessage)
    {
        if (listitem == null || chatmessage == null)
        {
            return;
        }
        if (chatmessage.getType() == 34)
        {
            // The check does not compare which message is playing, so removing any voice row stops
            // any playing voice.
            if (chatting.isVoicePlaying())
            {
                chatting.stopVoice();
            }
        }
        int i = renderer.indexOf(listitem);
        renderer.removeItem(listitem);
        uncount(listitem);
        Component component = null;
        // i now points at the row that was directly above the removed one.
        i--;
        if (i >= 0)
        {
            component = renderer.getItem(i);
            if (component != null && component instanceof ChatSenderNameItem)
            {
                renderer.removeItem(component);
                i--;
                if (i >= 0)
                {
                    component = renderer.getItem(i);
                }
            }
        }
        // Drop a time hint that no longer precedes a message
        if (component != null && component instanceof ChatRightHint)
        {
            // After the steps back, i plus one is the row that now follows the hint.
            i++;
            if (i < renderer.getCount()) {
	            Component component1 = renderer.getItem(i);
	            if (component1 == null)
	            {
	                renderer.removeItem(component);
	            } else if (component1 != null && component1 instanceof ChatRightHint)
	            {
	                renderer.removeItem(component);
	            }
            } else {
                renderer.removeItem(component);
            }
        }
        chatting.revokeMsg(chatmessage);
    }

    /**
     * Package access to the conversation, used by MessageEventListener to read the talker.
     */
    static ChattingMgr messageListOf(ChatItemManager manager)
    {
        return manager.chatting;
    }

}
