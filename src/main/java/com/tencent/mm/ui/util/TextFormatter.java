package com.tencent.mm.ui.util;

/** Formats a message text for the detail view; message text is shown as written. */
public final class TextFormatter {

	private TextFormatter() {
	}

	public static String format(String text) {
		return text;
	}
}
