/*
 * Stand-in for Nokia's display state listener (com.nokia.mid.ui.lcdui.DisplayStateListener). The
 * state values are this stand-in's own.
 */
package com.nokia.mid.ui.lcdui;

public interface DisplayStateListener {

	/** The MIDlet's display came to the foreground, or went to the background. */
	int DISPLAY_FOREGROUND = 1, DISPLAY_BACKGROUND = 2;
	/** The screen was locked (display off), or unlocked. */
	int DISPLAY_LOCKED = 3, DISPLAY_UNLOCKED = 4;
	/** The display was taken from the MIDlet for good. */
	int DISPLAY_CLOSED = 5;

	void displayStateChanged(int state);
}
