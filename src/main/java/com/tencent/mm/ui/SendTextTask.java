package com.tencent.mm.ui;

/**
 * Sends the text typed into ChatView once it ended with a line break.
 */
final class SendTextTask implements Runnable {
    private final ChatView owner;
    private final String text;

    SendTextTask(ChatView owner, int length, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run() {
        owner.sendText(text);
    }
}
