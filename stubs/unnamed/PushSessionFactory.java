/*
 * Stand-in for the platform notifications API's session factory: opens a PolledPushSession on the
 * stand-in push service, reached at the app's short-link host (the MIDlet or system property
 * "net.short.host"). Without that setting no push service is there and opening fails.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class PushSessionFactory {
	public static PushSession openSession(MIDlet midlet, String appId, String name, PushSessionListener listener)
			throws NotificationException {
		String host = midlet != null ? midlet.getAppProperty("net.short.host") : null;
		if (host == null) {
			host = System.getProperty("net.short.host");
		}
		if (host == null) {
			throw new NotificationException(1);
		}
		return new PolledPushSession(host, appId, listener);
	}
}
