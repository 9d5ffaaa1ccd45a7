package com.tencent.mm.ui.util;

/** Colours (RGB) shared by screens. */
public final class UiColors {

	/** Grey of secondary text such as page numbers. */
	public static final int secondaryText = 0x999999;

	private UiColors() {
	}
}
