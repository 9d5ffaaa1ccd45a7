/*
 * Stand-in for Nokia's LCDUI utilities (com.nokia.mid.ui.lcdui.LCDUIUtils). The display of a
 * running MIDlet on MicroEmulator is always active; setCurrent with a null displayable sends the
 * MIDlet to the background (Display.setCurrent(null)) and tells the display state listener so; a
 * notification (a displayable with a text) is the phone's, outside the app: its text is printed, and
 * the app's screen stays as it was (this host has no notification area to open it from). The emulator window
 * minimised and restored reach the listener through org.microemu.DisplayStateWindow (screen locked,
 * or in the background the display closed; in the foreground and unlocked).
 */
package com.nokia.mid.ui.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayStateWindow;

public class LCDUIUtils {

	private static DisplayStateListener listener;

	public static void setDisplayStateListener(Display display, DisplayStateListener l) {
		listener = l;
		DisplayStateWindow.watch(l);
	}

	public static boolean isDisplayActive(Display display) {
		return true;
	}

	public static void setCurrent(Display display, Displayable next, String text, Image image) {
		System.out.println("notification: " + text);
	}

	public static void setCurrent(Display display, Displayable next, Object unused) {
		display.setCurrent(next);
		if (next == null && listener != null) {
			System.out.println("display state: background");
			DisplayStateWindow.background = true;
			listener.displayStateChanged(DisplayStateListener.DISPLAY_BACKGROUND);
		}
	}
}
