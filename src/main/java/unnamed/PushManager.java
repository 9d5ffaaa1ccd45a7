/*
 * A process-wide singleton that tracks subscribed channels and keeps one push connection open
 * while at least one channel is subscribed. The connection is created on subscribe and closed by
 * disconnect once the set becomes empty. subscribe takes the pending lock and then the connection
 * lock, in that order; disconnect takes only the connection lock. When a status event matches the
 * notification service, every pending channel is cancelled.
 */
package unnamed;

public final class PushManager implements StatusListener {

	private static PushManager instance;
	private SubscriptionSet pending = new SubscriptionSet();
	private final Object lock = new Object();
	private PushConnection connection;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	private PushManager() {
		super();
	}

	public final void subscribe(AddressWriter channel) {
		synchronized (pending) {
			if (!pending.contains(channel)) {
				pending.add(channel);
			}
			if (pending.size() > 0) {
				synchronized (lock) {
					if (connection == null) {
						try {
							connection = PushConnection.create();
							connection.setListener(this);
						} catch (Exception e) {
							// If creation fails, connection stays null so a later subscribe tries
							// again; if setListener fails, disconnect closes the half-set-up
							// connection.
							disconnect();
						}
					}
				}
			}
		}
	}

	public final void unsubscribe(AddressWriter channel) {
		synchronized (pending) {
			pending.remove(channel);
			if (pending.size() == 0) {
				disconnect();
			}
		}
	}

	private void disconnect() {
		synchronized (lock) {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		}
	}

	public final void onStatusChange(String key, StatusEvent value) {
		String state = key;
		StatusEvent status = value;

		if (status != null) {
			// Only exit or uninstall states for the "Notifications" service from the matching
			// vendor string cancel channels; other events are ignored.
			if ("Exited".equalsIgnoreCase(state)
					|| "Uninstalled".equalsIgnoreCase(state)) {
				Object name = status.name;
				Object vendor = status.vendor;
				if (ObjectUtil.equals(name, "Notifications")
						&& ObjectUtil.equals(vendor, "Nokia")) {
					ObjectUtil iter = pending.iterator();

					AddressWriter address;
					// The iterator signals its end by returning null, not by a hasNext check.
					while ((address = (AddressWriter) iter.next()) != null) {
						address.cancel();
					}
				}
			}
		}
	}
}
