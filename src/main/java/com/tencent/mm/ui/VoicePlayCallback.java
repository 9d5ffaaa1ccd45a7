/*
 * Reacts to the end of voice playback in ChatView and plays queued voice messages one after
 * another. onClose clears the queue and marks the last message as stopped. onError marks it as
 * stopped too. Then, unless a refresh is pending, it takes the first queued message, makes it the
 * last message and plays it with this same callback, so each completion starts the next message.
 */
package com.tencent.mm.ui;

import unnamed.ChatMessage;
import unnamed.Logger;
import unnamed.ObjectListener;

final class VoicePlayCallback extends ObjectListener {
    private final ChatView owner;

    public final void onClose(Object object) {
        Logger.debug(ChatView.getLogTag(owner), "VoiceMsgPlayCallback:onError");
        if (ChatView.getChatPanel(owner) == null) return;
        // Emptying the queue here stops the chain, so no further messages start after this one.
        if (ChatView.getPendingMsgs(owner) != null) ChatView.getPendingMsgs(owner).removeAllElements();
        ChatView.getChatPanel(owner).setVoicePlayState(ChatView.getLastMessage(owner), false);
    }

    public final void onError(Object object) {
        Logger.debug(ChatView.getLogTag(owner), "VoiceMsgPlayCallback:onComplete");
        if (ChatView.getChatPanel(owner) == null) return;
        ChatView.getChatPanel(owner).setVoicePlayState(ChatView.getLastMessage(owner), false);
        // A pending refresh holds the queue back; messages stay queued but are not played.
        if ((!ChatView.isPendingRefresh(owner)) &&
                (ChatView.getPendingMsgs(owner) != null) &&
                (ChatView.getPendingMsgs(owner).size() > 0)) {
            ChatMessage nextMsg = (ChatMessage)ChatView.getPendingMsgs(owner).elementAt(0);
            // Removed before playing starts, so each queued message plays at most once in the
            // chain.
            ChatView.getPendingMsgs(owner).removeElement(nextMsg);
            ChatView.setLastMessage(owner, nextMsg);
            ChatView.getChatPanel(owner).setVoicePlayState(nextMsg, true);
            ChatView.getChatManager(owner).playVoice(nextMsg, this);
        }
    }

    private VoicePlayCallback(ChatView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is not read; this just calls the private constructor.
     */
    VoicePlayCallback(ChatView owner, byte unused) {
        this(owner);
    }
}
