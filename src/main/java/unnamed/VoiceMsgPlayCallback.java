/*
 * Listens to voice playback for the chat page. On close it empties the queue and clears the
 * current message's play state. On error it clears that state and, unless the user stopped
 * playback, plays the next queued message with itself as the listener.
 */
package unnamed;

final class VoiceMsgPlayCallback extends ObjectListener {

	private final ChatHistoryPage owner;

	VoiceMsgPlayCallback(ChatHistoryPage page) {
		owner = page;
	}

	public final void onClose(Object arg0) {
		Logger.debug(owner.title, "VoiceMsgPlayCallback:onError");
		// Returns once the page's cleanup has nulled messageList.
		if (owner.messageList == null)
			return;
		if (owner.pendingMessages != null) {
			owner.pendingMessages.removeAllElements();
		}
		
		owner.messageList.setVoicePlayState(owner.currentMessage, false);
	}

	public final void onError(Object arg0) {
		Logger.debug(owner.title, "VoiceMsgPlayCallback:onComplete");
		if (owner.messageList == null)
			return;
		owner.messageList.setVoicePlayState(owner.currentMessage, false);
		// Taking the head of the queue keeps the tap order and the panel order that onChatItem
		// built.
		if (!owner.isPlaying && owner.pendingMessages != null
				&& owner.pendingMessages.size() > 0) {
			ChatMessage msg = (ChatMessage) owner.pendingMessages.elementAt(0);
			owner.pendingMessages.removeElement(msg);
			owner.currentMessage = msg;
			owner.messageList.setVoicePlayState(msg, true);
			owner.messageStore.playVoice(msg, this);
		}
	}

}
