package com.tencent.mm.ui;

import unnamed.Component;

/**
 * Brings a panel of ChatView into view.
 */
final class ImageLoadTask implements Runnable {
    private final ChatView owner;
    private final Component panel;

    ImageLoadTask(ChatView owner, Component panel) {
        this.owner = owner;
        this.panel = panel;
    }

    public final void run() {
        owner.scrollToVisible(panel);
        owner.repaint();
    }
}
