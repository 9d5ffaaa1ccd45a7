/*
 * Stand-in for the toolkit's image class (LWUIT Image), renamed ImageData in this app; Sprite,
 * UiImage and unnamed.Image are the same class. It wraps an lcdui Image: decoding, mutable images,
 * nearest-neighbour scaling, sub-images, rotation and alpha changes via getRGB/createRGBImage.
 * LazyBitmap (app) overrides the instance members.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageData {

	private Image image;

	public ImageData(Object nativeImage) {
		this.image = (Image) nativeImage;
	}

	// ── creation ──────────────────────────────────────────────────────────

	public static ImageData createImage(String path) throws IOException {
		return new ImageData(Image.createImage(path));
	}

	/** Decodes PNG/JPEG bytes; IllegalArgumentException when they are no image. */
	public static ImageData decode(byte[] data, int offset, int length) {
		return new ImageData(Image.createImage(data, offset, length));
	}

	public static ImageData createImage(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	public static ImageData fromBytes(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	public static ImageData of(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	public static ImageData create(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	public static ImageData createFromBytes(byte[] data, int offset, int length) {
		return decode(data, offset, length);
	}

	/** A mutable image filled with argb (MIDP mutable images are opaque). */
	public static ImageData create(int width, int height, int argb) {
		Image img = Image.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(argb & 0xffffff);
		g.fillRect(0, 0, width, height);
		return new ImageData(img);
	}

	private static ImageData fromRgb(int[] argb, int width, int height) {
		return new ImageData(Image.createRGBImage(argb, width, height, true));
	}

	// ── properties ────────────────────────────────────────────────────────

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** The lcdui Image. */
	public Object getImage() {
		return getNativeImage();
	}

	public Object getNativeImage() {
		return image;
	}

	public boolean isMutable() {
		return image.isMutable();
	}

	/** A canvas drawing into this image; null for an immutable one. */
	public Graphics2 getCanvas() {
		return isMutable() ? new Graphics2(image.getGraphics()) : null;
	}

	/** True when some pixel is not fully opaque. */
	public boolean checkAlpha() {
		int[] rgb = argb();
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] >>> 24) != 0xff) {
				return true;
			}
		}
		return false;
	}

	private int[] argb() {
		int w = getWidth(), h = getHeight();
		int[] rgb = new int[w * h];
		((Image) getNativeImage()).getRGB(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}

	// ── derived images ────────────────────────────────────────────────────

	/** A copy scaled to width x height (nearest neighbour, alpha kept). */
	public ImageData scaled(int width, int height) {
		int w = getWidth(), h = getHeight();
		if (w == width && h == height) {
			return this;
		}
		int[] src = argb();
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = (y * h / height) * w;
			for (int x = 0; x < width; x++) {
				dst[y * width + x] = src[row + x * w / width];
			}
		}
		return fromRgb(dst, width, height);
	}

	public ImageData scale(int width, int height) {
		return scaled(width, height);
	}

	public ImageData scaleTo(int width, int height) {
		return scaled(width, height);
	}

	/** Scaled to fit inside width x height, keeping the aspect ratio. */
	public ImageData scaledSmallerRatio(int width, int height) {
		int w = getWidth(), h = getHeight();
		if (w * height > h * width) {
			return scaled(width, Math.max(1, h * width / w));
		}
		return scaled(Math.max(1, w * height / h), height);
	}

	/** Replaces this image by a copy scaled to width x height. */
	public void setScale(int width, int height) {
		image = (Image) scaled(width, height).getNativeImage();
	}

	/** The region x,y,w,h; with processAlpha false the copy is opaque. */
	public ImageData subImage(int x, int y, int width, int height, boolean processAlpha) {
		int[] rgb = new int[width * height];
		((Image) getNativeImage()).getRGB(rgb, 0, width, x, y, width, height);
		return new ImageData(Image.createRGBImage(rgb, width, height, processAlpha));
	}

	public ImageData crop(int x, int y, int width, int height, boolean processAlpha) {
		return subImage(x, y, width, height, processAlpha);
	}

	public ImageData extract(int x, int y, int width, int height, boolean processAlpha) {
		return subImage(x, y, width, height, processAlpha);
	}

	public ImageData createSubImage(int x, int y, int width, int height, boolean processAlpha) {
		return subImage(x, y, width, height, processAlpha);
	}

	/** The region from x,y to the bottom right corner. */
	public ImageData subImage(int x, int y) {
		return subImage(x, y, getWidth() - x, getHeight() - y, true);
	}

	/** A copy with every pixel's alpha scaled by alpha/255 (64 gives a dimmed icon). */
	public ImageData transform(byte alpha) {
		return transform(alpha, 0);
	}

	/** As transform(byte), and pixels of colour removeColor (rgb, when not 0) become transparent. */
	public ImageData transform(byte alpha, int removeColor) {
		int a = alpha & 0xff;
		int[] rgb = argb();
		for (int i = 0; i < rgb.length; i++) {
			int p = rgb[i];
			if (removeColor != 0 && (p & 0xffffff) == (removeColor & 0xffffff)) {
				rgb[i] = 0;
			} else {
				rgb[i] = (((p >>> 24) * a / 255) << 24) | (p & 0xffffff);
			}
		}
		return fromRgb(rgb, getWidth(), getHeight());
	}

	/** A copy under an lcdui Sprite transform (Sprite.TRANS_*). */
	public ImageData flip(int transform) {
		return new ImageData(Image.createImage((Image) getNativeImage(), 0, 0, getWidth(), getHeight(), transform));
	}

	/** A horizontally mirrored copy. */
	public ImageData mirror(int unused) {
		return flip(Sprite.TRANS_MIRROR);
	}

	/** A copy rotated clockwise by 90, 180 or 270 degrees. */
	public ImageData rotate(int degrees) {
		switch ((degrees % 360 + 360) % 360) {
		case 90:
			return flip(Sprite.TRANS_ROT90);
		case 180:
			return flip(Sprite.TRANS_ROT180);
		case 270:
			return flip(Sprite.TRANS_ROT270);
		default:
			return this;
		}
	}

	// ── drawing ───────────────────────────────────────────────────────────

	/** Draws at x,y on the lcdui Graphics nativeGraphics. */
	protected void draw(Graphics2 canvas, Object nativeGraphics, int x, int y) {
		((Graphics) nativeGraphics).drawImage((Image) getNativeImage(), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws scaled into the box x,y,width,height. */
	protected void drawRegion(Graphics2 canvas, Object nativeGraphics, int x, int y, int width, int height) {
		scaled(width, height).draw(canvas, nativeGraphics, x, y);
	}

	/** Reads width pixels of row y from column x into pixels. */
	void renderPixels(int[] pixels, int offset, int scanlength, int x, int y, int width) {
		((Image) getNativeImage()).getRGB(pixels, offset, scanlength, x, y, width, 1);
	}
}
