package com.tencent.mm.ui.util;

/**
 * Work done at start-up before the display exists. It must not touch the display or the toolkit;
 * classes are loaded as they are first used, so there is nothing to load ahead.
 */
public final class Preloader {

	private Preloader() {
	}

	public static void preload() {
	}
}
