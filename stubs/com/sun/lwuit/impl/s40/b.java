/*
 * Stand-in for the Series 40 port's canvas (class `b`, a full-screen GameCanvas). Keys, pointer
 * events, commands, size changes and show/hide go to its implementation, which queues them for the
 * event thread. It keeps the gesture handlers: without the Nokia gesture API a long press (type 2)
 * is made from the pointer when it stays down about 600 ms within 8 pixels, and handlers whose type
 * has bit 2 get it on the event thread; the release after it clicks nothing.
 */
package com.sun.lwuit.impl.s40;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.orientation.Orientation;

import unnamed.Device;
import unnamed.GestureHandler;
import unnamed.Graphics2;

public class b extends GameCanvas implements CommandListener {

	static final int LONG_PRESS = 2;

	private final S40Implementation impl;
	private final Vector handlers = new Vector();
	private final Timer timer = new Timer();
	private TimerTask longPress;
	private int downX, downY;
	private boolean longPressed;

	public b(S40Implementation impl) {
		super(false);
		this.impl = impl;
		setFullScreenMode(false);
		setCommandListener(this);
	}

	/** Paints d's forms into the buffer and shows it. */
	public void paintForms(Device d) {
		d.paint(new Graphics2(getGraphics()), getWidth(), getHeight());
		flushGraphics();
	}

	public void addGestureHandler(GestureHandler h) {
		if (!handlers.contains(h)) {
			handlers.addElement(h);
		}
	}

	public void removeGestureHandler(GestureHandler h) {
		handlers.removeElement(h);
	}

	public void commandAction(Command c, Displayable d) {
		impl.commandAction(c);
	}

	protected void keyPressed(int keyCode) {
		impl.queue(S40Implementation.KEY_PRESSED, keyCode, 0);
	}

	protected void keyReleased(int keyCode) {
		impl.queue(S40Implementation.KEY_RELEASED, keyCode, 0);
	}

	protected void keyRepeated(int keyCode) {
		impl.queue(S40Implementation.KEY_REPEATED, keyCode, 0);
	}

	protected synchronized void pointerPressed(int x, int y) {
		downX = x;
		downY = y;
		longPressed = false;
		cancelLongPress();
		longPress = new TimerTask() {
			public void run() {
				fireLongPress();
			}
		};
		if (y < getHeight()) {
			timer.schedule(longPress, 600); // below the canvas is the soft key bar
		}
		impl.queue(S40Implementation.POINTER_PRESSED, x, y);
	}

	protected synchronized void pointerDragged(int x, int y) {
		if (Math.abs(x - downX) > 8 || Math.abs(y - downY) > 8) {
			cancelLongPress();
		}
		impl.queue(S40Implementation.POINTER_DRAGGED, x, y);
	}

	protected synchronized void pointerReleased(int x, int y) {
		cancelLongPress();
		impl.queue(S40Implementation.POINTER_RELEASED, longPressed ? Integer.MIN_VALUE : x, y);
	}

	private void cancelLongPress() {
		if (longPress != null) {
			longPress.cancel();
			longPress = null;
		}
	}

	private synchronized void fireLongPress() {
		if (longPress == null) {
			return;
		}
		longPress = null;
		longPressed = true;
		final int x = downX, y = downY;
		final GestureEvent e = new GestureEvent() {
			public int getType() { return LONG_PRESS; }
			public int getStartX() { return x; }
			public int getStartY() { return y; }
		};
		Device.getInstance().post(new Runnable() {
			public void run() {
				Object[] hs = new Object[handlers.size()];
				handlers.copyInto(hs);
				for (int i = 0; i < hs.length; i++) {
					GestureHandler h = (GestureHandler) hs[i];
					if ((h.getType() & LONG_PRESS) != 0) {
						h.onGesture(e);
					}
				}
			}
		});
	}

	protected void sizeChanged(int w, int h) {
		impl.queue(S40Implementation.SIZE_CHANGED, w, h);
		Orientation.displayOrientationChanged(w > h ? 2 : 1);
	}

	protected void showNotify() {
		impl.showNotify(0);
	}

	protected void hideNotify() {
		impl.hideNotify(0);
	}
}
