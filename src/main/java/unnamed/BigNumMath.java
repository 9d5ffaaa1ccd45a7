package unnamed;

/**
 * Reads, writes and compares BigNumBuffer values (non-negative); the int results are 0 on success.
 */
public final class BigNumMath {

	// Digits of s in the given radix (16)
	public static int readString(BigNumBuffer x, int radix, String s) {
		if (radix != 16 || s == null) {
			return -1;
		}
		byte[] b = new byte[(s.length() + 1) / 2];
		for (int i = 0; i < s.length(); i++) {
			int d = Character.digit(s.charAt(s.length() - 1 - i), 16);
			if (d < 0) {
				return -2;
			}
			b[b.length - 1 - i / 2] |= d << (4 * (i % 2));
		}
		ByteValue v = new ByteValue();
		v.data = b;
		return readBinary(x, v);
	}

	// Big-endian unsigned bytes
	public static int readBinary(BigNumBuffer x, ByteValue in) {
		byte[] b = in.data;
		x.sign = 1;
		x.wordCount = (b.length + 3) / 4;
		x.words.longData = new long[x.wordCount];
		for (int i = 0; i < b.length; i++) {
			int k = b.length - 1 - i;
			x.words.longData[k / 4] |= (b[i] & 0xffL) << (8 * (k % 4));
		}
		return 0;
	}

	public static int compare(BigNumBuffer x, BigNumBuffer y) {
		return BigNum.compare(words(x), words(y));
	}

	public static int bitLength(BigNumBuffer x) {
		return BigNum.bitLength(words(x));
	}

	// Big-endian into out.data (its whole length), zero-padded on the left; -1 if it does not fit
	public static int writeBinary(BigNumBuffer x, ByteValue out) {
		byte[] b = out.data;
		if ((bitLength(x) + 7) / 8 > b.length) {
			return -1;
		}
		for (int i = 0; i < b.length; i++) {
			int w = i / 4;
			b[b.length - 1 - i] = (byte) (w < x.wordCount ? x.words.longData[w] >>> (8 * (i % 4)) : 0);
		}
		return 0;
	}

	private static int[] words(BigNumBuffer x) {
		int[] m = new int[x.wordCount];
		for (int i = 0; i < m.length; i++) {
			m[i] = (int) x.words.longData[i];
		}
		return m;
	}
}
