package com.tencent.mm.ui;

import unnamed.ChatItemManager;

/**
 * After a message was added to ChatView: focuses the newest item.
 */
final class MsgAddedTask implements Runnable {
    private final ChatView owner;

    MsgAddedTask(ChatView owner) {
        this.owner = owner;
    }

    public final void run() {
        // The panel is gone once the view was cleaned up.
        ChatItemManager panel = ChatView.getChatPanel(owner);
        if(panel != null) {
            panel.focusLastItem();
        }
        owner.repaint();
    }
}
