/*
 * Listener with no behavior of its own, used as NetScene's default callback.
 */
package unnamed;

final class EmptyCallback extends ObjectListener {
	EmptyCallback(NetScene scene) {

	}
}
