/*
 * Stand-in for the phone's display state reports, emulator-side (Java SE, like the sms handler):
 * the emulator window is the phone's display. MicroEmulator pauses the MIDlet (pauseApp) when its
 * window is minimised and starts it again (startApp) when the window is restored; this tells the
 * display state listener given to LCDUIUtils of the same two events: minimised, the screen is
 * locked (the display went off with the app in front), or, with the app in the background, its
 * display is closed; restored, the app is in the foreground and the screen unlocked. Without a
 * window (headless) there is nothing to watch.
 */
package org.microemu;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import com.nokia.mid.ui.lcdui.DisplayStateListener;

public final class DisplayStateWindow extends WindowAdapter {
	private final DisplayStateListener listener;
	/** Set while the app is in the background (LCDUIUtils sent it there). */
	public static boolean background;

	private DisplayStateWindow(DisplayStateListener listener) {
		this.listener = listener;
	}

	/** Reports the emulator window's minimising and restoring to listener. */
	public static void watch(DisplayStateListener listener) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].addWindowListener(new DisplayStateWindow(listener));
		}
	}

	public void windowIconified(WindowEvent e) {
		System.out.println("display state: " + (background ? "closed" : "locked") + " (window minimised)");
		listener.displayStateChanged(background ? DisplayStateListener.DISPLAY_CLOSED : DisplayStateListener.DISPLAY_LOCKED);
	}

	public void windowDeiconified(WindowEvent e) {
		background = false;
		System.out.println("display state: foreground, unlocked (window restored)");
		listener.displayStateChanged(DisplayStateListener.DISPLAY_FOREGROUND);
		listener.displayStateChanged(DisplayStateListener.DISPLAY_UNLOCKED);
	}
}
