/*
 * Builds and shows the action menu for a chat message after a gesture. Entries appear in the order
 * resend, then copy, then delete: resend only for failed messages, copy only for type 1 messages,
 * delete always. The chosen action is carried out through the chat panel or ChatItemManager. Focus
 * is cleared on every path.
 */
package com.tencent.mm.ui;

import unnamed.AppSupport;
import unnamed.ChatItemManager;
import unnamed.ContextMenuPopup2;
import unnamed.ItemWatcher;
import unnamed.ListItem;

final class ItemActionTask implements Runnable {
    private final ChatGestureHandler parent;
    private final ListItem item;
    private final int startY;

    public final void run() {
        ItemWatcher decode = AppSupport.deleteCommand;
        // Starts at 1 for delete, which is always present. Example: a failed type 1 message gives
        // argc 3 and the menu [resend, copy, delete].
        int argc = 1;
        ItemWatcher resend = null;
        ItemWatcher alias = null;
        if (item.item.isFailed()) {
            resend = AppSupport.resendCommand;
            argc++;
        }
        if (item.item.getType() == 1) {
            alias = AppSupport.copyCommand;
            argc++;
        }
        int idx = 0;
        ItemWatcher[] itemWatchers = new ItemWatcher[argc];
        if (resend != null) {
            itemWatchers[idx++] = resend;
        }
        if (alias != null) {
            itemWatchers[idx++] = alias;
        }
        // Delete fills the last slot, whichever optional entries came before it.
        itemWatchers[idx] = decode;
        ItemWatcher selectedAction = ContextMenuPopup2.show(itemWatchers, item, startY, ChatGestureHandler.getOwner(parent).title);
        // A null choice means the menu closed without a selection. Only this path repaints the
        // view.
        if (selectedAction == null) {
            ChatView owner = ChatGestureHandler.getOwner(parent);
            owner.setFocused(null);
            owner.repaint();
            return;
        }
        if (selectedAction == alias) {
            String fromUsername = item.item.getContent();
            // Copy stores the message content where ChatGestureHandler reads it, so a later
            // gesture on a text input can paste it through TextEditTask.
            ChatItemManager.setTalkerName(fromUsername);
        } else {
            if (selectedAction == resend) {
                ChatView.getChatPanel(ChatGestureHandler.getOwner(parent)).resendMsg(item, item.item);
            } else {
                if (selectedAction == decode) {
                    ChatView.getChatPanel(ChatGestureHandler.getOwner(parent)).removeItem(item, item.item);
                }
            }
            ChatView owner = ChatGestureHandler.getOwner(parent);
            owner.setFocused(null);
            return;
        }
        ChatView owner = ChatGestureHandler.getOwner(parent);
        owner.setFocused(null);
    }

    ItemActionTask(ChatGestureHandler parent, ListItem item, int startY) {
        this.parent = parent;
        this.item = item;
        this.startY = startY;
    }
}
