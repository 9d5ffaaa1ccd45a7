/*
 * Registers an IntCallback for orientation changes by wrapping it, together with this monitor, in
 * an OrientationForwarder handed to the platform Orientation API. The pair is recorded in one
 * table shared by all instances.
 */
package unnamed;

import com.nokia.mid.ui.orientation.Orientation;

import java.util.Hashtable;

class OrientationMonitor extends Orientation2 {
	private static final Hashtable listeners = new Hashtable();

	public OrientationMonitor() {}
	
	public final void dispatch(IntCallback callback) {
		OrientationForwarder forwarder = new OrientationForwarder(this, callback);
		Orientation.addOrientationListener(forwarder);
		synchronized (listeners) {
			listeners.put(callback, forwarder);
		}
	}
}
