package unnamed;

/**
 * Byte counters that SecurityStatusView shows and clears: config key 101 = sent, 102 = received
 * (downloads count as received). Callers add any fixed protocol overhead themselves.
 */
public final class TrafficStats {

	public static synchronized void recordSent(int bytes) {
		add((short) 101, bytes);
	}

	public static synchronized void recordReceived(int bytes) {
		add((short) 102, bytes);
	}

	public static synchronized void recordDownload(int bytes) {
		add((short) 102, bytes);
	}

	private static void add(short key, int bytes) {
		ConfigStore store = ConfigStore.getInstance();
		store.setInt(key, store.getInt(key) + bytes);
	}
}
