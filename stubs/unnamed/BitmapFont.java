/*
 * Stand-in for the toolkit's bitmap font (LWUIT CustomFont), named BitmapFont here; made only by
 * Font2.register. Glyphs are cut from one image strip: character chars[i] starts at offsets[i]
 * and is widths[i] pixels wide; the strip's height is the font height.
 */
package unnamed;

class BitmapFont extends Font2 {

	private final ImageData strip;
	private final int[] offsets;
	private final int[] widths;
	private final String chars;

	BitmapFont(ImageData strip, int[] offsets, int[] widths, String chars) {
		this.strip = strip;
		this.offsets = offsets;
		this.widths = widths;
		this.chars = chars;
	}

	public int charWidth2(char c) {
		int i = chars.indexOf(c);
		return i < 0 ? 0 : widths[i];
	}

	public int charsWidth2(char[] text, int offset, int length) {
		int w = 0;
		for (int i = offset; i < offset + length; i++) {
			w += charWidth2(text[i]);
		}
		return w;
	}

	public int stringWidth2(String text) {
		return text == null ? 0 : charsWidth2(text.toCharArray(), 0, text.length());
	}

	public int substringWidth(String text, int offset, int length) {
		return charsWidth2(text.toCharArray(), offset, length);
	}

	public int getHeight2() {
		return strip.getHeight();
	}

	void drawChars(Graphics2 canvas, char[] text, int offset, int length, int x, int y) {
		int[] clip = canvas.getClip();
		for (int k = offset; k < offset + length; k++) {
			int i = chars.indexOf(text[k]);
			if (i < 0) {
				continue;
			}
			canvas.clipRect(x, y, widths[i], strip.getHeight());
			canvas.drawImage(strip, x - offsets[i], y);
			canvas.setClip(clip);
			x += widths[i];
		}
	}
}
