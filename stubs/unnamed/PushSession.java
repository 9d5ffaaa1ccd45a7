/*
 * Stand-in for the platform notifications API (Nokia Notifications-style push session). No
 * enabler exists here, so no session is ever opened (see PushSessionFactory).
 */
package unnamed;

public interface PushSession {
	void registerApplication() throws NotificationException;

	void unregisterApplication() throws NotificationException;

	void close();

	void update(boolean online) throws NotificationException;

	void requestNid() throws NotificationException;
}
