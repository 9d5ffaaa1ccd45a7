/*
 * Subscriber for event 121: it casts its argument to the failing request's ObjectListener and
 * closes it with a null argument.
 */
package unnamed;

final class ErrorDispatcher extends Subscriber {

	ErrorDispatcher(CallbackDispatcher parent) {
	}

	public final void handle(Object arg) {
		ObjectListener listener = (ObjectListener) arg;
		listener.onClose(null);
	}
}
