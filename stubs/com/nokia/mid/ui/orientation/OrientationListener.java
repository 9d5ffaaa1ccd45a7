/*
 * Stand-in for Nokia's orientation listener (com.nokia.mid.ui.orientation.OrientationListener).
 */
package com.nokia.mid.ui.orientation;

public interface OrientationListener {

	void displayOrientationChanged(int orientation);
}
