/*
 * Stand-in for the Series 40 port's platform implementation (LWUIT S40Implementation). It holds
 * the text, font and image primitives over lcdui that the toolkit calls through
 * Device.getFontSupport(); the app's implementations override drawString/stringWidth/charsWidth/
 * drawImage to draw emoji. Font arguments may be an lcdui Font, an lcdui Graphics (its font) or
 * null (the default font). init() makes the canvas `b`, whose input this class queues to the event
 * thread for the dialog or form on top; the top form's commands are the canvas's lcdui commands
 * (through MenuItem), and a chosen one goes to that form.
 */
package com.sun.lwuit.impl.s40;

import java.io.IOException;
import java.io.InputStream;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Device;
import unnamed.Form;
import unnamed.IntCallback;
import unnamed.ItemWatcher;
import unnamed.MenuItem;
import unnamed.Orientation2;

public class S40Implementation implements IntCallback {

	public static final int KEY_PRESSED = 0, KEY_RELEASED = 1, KEY_REPEATED = 2, POINTER_PRESSED = 3,
			POINTER_DRAGGED = 4, POINTER_RELEASED = 5, SIZE_CHANGED = 6, SHOW = 7, HIDE = 8;

	protected GameCanvas canvas;
	private final Vector menuItems = new Vector();

	/** Makes the canvas and listens for orientation changes. */
	public void init() {
		canvas = new b(this);
		Orientation2 o = Orientation2.create();
		if (o != null) {
			o.dispatch(this);
		}
	}

	public GameCanvas getCanvas() {
		return canvas;
	}

	public Form getCurrentForm() {
		return Device.getInstance().getCurrentScreen();
	}

	/** Orientation changed: lay the form out for the new size. */
	public void accept(int orientation) {
		queue(SIZE_CHANGED, 0, 0);
	}

	public void showNotify(int reason) {
		queue(SHOW, 0, 0);
	}

	public void hideNotify(int reason) {
		queue(HIDE, 0, 0);
	}

	/** Makes the commands of form (back command first) the canvas's commands. */
	public void setCommands(Form form) {
		if (canvas == null) {
			return;
		}
		for (int i = 0; i < menuItems.size(); i++) {
			canvas.removeCommand(((MenuItem) menuItems.elementAt(i)).getCommand());
		}
		menuItems.removeAllElements();
		Vector cmds = form == null ? new Vector() : form.getCommands();
		for (int i = 0; i < cmds.size(); i++) {
			MenuItem item = MenuItem.create((ItemWatcher) cmds.elementAt(i));
			menuItems.addElement(item);
			canvas.addCommand(item.getCommand());
		}
	}

	void commandAction(final Command c) {
		for (int i = 0; i < menuItems.size(); i++) {
			final MenuItem item = (MenuItem) menuItems.elementAt(i);
			if (item.getCommand() == c) {
				Device.getInstance().post(new Runnable() {
					public void run() {
						Form top = Device.getInstance().getTop();
						if (top != null) {
							top.commandChosen(item.getAction());
						}
					}
				});
				return;
			}
		}
	}

	/** Queues an input event of the canvas for the event thread. */
	void queue(final int type, final int a, final int b) {
		Device.getInstance().post(new Runnable() {
			public void run() {
				Device.getInstance().dispatch(type, a, b);
			}
		});
	}

	private static Font font(Object f) {
		if (f instanceof Font) {
			return (Font) f;
		}
		if (f instanceof Graphics) {
			return ((Graphics) f).getFont();
		}
		return Font.getDefaultFont();
	}

	/** Draws text with its top-left corner at x,y on the lcdui Graphics g. */
	public void drawString(Object g, String text, int x, int y) {
		((Graphics) g).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawImage(Object g, Object img, int x, int y) {
		((Graphics) g).drawImage((Image) img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public Object createFont(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}

	public int stringWidth(Object f, String text) {
		return font(f).stringWidth(text);
	}

	public int charsWidth(Object f, char[] chars, int offset, int length) {
		return font(f).charsWidth(chars, offset, length);
	}

	public int charWidth(Object f, char c) {
		return font(f).charWidth(c);
	}

	public int getHeight(Object f) {
		return font(f).getHeight();
	}

	public int getFace(Object f) {
		return font(f).getFace();
	}

	public int getSize(Object f) {
		return font(f).getSize();
	}

	public int getStyle(Object f) {
		return font(f).getStyle();
	}

	/** MIDP has no TrueType fonts. */
	public boolean isTrueTypeSupported() {
		return false;
	}

	/** MIDP cannot look fonts up by name. */
	public boolean isLookupFontSupported() {
		return false;
	}

	public Object loadTrueTypeFont(InputStream in) throws IOException {
		throw new IOException("TrueType fonts are not supported");
	}

	/** null: no native font can be loaded by name. */
	public Object loadNativeFont(String name) {
		return null;
	}
}
