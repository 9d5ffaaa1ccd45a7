package com.tencent.mm.ui.util;

import unnamed.ImageData;

/**
 * The smiley codes written into message text. There are 105 smileys and four code sets for them
 * (code k is smiley k % 105); the picker writes set 2 (210..314) or set 3 (315..419). A code is
 * "[", the set letter a..d, the smiley number and "]", e.g. "[c12]" for code 222.
 */
public final class Smileys {

	public static final int COUNT = 105;
	public static final String[] codes = new String[4 * COUNT];

	static {
		for (int k = 0; k < codes.length; k++) {
			codes[k] = "[" + (char) ('a' + k / COUNT) + (k % COUNT) + "]";
		}
	}

	private Smileys() {
	}

	/** The picture of smiley idx at the given size; null: no smiley pictures are shipped. */
	public static ImageData getIcon(int idx, int size) {
		return null;
	}
}
