/*
 * Routes a gesture on the chat view to a context menu, chosen by the component under the gesture's
 * start point. Text input items get a paste menu through TextEditTask, built from the text stored
 * by ChatItemManager. Selectable list items with a message get an action menu through
 * ItemActionTask. Both tasks reach the view again through the static getOwner accessor.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.gestures.GestureEvent;

import unnamed.ChatItemManager;
import unnamed.EventCenter;
import unnamed.GestureHandler;
import unnamed.ListItem;
import unnamed.Component;
import unnamed.StringUtils;
import unnamed.TextItem;

final class ChatGestureHandler extends GestureHandler {
    private final ChatView owner;

    /**
     * Gestures are ignored while recording, debounced or suspended. The menus are posted to
     * EventCenter rather than shown inside this callback.
     */
    public final void onGesture(GestureEvent gesture) {
        // The recording check comes first, so a gesture during recording never triggers a hit
        // test.
        if (ChatView.checkRecording(owner)) return;
        if (owner.isDebounced() || ChatView.isSuspended(owner)) return;
        int startX = gesture.getStartX();
        int startY = gesture.getStartY();
        // Only the start point is used: a gesture that begins on a component opens that
        // component's menu, wherever it ends.
        Component item = owner.findItemAt(startX, startY);
        if (item == null)  return;
        if (item instanceof TextItem) {
            String talkerName = ChatItemManager.getTalkerName();
            // With no stored text there is nothing to paste, so no menu is offered.
            if (StringUtils.isEmpty(talkerName)) return;
            EventCenter.postTask(new TextEditTask(this, item, startY, talkerName));
        } else {
            if (!(item instanceof ListItem)) return;
            ListItem chatItem = (ListItem)item;
            // A list item with no message behind it has nothing to resend, copy or delete.
            if ((!chatItem.isSelectable()) || (chatItem.item == null)) return;
            EventCenter.postTask(new ItemActionTask(this, chatItem, startY));
        }
    }

    ChatGestureHandler(ChatView owner, int dragMask) {
        super(2);
        this.owner = owner;
    }

    static ChatView getOwner(ChatGestureHandler x0) {
        return x0.owner;
    }
}
