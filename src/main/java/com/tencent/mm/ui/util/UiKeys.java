package com.tencent.mm.ui.util;

/** Keys of UiRegistry entries. */
public final class UiKeys {

	public static final String defaultKey = "default";

	private UiKeys() {
	}
}
