/*
 * Stand-in for Nokia's DirectUtils (com.nokia.mid.ui.DirectUtils): createImage gives a mutable
 * image filled with the colour; MIDP mutable images are opaque, so the alpha is lost.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

	public static Image createImage(int width, int height, int argb) {
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(argb & 0xffffff);
		g.fillRect(0, 0, width, height);
		return img;
	}
}
