/*
 * Stand-in for the platform notifications API (Nokia Notifications-style push session); opened by
 * PushSessionFactory, implemented by PolledPushSession.
 */
package unnamed;

public interface PushSession {
	void registerApplication() throws NotificationException;

	void unregisterApplication() throws NotificationException;

	void close();

	void update(boolean online) throws NotificationException;

	void requestNid() throws NotificationException;
}
