package com.tencent.mm.ui.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ImageData;

/**
 * Draws and measures text with smileys through a canvas's plain primitives: text runs as text,
 * smiley codes as squares of TextMetrics.fontBaseWidth. With TextMetrics off, text goes to the
 * primitives as it is. The last parsed text is cached.
 */
public final class TextLayout {

	private static String lastText;
	private static Vector lastSegments;

	private TextLayout() {
	}

	/** Key of a font (an lcdui Font, a Graphics' font, else the default): 0 small, 1 medium, 2 large. */
	public static int fontKeyOf(Object f) {
		Font font = f instanceof Font ? (Font) f : f instanceof Graphics ? ((Graphics) f).getFont() : Font.getDefaultFont();
		return font.getSize() == Font.SIZE_SMALL ? 0 : font.getSize() == Font.SIZE_LARGE ? 2 : 1;
	}

	/** The segments last parsed for this text, or null. */
	public static synchronized Vector cachedSegments(String s) {
		return s != null && s.equals(lastText) ? lastSegments : null;
	}

	private static synchronized Vector segments(String s) {
		Vector v = cachedSegments(s);
		if (v == null) {
			v = TextMetrics.parseSegments(s);
			lastText = s;
			lastSegments = v;
		}
		return v;
	}

	public static void drawText(Object g, String s, int x, int y, TextCanvas c) {
		if (!TextMetrics.enabled) {
			c.DrawStringBySuper(g, s, x, y);
			return;
		}
		int size = TextMetrics.fontBaseWidth(fontKeyOf(g));
		Vector v = segments(s);
		for (int i = 0; i < v.size(); i++) {
			TextSegment seg = (TextSegment) v.elementAt(i);
			if (seg.isIcon()) {
				ImageData icon = seg.iconFor(size);
				if (icon != null) {
					c.DrawImgBySuper(g, icon.getImage(), x, y);
				}
				x += size;
			} else {
				c.DrawStringBySuper(g, (String) seg.content, x, y);
				x += c.StringWidthBySuper(g, (String) seg.content);
			}
		}
	}

	public static int stringWidth(Object g, String s, TextCanvas c) {
		if (!TextMetrics.enabled) {
			return c.StringWidthBySuper(g, s);
		}
		int size = TextMetrics.fontBaseWidth(fontKeyOf(g));
		Vector v = segments(s);
		int w = 0;
		for (int i = 0; i < v.size(); i++) {
			TextSegment seg = (TextSegment) v.elementAt(i);
			w += seg.isIcon() ? size : c.StringWidthBySuper(g, (String) seg.content);
		}
		return w;
	}

	public static int charsWidth(Object g, char[] data, int off, int len, TextCanvas c) {
		if (!TextMetrics.enabled) {
			return c.CharsWidthBySuper(g, data, off, len);
		}
		return stringWidth(g, new String(data, off, len), c);
	}
}
