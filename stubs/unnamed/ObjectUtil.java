/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: null-safe equality, and the iterator over a SubscriptionSet (next() gives null at
 * the end).
 */
package unnamed;

import java.util.Vector;

public final class ObjectUtil {
	private final Vector items;
	private int index;

	ObjectUtil(Vector items) {
		this.items = items;
	}

	public Object next() {
		return index < items.size() ? items.elementAt(index++) : null;
	}

	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
