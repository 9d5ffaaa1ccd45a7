package com.tencent.mm.ui.util;

import java.util.Vector;

/** Joins lines into one text with "\n" between them. */
public final class TextJoiner {

	private TextJoiner() {
	}

	public static String join(Vector lines) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(lines.elementAt(i));
		}
		return sb.toString();
	}
}
