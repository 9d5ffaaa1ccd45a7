package com.tencent.mm.ui.util;

import javax.microedition.lcdui.Font;

import unnamed.Font2;

/**
 * The app's text fonts: system face in three sizes, plain, and one bold. Primary text (titles,
 * names, dialog messages) uses the medium size, secondary text (previews, details, hints) the small
 * one.
 */
public final class Fonts {

	public static final Font2 large = Font2.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static final Font2 normal = Font2.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font2 small = Font2.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font2 bold = Font2.create(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	private Fonts() {
	}
}
