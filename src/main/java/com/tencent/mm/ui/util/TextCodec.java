package com.tencent.mm.ui.util;

/** Prepares a received text for display; message text is stored as it is shown. */
public final class TextCodec {

	private TextCodec() {
	}

	public static String encode(String text) {
		return text;
	}
}
