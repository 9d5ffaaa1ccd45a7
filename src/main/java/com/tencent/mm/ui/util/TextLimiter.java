package com.tencent.mm.ui.util;

/** Limits a text to a number of characters. */
public final class TextLimiter {

	private final int max;
	private String last;

	public TextLimiter(int max) {
		this.max = max;
	}

	/** True when the text is longer than the limit; the text is kept for truncated(). */
	public boolean exceeds(String text) {
		last = text;
		return text != null && text.length() > max;
	}

	/** The text last given to exceeds, cut to the limit. */
	public String truncated() {
		return last == null || last.length() <= max ? last : last.substring(0, max);
	}
}
