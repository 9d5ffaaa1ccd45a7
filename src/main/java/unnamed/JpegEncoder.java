/*
 * Converts an Image into three float planes (luminance, then blue and red chroma) padded to whole
 * 8-pixel blocks. The constructor records the size and calls convertColor. convertColor works out
 * each component's padded size and block counts from the sampling factors, then fills the planes
 * with the JPEG RGB to YCbCr formulas.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class JpegEncoder {
	private Image image;
	public int height;
	public int width;
	String copyright;

	/**
	 * Index 0 holds Y, 1 Cb and 2 Cr, each a float[row][column] array.
	 */
	public Object[] planes;
	/** dimensions of each block component */
	public int[] blockCountX, blockCountY;

	public int blockSize = 8;
	/** number of components in image */
	public int componentCount = 3;
	public int[] componentIds = { 1, 2, 3 };
	public int[] hSampling = { 1, 1, 1 };
	public int[] vSampling = { 1, 1, 1 };
	public int[] quantTableIds = { 0, 1, 1 };
	public int[] dcTableIds = { 0, 1, 1 };
	public int[] acTableIds = { 0, 1, 1 };

	private boolean[] hPadded = { false, false, false };
	private boolean[] vPadded = { false, false, false };

	public int spectralStart = 0;
	public int spectralEnd = 63;
	public int successiveHigh = 0;
	public int successiveLow = 0;

	/** padded to fill in image when subsampling occurs */
	private int[] paddedWidths, paddedHeights;

	private int maxHSampling, maxVSampling;

	
	/**
	 * @param bytes not used
	 */
	public JpegEncoder( BytesUtil bytes, Image image ) {
		this.planes = new Object[componentCount];
		this.paddedWidths = new int[componentCount];
		this.paddedHeights = new int[componentCount];
		this.blockCountX = new int[componentCount];
		this.blockCountY = new int[componentCount];
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
		copyright="JPEG Encoder Copyright 1998, Alex Sample and Example Labs.  ";
		// Must follow the width and height assignments, since the conversion sizes everything from
		// them.
		this.convertColor();
	}


	private void convertColor() {
		int size = width * height;
		int[] rgb = new int[size];

		// Pixels arrive row-major with scan length width, so (x, y) sits at y * width + x; the
		// masks below drop the alpha byte.
		image.getRGB(rgb, 0, width, 0, 0, width, height);
		int i, x, y, r, g, b, index;

		maxHSampling = 1;
		maxVSampling = 1;
		// compute for image scan
		for (i = 0; i < componentCount; i++) {
			maxHSampling = Math.max(maxHSampling, hSampling[i]);
			maxVSampling = Math.max(maxVSampling, vSampling[i]);
		}
		// Example: width 100 rounds up to 13 * 8 = 104; with all sampling factors 1 that differs
		// from 100, so hPadded is set and blockCountX is 13.
		for (i = 0; i < componentCount; i++) {
			// compute extended width
			paddedWidths[i] =
				(width % 8 != 0 ? (int) Math.ceil(width / 8.0) << 3 : width)
					/ maxHSampling
					* hSampling[i];
			if (paddedWidths[i] != width / maxHSampling * hSampling[i]) {
				hPadded[i] = true;
			}
			blockCountX[i] = (int) Math.ceil(paddedWidths[i] / 8.0);
			// compute extended height
			paddedHeights[i] =
				(height % 8 != 0 ? (int) Math.ceil(height / 8.0) << 3 : height)
					/ maxVSampling
					* vSampling[i];
			if (paddedHeights[i] != height / maxVSampling * vSampling[i]) {
				vPadded[i] = true;
			}
			blockCountY[i] = (int) Math.ceil(paddedHeights[i] / 8.0);
		}

		// All planes use component 0's padded size; only the top-left width by height region is
		// written, and padding cells stay 0.
		float[][] yData = new float[paddedHeights[0]][paddedWidths[0]];
		float[][] crData = new float[paddedHeights[0]][paddedWidths[0]];
		float[][] cbData = new float[paddedHeights[0]][paddedWidths[0]];

		int[] yWidth = paddedHeights;
		int[] yHeight = paddedWidths;
		int[] uWidth = paddedHeights;
		int[] uHeight = paddedWidths;

		for (y = 0, index = 0; y < height; y++) {
			for (x = 0; x < width; x++, index++) {
				r = 0xff & (rgb[index] >> 16);
				g = 0xff & (rgb[index] >> 8); 
				b = 0xff & (rgb[index]);
				yData[y][x] = (float) (0.299 * r + 0.587 * g + 0.114 * b);
				// Chroma is shifted by 128 so it centres in the same 0 to 255 range as luminance.
				cbData[y][x] = 128.0F + (float) (-0.16874 * r + -0.33126 * g + 0.5 * b);
				crData[y][x] = 128.0F + (float) (0.5 * r + -0.41869 * g + -0.08131 * b);
			}
		}

		planes[0] = yData;
		planes[1] = cbData;
		planes[2] = crData;
	}
}
