/*
 * Stand-in for Nokia's menu badge API (com.nokia.mid.ui.badge.Badge): keeps the badge text; MIDP
 * has no menu icon to show it on.
 */
package com.nokia.mid.ui.badge;

import javax.microedition.lcdui.Image;

public class Badge {

	private static String text;

	public static void setMenuBadge(String badge, Image icon) {
		text = badge;
	}

	public static void removeMenuBadge(Image icon) {
		text = null;
	}

	public static String getMenuBadge() {
		return text;
	}
}
