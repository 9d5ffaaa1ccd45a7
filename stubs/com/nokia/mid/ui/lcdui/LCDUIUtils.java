/*
 * Stand-in for Nokia's LCDUI utilities (com.nokia.mid.ui.lcdui.LCDUIUtils). The display of a
 * running MIDlet on MicroEmulator is always active; setCurrent with a null displayable sends the
 * MIDlet to the background (Display.setCurrent(null)); the notification text and image have no
 * place on MIDP and are dropped. The display state listener is kept; MIDP reports no screen-lock
 * states, so it is not called.
 */
package com.nokia.mid.ui.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class LCDUIUtils {

	private static DisplayStateListener listener;

	public static void setDisplayStateListener(Display display, DisplayStateListener l) {
		listener = l;
	}

	public static boolean isDisplayActive(Display display) {
		return true;
	}

	public static void setCurrent(Display display, Displayable next, String text, Image image) {
		display.setCurrent(next);
	}

	public static void setCurrent(Display display, Displayable next, Object unused) {
		display.setCurrent(next);
	}
}
