/*
 * Stand-in for Nokia's status-bar indicator (com.nokia.mid.ui.lcdui.Indicator): an icon slot.
 */
package com.nokia.mid.ui.lcdui;

import javax.microedition.lcdui.Image;

public class Indicator {

	private final int type;
	private Image icon;

	public Indicator(int type, Image icon) {
		this.type = type;
		this.icon = icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public Image getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}
}
