package com.tencent.mm.ui.util;

import java.util.Vector;

/** Splits text into its lines (at "\r\n", "\r" or "\n"). */
public final class TextSplitter {

	private TextSplitter() {
	}

	/** The lines of the text; null for null. */
	public static Vector split(String text) {
		if (text == null) {
			return null;
		}
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || c == '\r') {
				lines.addElement(text.substring(start, i));
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
					i++;
				}
				start = i + 1;
			}
		}
		lines.addElement(text.substring(start));
		return lines;
	}
}
