package unnamed;

import com.nokia.mid.ui.orientation.OrientationListener;

/**
 * Passes each display orientation value unchanged to the callback given at construction.
 */
final class OrientationForwarder implements OrientationListener {
    private final IntCallback target;

    OrientationForwarder(OrientationMonitor monitor, IntCallback callback) {
        target = callback;
    }

    public final void displayOrientationChanged(int value) {
        target.accept(value);
    }
}
