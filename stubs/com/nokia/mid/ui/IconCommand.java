/*
 * Stand-in for Nokia's icon command (com.nokia.mid.ui.IconCommand): an lcdui Command that also
 * carries its icons; MIDP shows only the label.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class IconCommand extends Command {

	private final Image icon;
	private final Image selectedIcon;

	public IconCommand(String label, Image icon, Image selectedIcon, int commandType, int priority) {
		super(label, commandType, priority);
		this.icon = icon;
		this.selectedIcon = selectedIcon;
	}

	public Image getIcon() {
		return icon;
	}

	public Image getSelectedIcon() {
		return selectedIcon;
	}
}
