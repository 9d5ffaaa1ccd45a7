/*
 * Stand-in for the Series 40 port's platform implementation (LWUIT S40Implementation). This part
 * holds the text, font and image primitives over lcdui that the toolkit calls through
 * Device.getFontSupport(); the app's implementations override drawString/stringWidth/charsWidth/
 * drawImage to draw emoji. The canvas, event thread and form handling are added on top of it.
 * Font arguments may be an lcdui Font, an lcdui Graphics (its font) or null (the default font).
 */
package com.sun.lwuit.impl.s40;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class S40Implementation {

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
