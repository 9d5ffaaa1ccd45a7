package unnamed;

import java.util.Hashtable;

/** UI entries registered by key; a later entry replaces an earlier one. */
public final class UiRegistry {

	private static final Hashtable entries = new Hashtable();

	private UiRegistry() {
	}

	public static void register(Object key, Object entry) {
		entries.put(key, entry);
	}
}
