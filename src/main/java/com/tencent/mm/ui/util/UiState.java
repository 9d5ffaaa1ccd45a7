package com.tencent.mm.ui.util;

/** Screen-wide UI state flags. */
public final class UiState {

	/** False while the start screen or the friend search screen is shown. */
	public static boolean enabled = true;
	/** False while a chat screen is being built, true once it is done. */
	public static boolean flag;

	private UiState() {
	}

	/** The text to show for a hint; hints are shown as written. */
	public static String resolveText(String text) {
		return text;
	}
}
