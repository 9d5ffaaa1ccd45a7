/*
 * Bounded cache holding CacheEntry objects in a Vector ordered oldest first. Key matching is a
 * case-insensitive scan from the newest end. get and putOrUpdate move a hit to the end, so index 0
 * holds the least recently used entry.
 */
package unnamed;

import java.util.Vector;

/**
 * Least Recently Used cache. The recently read key is in the end of the list.
 */
public final class LruCache {
	private int maxSize = 10;
	private Vector entries = new Vector();

	public LruCache(int max) {
		// Capacity must be between 1 and 999.
		Asserts.assertTrue(max > 0 && max < 1000);
		maxSize = max;
	}

	/**
	 * put element in the end of the list, ignore if key exists.
	 */
	public final boolean put(String key, Object value) {
		// The get call also refreshes an existing key, so a repeated put of a key with a non-null
		// value returns false but still moves that key to the end.
		if (!StringUtils.isEmpty(key) && get(key) == null) {
			entries.addElement(new CacheEntry(this, key, value));
			int entrySize = entries.size();
			// Evicts from index 0 until the size fits; with capacity 10, the eleventh entry
			// removes the oldest one.
			while (entrySize-- > maxSize) {
				entries.removeElementAt(0);
			}
			return true;
		}
		return false;
	}

	public final Object get(String key) {
		if (StringUtils.isEmpty(key)) return null;
		CacheEntry entry;
		for (int i = entries.size() - 1; i >= 0; i--) {
			if ((entry = (CacheEntry) entries.elementAt(i)).key.equalsIgnoreCase(key)) {
				// make it younger
				entries.removeElementAt(i);
				entries.addElement(entry);
				return entry.value;
			}
		}
		return null;
	}

	/**
	 * Updates the value in place on a match, else falls back to put, which returns false for an
	 * empty key.
	 */
	public final boolean putOrUpdate(String key, Object value) {
		CacheEntry entry = null;

		boolean updated = false;
		if (!StringUtils.isEmpty(key)) {
			for (int i = entries.size() - 1; i >= 0; i--) {
				entry = (CacheEntry) entries.elementAt(i);
				if (entry.key.equalsIgnoreCase(key)) {
					updated = true;
					// update first
					entry.value = value;
					// make this younger
					entries.removeElementAt(i);
					entries.addElement(entry);
					break;
				}
			}
		}

		if (!updated) {
			return put(key, value);
		}
		return true;
	}

	public final boolean remove(String key) {
		if (StringUtils.isEmpty(key))
			return false;
		CacheEntry entry;
		for (int i = entries.size() - 1; i >= 0; i--) {
			if ((entry = (CacheEntry) entries.elementAt(i)).key.equalsIgnoreCase(key)) {
				entries.removeElementAt(i);
				return true;
			}
		}
		return false;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("LRUCache");
		sb.append("\nMaxCacheSize:");
		sb.append(maxSize);
		sb.append("\nCurSize:");
		sb.append(entries.size());
		sb.append("\nKeys:");
		CacheEntry entry;
		for (int i = entries.size() - 1; i >= 0; i--) {
			entry = (CacheEntry) entries.elementAt(i);
			sb.append('\t');
			sb.append(entry.key);
		}
		return sb.toString();
	}
}
