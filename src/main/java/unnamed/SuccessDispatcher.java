package unnamed;

/**
 * Subscriber for event 120: it passes the listener's attachment, set to the request by
 * completeSuccess, to onUpdate.
 */
final class SuccessDispatcher extends Subscriber {

	SuccessDispatcher(CallbackDispatcher parent) {
	}

	public final void handle(Object arg) {
		ObjectListener listener = (ObjectListener) arg;
		listener.onUpdate(listener.attachment);
	}
}
