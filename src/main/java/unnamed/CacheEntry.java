/*
 * Key and value pair stored in LruCache's entry list.
 */
package unnamed;

final class CacheEntry {
	String key;
	Object value;

	public CacheEntry(LruCache lruCache, String key, Object val) {
		this.key = key;
		this.value = val;
	}
}
