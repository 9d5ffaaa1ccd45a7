/*
 * Follows the progress of an image send described by a SendState, updating it and reporting each
 * change to the owning ChattingMgr. onUpdate sets the message state to 2, adopts newMode, drops
 * the pending image entry and saves the message.
 */
package unnamed;

final class SendCallback extends ObjectListener {

	private final SendState state;
	private final ChattingMgr owner;

	public final void onUpdate(Object obj) {
		Logger.reset();
		state.message.setState(2);
		state.mode = state.newMode;
		ChatMessage message = state.message;
		ChattingMgr.removeImageMsg(state.message.getId());
		AccountPaths.getInstance().getChatStorage().updateMsg(message.getTalker(), state.message.getId(), message);
		ChattingMgr.notifyImageStatus(owner, state);
		System.gc();
	}

	public final void onOpen(Object obj) {
		state.mode = ((Integer) obj).intValue();
		ChattingMgr.notifyImageStatus(owner, state);
	}

	/**
	 * Notifies before setting uploadState to 4, so the notification still sees the earlier state.
	 */
	public final void onClose(Object obj) {
		ChattingMgr.notifyImageStatus(owner, state);
		Logger.reset();
		state.uploadState = 4;
		ChattingMgr.removeImageMsg(state.message.getId());
	}

	SendCallback(ChattingMgr owner, SendState state) {
		this.owner = owner;
		this.state = state;
	}
}
