/*
 * Lazily creates and starts up to two storage objects kept in a shared static array, and stops and
 * drops them all in clearAll. Slot 0 holds a ContactStorage and slot 1 a MessageStorage. The
 * public methods are synchronized on the class, so creating a storage and clearing them never
 * interleave.
 */
package unnamed;

// 缓存管理器
public final class CacheMgr {

    private static Lifecycle[] caches;
    private static int mode;

    static {
        caches = new Lifecycle[2];
    }

    public static synchronized void setMode(int mode) {
        AccountPaths.getInstance().setUin(mode);
        CacheMgr.mode = mode;
    }

    /**
     * Stops each started storage before dropping it, then releases the account's storages; the
     * next getter call builds and starts a fresh instance.
     */
    public static synchronized void clearAll() {
        for (int i = 0; i < 2; i++) {
            if (caches[i] != null) {
                caches[i].stop();
                caches[i] = null;
            }
        }
        AccountPaths.getInstance().releaseStorages();
        System.gc();
    }

    /**
     * Creates and starts the storage only on first use and returns the same instance until
     * clearAll nulls the slot; only indexes 0 and 1 are valid.
     */
    private static Object loadCache(int i) {
        if (caches[i] == null) {
            Lifecycle lifecycle = null;
            switch (i) {
                case 0:
                    lifecycle = new ContactStorage();
                    break;

                case 1:
                    lifecycle = new MessageStorage();
                    break;

                default:
                    break;

            }
            caches[i] = lifecycle;
            caches[i].start();
        }
        return caches[i];
    }

    public static synchronized ContactStorage getChatCache() {
        return (ContactStorage) loadCache(0);
    }

    public static synchronized MessageStorage getContactCache() {
        return (MessageStorage) loadCache(1);
    }
}
