/*
 * Abstract image factory chosen at run time. createRenderer reflectively instantiates
 * unnamed.ImageFactory only when com.nokia.mid.ui.DirectUtils exists, so the app still loads
 * without that class.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public abstract class DirectRenderer {

	public DirectRenderer() {
	}

	public abstract Image createImage(int i, int j, int k);

	// Returns null when Nokia's DirectUtils is not available
	public static DirectRenderer createRenderer() {
		DirectRenderer renderer = null;
		try {
			Class.forName("com.nokia.mid.ui.DirectUtils");
			Class rendererClass = Class.forName("unnamed.ImageFactory");
			// A missing no-argument constructor or a class that is not a DirectRenderer also lands
			// in the catch and yields null.
			renderer = (DirectRenderer) rendererClass.newInstance();
		} catch (Exception exception) {
			System.out.println("directutils class not available");
		}
		return renderer;
	}
}
