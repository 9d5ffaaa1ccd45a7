/*
 * Handles gestures bound to a chat page: unless the page is debounced or suspended, it finds the
 * selectable list item with a message under the gesture's start point and posts a task that shows
 * that item's menu.
 */
package unnamed;

import com.nokia.mid.ui.gestures.GestureEvent;

final class ChatGestureListener extends GestureHandler {

	final ChatHistoryPage chat;

	ChatGestureListener(ChatHistoryPage page, int type) {
		super(2);
		chat = page;
	}

	public final void onGesture(GestureEvent gesEvent) {
		if (chat.isDebounced() || chat.suspended)
			return;
		
		int startX = gesEvent.getStartX();
		int startY = gesEvent.getStartY();
		Component compo = chat.componentAt(startX, startY);
		
		if (compo == null)
			return;
		if (!(compo instanceof ListItem))
			return;

		ListItem listitem;
		if (!(listitem = (ListItem) compo).isSelectable()
				|| listitem.item == null)
			return;
		
		// The gesture's start Y goes to ShowItemMenuTask, which passes it on to
		// ContextMenuPopup.show.
		EventCenter.postTask(new ShowItemMenuTask(this, listitem, startY));
	}

}
