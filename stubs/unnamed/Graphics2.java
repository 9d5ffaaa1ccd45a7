/*
 * Stand-in for the toolkit's graphics class (LWUIT Graphics), renamed Graphics2 in this app;
 * unnamed.Canvas and PaintContext are the same class. It draws on an lcdui Graphics. MIDP has no
 * alpha for primitives, so fills under setAlpha(<255) are drawn as a translucent RGB image; lines and text ignore
 * alpha. Text goes through the platform implementation (Device.getFontSupport()), so an app
 * implementation can draw it its own way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Graphics2 {

	private final Graphics g;
	private int color;
	private int alpha = 255;
	private Font2 font = Font2.getDefault();

	public Graphics2(Object nativeGraphics) {
		this.g = (Graphics) nativeGraphics;
	}

	/** The lcdui Graphics underneath. */
	public Object getGraphics() {
		return g;
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		g.setColor(color);
	}

	public int getColor() {
		return color;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setFont(Font2 font) {
		this.font = font == null ? Font2.getDefault() : font;
		Object handle = this.font.getHandle();
		// no handle: the default font, in which Font2 measures it (not what g drew with last)
		g.setFont(handle != null ? (javax.microedition.lcdui.Font) handle : javax.microedition.lcdui.Font.getDefaultFont());
	}

	public Font2 getFont() {
		return font;
	}

	// ── shapes ────────────────────────────────────────────────────────────

	public void fillRect(int x, int y, int w, int h) {
		if (alpha < 255) {
			fillTranslucentRect(x, y, w, h, (byte) alpha);
		} else {
			g.fillRect(x, y, w, h);
		}
	}

	/** Blends the current colour over x,y,w,h with the given alpha (0-255 as a byte). */
	public void fillTranslucentRect(int x, int y, int w, int h, byte alpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] row = new int[w];
		int argb = ((alpha & 0xff) << 24) | color;
		for (int i = 0; i < w; i++) {
			row[i] = argb;
		}
		Image strip = Image.createRGBImage(row, w, 1, true);
		for (int j = 0; j < h; j++) {
			g.drawImage(strip, x, y + j, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		g.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		g.drawRoundRect(x, y, w, h, arcW, arcH);
	}

	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		g.fillArc(x, y, w, h, startAngle, arcAngle);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		g.drawArc(x, y, w, h, startAngle, arcAngle);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/** Fills a convex or star-shaped polygon as a fan of triangles from its first point. */
	public void fillPolygon(int[] xs, int[] ys, int n) {
		for (int i = 1; i + 1 < n; i++) {
			g.fillTriangle(xs[0], ys[0], xs[i], ys[i], xs[i + 1], ys[i + 1]);
		}
	}

	// ── text and images ───────────────────────────────────────────────────

	/** Draws text with its top-left corner at x,y in the current font. */
	public void drawString(String text, int x, int y) {
		if (text == null) {
			return;
		}
		if (font instanceof BitmapFont) {
			char[] chars = text.toCharArray();
			font.drawChars(this, chars, 0, chars.length, x, y);
		} else {
			Device.get().getFontSupport().drawString(g, text, x, y);
		}
	}

	/** As drawString(text, x, y): callers that pass a style's alignment lay the runs out from x themselves. */
	public void drawString(String text, int x, int y, int anchor) {
		drawString(text, x, y);
	}

	public void drawImage(ImageData img, int x, int y) {
		if (img != null) {
			img.draw(this, g, x, y);
		}
	}

	public void drawSprite(ImageData img, int x, int y) {
		drawImage(img, x, y);
	}

	/** Draws img scaled into x,y,w,h. */
	public void drawImage(ImageData img, int x, int y, int w, int h) {
		if (img != null) {
			img.drawRegion(this, g, x, y, w, h);
		}
	}

	// ── clip and translation ──────────────────────────────────────────────

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}

	/** The clip as {x, y, width, height}. */
	public int[] getClip() {
		return new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
	}

	public void setClip(int[] clip) {
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	public void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public void clipRect(int x, int y, int w, int h) {
		g.clipRect(x, y, w, h);
	}
}
