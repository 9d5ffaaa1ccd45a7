package com.tencent.mm.ui.util;

import unnamed.ImageData;

/** One row of a menu or choice list: its text, an icon at the end and an optional badge. */
public final class ListEntry {

	public final String text;
	public final ImageData icon;
	public final ImageData badge;

	public ListEntry(String text, ImageData icon) {
		this(text, icon, null);
	}

	public ListEntry(String text, ImageData icon, ImageData badge) {
		this.text = text;
		this.icon = icon;
		this.badge = badge;
	}
}
