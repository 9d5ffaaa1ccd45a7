/*
 * Stand-in for the platform notifications API: checks for (and would update) the push enabler.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public interface EnablerChecker {
	void checkAndUpdate(CheckEnablerListener listener, Object arg, MIDlet midlet);
}
