/*
 * Stand-in for Nokia's orientation API (com.nokia.mid.ui.orientation.Orientation): listeners are
 * kept and told by displayOrientationChanged (1 portrait, 2 landscape), which the canvas calls
 * when its size changes.
 */
package com.nokia.mid.ui.orientation;

import java.util.Vector;

public class Orientation {

	private static final Vector listeners = new Vector();

	public static void addOrientationListener(OrientationListener l) {
		listeners.addElement(l);
	}

	public static void removeOrientationListener(OrientationListener l) {
		listeners.removeElement(l);
	}

	/** Tells every listener of a new orientation. */
	public static void displayOrientationChanged(int orientation) {
		for (int i = 0; i < listeners.size(); i++) {
			((OrientationListener) listeners.elementAt(i)).displayOrientationChanged(orientation);
		}
	}
}
