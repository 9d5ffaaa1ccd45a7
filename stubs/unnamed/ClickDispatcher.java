/*
 * Stand-in for the toolkit's event dispatcher (LWUIT EventDispatcher), renamed ClickDispatcher:
 * delivers an event to every listener added, in order, until one consumes it.
 */
package unnamed;

import java.util.Vector;

public class ClickDispatcher {

	private final Vector listeners = new Vector();

	public void add(ClickListener l) {
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	public void remove(ClickListener l) {
		listeners.removeElement(l);
	}

	public boolean hasListeners() {
		return !listeners.isEmpty();
	}

	public void dispatch(UiEvent event) {
		ClickListener[] ls = new ClickListener[listeners.size()];
		listeners.copyInto(ls);
		for (int i = 0; i < ls.length && !event.isConsumed(); i++) {
			ls[i].onClick(event);
		}
	}
}
