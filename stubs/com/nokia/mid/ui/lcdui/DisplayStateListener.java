/*
 * Stand-in for Nokia's display state listener (com.nokia.mid.ui.lcdui.DisplayStateListener).
 */
package com.nokia.mid.ui.lcdui;

public interface DisplayStateListener {

	void displayStateChanged(int state);
}
