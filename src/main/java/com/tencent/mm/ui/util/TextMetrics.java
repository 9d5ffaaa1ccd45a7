package com.tencent.mm.ui.util;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import unnamed.Font2;
import unnamed.ImageData;

/**
 * Finds smiley codes in text and gives the sizes smileys are drawn at. A smiley takes a square as
 * wide as the font is high; font keys 0, 1, 2 are the small, medium and large sizes.
 */
public final class TextMetrics {

	/**
	 * Whether the canvas draws smiley codes as pictures. Off: no smiley pictures are shipped, so
	 * codes are drawn as the text they are.
	 */
	public static boolean enabled = false;
	/** The font sizes by key. */
	public static final String[] fontNames = { "small", "medium", "large" };
	private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
	private static final Hashtable CODES = new Hashtable();

	static {
		for (int k = 0; k < Smileys.codes.length; k++) {
			CODES.put(Smileys.codes[k], new Integer(k));
		}
	}

	private TextMetrics() {
	}

	/** Width of a smiley drawn with the font of this key. */
	public static int fontBaseWidth(int fontKey) {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, SIZES[fontKey]).getHeight();
	}

	/** Width of a smiley drawn with this font. */
	public static int widthOf(Font2 font) {
		return font.getHeight();
	}

	/** Width of a smiley of this code at the medium size. */
	public static int widthOfCode(int code) {
		return fontBaseWidth(1);
	}

	public static boolean isIconCode(int code) {
		return code >= 0 && code < Smileys.codes.length;
	}

	public static ImageData iconFor(int code, Font2 font) {
		return Smileys.getIcon(code % Smileys.COUNT, widthOf(font));
	}

	/** True for a single punctuation mark. */
	public static boolean isTrailingPunct(String text) {
		return text.length() == 1 && ",.;:!?".indexOf(text.charAt(0)) >= 0;
	}

	/**
	 * The text as segments: runs of text and one segment per smiley code, e.g. "hi[c12]!" gives
	 * "hi", code 222 (length 5) and "!". Empty text gives no segments.
	 */
	public static Vector parseSegments(String s) {
		Vector segments = new Vector();
		int len = s == null ? 0 : s.length();
		int start = 0;
		for (int i = 0; i < len; i++) {
			int end;
			Integer code;
			if (s.charAt(i) != '[' || (end = s.indexOf(']', i)) < 0 || end - i > 6
					|| (code = (Integer) CODES.get(s.substring(i, end + 1))) == null) {
				continue;
			}
			if (i > start) {
				segments.addElement(new TextSegment(s.substring(start, i)));
			}
			segments.addElement(new TextSegment(code.intValue(), end + 1 - i));
			start = end + 1;
			i = end;
		}
		if (start < len) {
			segments.addElement(new TextSegment(s.substring(start)));
		}
		return segments;
	}
}
