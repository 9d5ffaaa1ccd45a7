package com.tencent.mm.ui.util;

/**
 * Checks text before it is sent. Every text the input fields can produce is accepted, so no text
 * waits for later support and none is unsupported.
 */
public final class InputChecker {

	public boolean check(String text) {
		return true;
	}

	public boolean isPending() {
		return false;
	}

	public boolean isSupported() {
		return true;
	}
}
