/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a set of subscribed addresses.
 */
package unnamed;

import java.util.Vector;

public final class SubscriptionSet {
	private final Vector items = new Vector();

	public boolean contains(Object o) {
		return items.contains(o);
	}

	public void add(Object o) {
		if (!items.contains(o)) {
			items.addElement(o);
		}
	}

	public void remove(Object o) {
		items.removeElement(o);
	}

	public int size() {
		return items.size();
	}

	public ObjectUtil iterator() {
		Vector copy = new Vector();
		for (int i = 0; i < items.size(); i++) {
			copy.addElement(items.elementAt(i));
		}
		return new ObjectUtil(copy);
	}
}
