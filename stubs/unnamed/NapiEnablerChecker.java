/*
 * Stand-in for the platform notifications API's enabler check. There is no push enabler on this
 * platform: the result is always 0 (not usable), so the app takes its no-push path.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class NapiEnablerChecker implements EnablerChecker {
	public final void checkAndUpdate(CheckEnablerListener listener, Object arg, MIDlet midlet) {
		listener.onEnablerResult(0);
	}
}
