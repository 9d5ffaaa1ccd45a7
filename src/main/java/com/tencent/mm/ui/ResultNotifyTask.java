/*
 * Runs after a chat result arrives. It marks the owner's chat panel for refresh, asks for chatroom
 * information in group chats, and starts the voice downloader.
 */
package com.tencent.mm.ui;

import unnamed.MMCore;

final class ResultNotifyTask implements Runnable {
    private final ChatView owner;

    public final void run() {
        // With no chat panel, nothing is done, and the voice download is not started either.
        if (ChatView.getChatPanel(owner) == null) return;
        ChatView.getChatPanel(owner).markPendingRefresh(true);
        if (ChatView.isChatRoom(owner)) ChatView.requestChatroomInfo(owner);
        MMCore.getInstance().getVoiceDownloader().startDownload();
    }

    ResultNotifyTask(ChatView owner) {
        this.owner = owner;
    }
}
