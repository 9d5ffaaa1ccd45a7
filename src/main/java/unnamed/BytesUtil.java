package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

/**
 * Baseline JPEG writer over JpegEncoder's Y/Cb/Cr planes: 8x8 DCT, quantisation with the usual
 * tables scaled by quality (1..100), and Huffman coding with one fixed-length table per coefficient
 * kind (DC: 4-bit codes, AC: 8-bit codes), shared by all components.
 */
public final class BytesUtil {
	private static final int[] ZIGZAG = { 0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40,
			48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28, 35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51,
			58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };
	private static final int[] LUMA = { 16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55, 14, 13, 16,
			24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62, 18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81,
			104, 113, 92, 49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99 };
	private static final int[] CHROMA_ROW = { 17, 18, 24, 47, 99, 99, 99, 99, 18, 21, 26, 66, 99, 99, 99, 99, 24,
			26, 56, 99, 99, 99, 99, 99, 47, 66, 99, 99, 99 };

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int bitBuf;
	private int bitCount;
	/** AC symbol -> its 8-bit code (its index in the DHT symbol list). */
	private final int[] acCode = new int[256];
	private final byte[] acSymbols = new byte[162];
	private final double[] cos = new double[64];

	public static byte[] encodeImage(ImageData image) {
		return encodeJpeg(image, 80);
	}

	public static byte[] encodeJpeg(ImageData image, int quality) {
		try {
			return new BytesUtil().encode((Image) image.getNativeImage(), quality);
		} catch (Exception e) {
			Logger.error("BytesUtil", "encodeJpeg: " + e.toString());
			return null;
		}
	}

	private byte[] encode(Image image, int quality) {
		JpegEncoder info = new JpegEncoder(this, image);
		int scale = quality < 50 ? 5000 / Math.max(quality, 1) : 200 - 2 * Math.min(quality, 100);
		int[][] q = new int[2][64];
		for (int i = 0; i < 64; i++) {
			q[0][i] = clamp((LUMA[i] * scale + 50) / 100);
			q[1][i] = clamp(((i < CHROMA_ROW.length ? CHROMA_ROW[i] : 99) * scale + 50) / 100);
		}
		// A symbol (run << 4 | size) for every run 0..15 and size 1..10, plus EOB (0x00) and ZRL (0xF0).
		int n = 0;
		acSymbols[n++] = 0;
		acSymbols[n++] = (byte) 0xF0;
		for (int r = 0; r < 16; r++) {
			for (int s = 1; s <= 10; s++) {
				acSymbols[n++] = (byte) (r << 4 | s);
			}
		}
		for (int i = 0; i < 162; i++) {
			acCode[acSymbols[i] & 0xFF] = i;
		}
		for (int i = 0; i < 64; i++) {
			cos[i] = Math.cos((2 * (i % 8) + 1) * (i / 8) * Math.PI / 16);
		}
		marker(0xD8);
		marker(0xE0);
		write(new byte[] { 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0 });
		for (int t = 0; t < 2; t++) {
			marker(0xDB);
			write(new byte[] { 0, 67, (byte) t });
			for (int i = 0; i < 64; i++) {
				out.write(q[t][ZIGZAG[i]]);
			}
		}
		marker(0xC0);
		write(new byte[] { 0, 17, 8, (byte) (info.height >> 8), (byte) info.height, (byte) (info.width >> 8),
				(byte) info.width, 3, 1, 0x11, 0, 2, 0x11, 1, 3, 0x11, 1 });
		marker(0xC4);
		write(new byte[] { 0, 31, 0x00, 0, 0, 0, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		for (int i = 0; i < 12; i++) {
			out.write(i);
		}
		marker(0xC4);
		write(new byte[] { 0, (byte) 181, 0x10, 0, 0, 0, 0, 0, 0, 0, (byte) 162, 0, 0, 0, 0, 0, 0, 0, 0 });
		write(acSymbols);
		marker(0xDA);
		write(new byte[] { 0, 12, 3, 1, 0, 2, 0, 3, 0, 0, 63, 0 });
		int[] lastDc = new int[3];
		float[] block = new float[64];
		for (int by = 0; by < info.blockCountY[0]; by++) {
			for (int bx = 0; bx < info.blockCountX[0]; bx++) {
				for (int c = 0; c < 3; c++) {
					float[][] plane = (float[][]) info.planes[c];
					for (int i = 0; i < 64; i++) {
						block[i] = plane[by * 8 + i / 8][bx * 8 + i % 8] - 128f;
					}
					lastDc[c] = encodeBlock(block, q[c == 0 ? 0 : 1], lastDc[c]);
				}
			}
		}
		if (bitCount > 0) {
			bits(0x7F, 8 - bitCount);
		}
		marker(0xD9);
		return out.toByteArray();
	}

	/** DCT, quantisation and coding of one block; returns its DC value. */
	private int encodeBlock(float[] f, int[] q, int lastDc) {
		int[] coef = new int[64];
		for (int v = 0; v < 8; v++) {
			for (int u = 0; u < 8; u++) {
				double sum = 0;
				for (int y = 0; y < 8; y++) {
					for (int x = 0; x < 8; x++) {
						sum += f[y * 8 + x] * cos[u * 8 + x] * cos[v * 8 + y];
					}
				}
				double cu = u == 0 ? 0.7071067811865476 : 1, cv = v == 0 ? 0.7071067811865476 : 1;
				double val = sum * cu * cv / 4 / q[v * 8 + u];
				coef[v * 8 + u] = (int) (val < 0 ? val - 0.5 : val + 0.5);
			}
		}
		int diff = coef[0] - lastDc;
		int s = size(diff);
		bits(s, 4);
		value(diff, s);
		int run = 0;
		for (int i = 1; i < 64; i++) {
			int v = coef[ZIGZAG[i]];
			if (v == 0) {
				run++;
				continue;
			}
			for (; run > 15; run -= 16) {
				bits(acCode[0xF0], 8);
			}
			s = size(v);
			bits(acCode[run << 4 | s], 8);
			value(v, s);
			run = 0;
		}
		if (run > 0) {
			bits(acCode[0], 8);
		}
		return coef[0];
	}

	private static int clamp(int v) {
		return v < 1 ? 1 : v > 255 ? 255 : v;
	}

	private static int size(int v) {
		int s = 0;
		for (v = v < 0 ? -v : v; v != 0; v >>= 1) {
			s++;
		}
		return s;
	}

	private void value(int v, int s) {
		if (s > 0) {
			bits(v < 0 ? v + (1 << s) - 1 : v, s);
		}
	}

	private void bits(int code, int len) {
		for (int i = len - 1; i >= 0; i--) {
			bitBuf = bitBuf << 1 | (code >> i & 1);
			if (++bitCount == 8) {
				out.write(bitBuf);
				if (bitBuf == 0xFF) {
					out.write(0);
				}
				bitBuf = 0;
				bitCount = 0;
			}
		}
	}

	private void marker(int m) {
		out.write(0xFF);
		out.write(m);
	}

	private void write(byte[] b) {
		out.write(b, 0, b.length);
	}
}
