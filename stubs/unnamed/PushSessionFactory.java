/*
 * Stand-in for the platform notifications API's session factory. No push service exists here:
 * opening a session always fails.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class PushSessionFactory {
	public static PushSession openSession(MIDlet midlet, String appId, String name, PushSessionListener listener)
			throws NotificationException {
		throw new NotificationException(1);
	}
}
