package com.tencent.mm.ui.util;

/** Alignment values of UiUtil.setAlignment. */
public final class Alignment {

	public static final int CENTER = 4;

	private Alignment() {
	}
}
