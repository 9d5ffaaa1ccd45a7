/*
 * Supplies the renderer's images through the Nokia DirectUtils image call.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Image;

class ImageFactory extends DirectRenderer {

	@Override
	public Image createImage(int width, int height, int color) {
		return DirectUtils.createImage(width, height, 0);
	}

}
