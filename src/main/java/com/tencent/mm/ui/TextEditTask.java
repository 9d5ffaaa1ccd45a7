/*
 * Shows a one-entry paste menu over a text input. If paste is chosen, it appends the stored text
 * to the input's current text and resyncs the cursor.
 */
package com.tencent.mm.ui;

import unnamed.AppSupport;
import unnamed.ContextMenuPopup2;
import unnamed.ItemWatcher;
import unnamed.Component;
import unnamed.TextItem;

final class TextEditTask implements Runnable {
    private final ChatGestureHandler parent;
    private final Component item;
    private final int startY;
    private final String text;

    public final void run() {
        ItemWatcher[] itemWatcher = new ItemWatcher[1];
        itemWatcher[0] = AppSupport.pasteCommand;
        ItemWatcher selectedAction = ContextMenuPopup2.show(itemWatcher, item, startY, ChatGestureHandler.getOwner(parent).title);
        if (selectedAction == AppSupport.pasteCommand) {
            // ChatGestureHandler creates this task only for TextItem components, so the cast
            // matches the component that was hit.
            TextItem textItem = (TextItem)item;
            if (textItem == null) return;
            StringBuffer sb = new StringBuffer();
            sb.append(textItem.getText());
            sb.append(text);
            String newText = sb.toString();
            // The text is always added at the end, wherever the cursor was. The owner's syncCursor
            // then realigns the cursor.
            textItem.setText(newText);
            ChatGestureHandler.getOwner(parent).syncCursor();
        }
    }

    TextEditTask(ChatGestureHandler parent, Component item, int startY, String text) {
        this.parent = parent;
        this.item = item;
        this.startY = startY;
        this.text = text;
    }
}
