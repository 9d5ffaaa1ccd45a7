package com.tencent.mm.ui;

import unnamed.ChatItemManager;

/**
 * A received image finished downloading: its chat item is refreshed and the image opens.
 */
final class DownloadFinishTask implements Runnable {
    private final DownloadCompleteTask owner;

    DownloadFinishTask(DownloadCompleteTask owner) {
        this.owner = owner;
    }

    public final void run() {
        ChatView view = DownloadCallback.getOwner(DownloadCompleteTask.getOwner(owner));
        ChatItemManager panel = ChatView.getChatPanel(view);
        if(panel != null) {
            panel.onMsgModified(view.pendingMsg);
        }
        ImageBrowser.open(view.msgText);
    }
}
