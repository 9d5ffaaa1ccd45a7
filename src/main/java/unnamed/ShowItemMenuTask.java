/*
 * Builds and shows a context menu for the chat list item chosen by a gesture, acts on the chosen
 * command, then clears the page's focus.
 */
package unnamed;

final class ShowItemMenuTask implements Runnable {

	private final ListItem item;
	private final int startY;
	private final ChatGestureListener listener;

	ShowItemMenuTask(ChatGestureListener chatGesture, ListItem list, int startY) {
		super();
		listener = chatGesture;
		item = list;
		this.startY = startY;
	}

	public final void run() {

		ItemWatcher cancelCommand = AppSupport.cancelCommand;
		ItemWatcher saveCommand = null;
		ItemWatcher forwardCommand = null;
		// idx counts the menu entries: cancel always, plus save for displayable messages and
		// forward for type 1. A displayable type-1 message gives three entries, with cancel last.
		int idx = 1;
		if (item.item.isDisplayable()) {
			saveCommand = AppSupport.saveCommand;
			idx++;
		}
		if (item.item.getType() == 1) {
			forwardCommand = AppSupport.forwardCommand;
			idx++;
		}
		int i = 0;
		ItemWatcher arrayCommand[] = new ItemWatcher[idx];
		if (saveCommand != null)
			arrayCommand[i++] = saveCommand;
		if (forwardCommand != null)
			arrayCommand[i++] = forwardCommand;
		arrayCommand[i] = cancelCommand;
		ItemWatcher command;
		// A null result means the menu closed without a choice, so focus is cleared and the page
		// redrawn.
		if ((command = ContextMenuPopup.show(arrayCommand, item, startY)) == null) {
			listener.chat.setFocused(null);
			listener.chat.updateView();
			return;
		}
		if (command == forwardCommand) {
			String talkerName;
			// Forward stores the message content through setTalkerName.
			ChatItemManager.setTalkerName(talkerName = item.item.getContent());
		} else if (command == saveCommand) {
			listener.chat.messageList.resendMsg(item, item.item);
		} else if (command == cancelCommand) {
			listener.chat.messageList.removeItem(item, item.item);
			EventCenter.postEvent(3000, item.item);
		}
		listener.chat.setFocused(null);
	}

}
