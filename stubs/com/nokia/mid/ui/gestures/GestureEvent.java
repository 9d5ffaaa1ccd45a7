/*
 * Stand-in for Nokia's gesture event interface (com.nokia.mid.ui.gestures.GestureEvent). Types
 * are Nokia's bits: 1 tap, 2 long press, 4 drag, 8 drop, 0x10 flick.
 */
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

	int getType();

	int getStartX();

	int getStartY();
}
