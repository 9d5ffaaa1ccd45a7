/*
 * Stand-in for the platform notifications API's enabler check. The stand-in push service
 * (PushSessionFactory, PolledPushSession) is always there: the result is always 1 (usable).
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class NapiEnablerChecker implements EnablerChecker {
	public final void checkAndUpdate(CheckEnablerListener listener, Object arg, MIDlet midlet) {
		listener.onEnablerResult(1);
	}
}
