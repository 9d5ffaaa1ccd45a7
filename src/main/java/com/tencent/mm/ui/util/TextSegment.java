package com.tencent.mm.ui.util;

import unnamed.ImageData;

/** A run of plain text or one smiley code of a parsed text (see TextMetrics.parseSegments). */
public final class TextSegment {

	/** The text (String) or the smiley code (Integer). */
	public final Object content;
	/** The smiley code, -1 for text. */
	public final int code;
	/** Characters of the source text this segment covers. */
	public final int length;
	/** Font key the widths were last measured with (kept on a text's first segment). */
	public int lastFontKey = -1;
	private int width = -1;

	TextSegment(String text) {
		content = text;
		code = -1;
		length = text.length();
	}

	TextSegment(int code, int length) {
		content = new Integer(code);
		this.code = code;
		this.length = length;
	}

	public boolean isIcon() {
		return code >= 0;
	}

	/** The smiley's picture at size px, or null. */
	public ImageData iconFor(int size) {
		return Smileys.getIcon(code % Smileys.COUNT, size);
	}

	/** The cached width, -1 when not measured. */
	public int measuredWidth() {
		return width;
	}

	public void setMeasuredWidth(int width) {
		this.width = width;
	}

	public void resetWidth() {
		width = -1;
	}
}
