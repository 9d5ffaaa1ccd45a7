package unnamed;

/**
 * Byte helpers of the storage index (big-endian) and of the TLV record of the packet frame
 * (fixed ints in either byte order, unsigned base-128 varints).
 */
public final class ByteCodec {

	public static short readShort(byte[] b, int off) {
		return (short) readInt(b, off, 2, true);
	}

	public static int readInt(byte[] b, int off) {
		return readInt(b, off, 4, true);
	}

	public static void writeShort(short v, byte[] b, int off) {
		System.arraycopy(encodeInt(v, 2, true), 0, b, off, 2);
	}

	public static void writeInt(int v, byte[] b, int off) {
		System.arraycopy(encodeInt(v, 4, true), 0, b, off, 4);
	}

	// size bytes of v, most significant first when bigEndian
	public static byte[] encodeInt(int v, int size, boolean bigEndian) {
		byte[] out = new byte[size];
		for (int i = 0; i < size; i++) {
			out[bigEndian ? size - 1 - i : i] = (byte) (v >> (8 * i));
		}
		return out;
	}

	public static int readInt(byte[] b, int off, int size, boolean bigEndian) {
		int v = 0;
		for (int i = 0; i < size; i++) {
			v |= (b[off + (bigEndian ? size - 1 - i : i)] & 0xff) << (8 * i);
		}
		return v;
	}

	// Unsigned LEB128 from b[off] (stops at the array end); value in out.length, returns bytes read
	public static int readVarint(IntValue out, byte[] b, int off) {
		int v = 0, n = 0;
		while (off + n < b.length) {
			int c = b[off + n];
			v |= (c & 0x7f) << (7 * n++);
			if ((c & 0x80) == 0 || n == 5) {
				break;
			}
		}
		out.length = v;
		return n;
	}

	// Unsigned LEB128 of v at b[off], returns bytes written
	public static int writeVarint(int v, byte[] b, int off) {
		int n = 0;
		while ((v & ~0x7f) != 0) {
			b[off + n++] = (byte) ((v & 0x7f) | 0x80);
			v >>>= 7;
		}
		b[off + n++] = (byte) v;
		return n;
	}

	public static byte[] copyRange(byte[] b, int off, int len) {
		byte[] out = new byte[len];
		System.arraycopy(b, off, out, 0, len);
		return out;
	}

	public static byte[] longToBytes(long v) {
		byte[] out = new byte[8];
		for (int i = 7; i >= 0; i--, v >>= 8) {
			out[i] = (byte) v;
		}
		return out;
	}

	public static long bytesToLong(byte[] b) {
		long v = 0;
		for (int i = 0; i < 8; i++) {
			v = v << 8 | (b[i] & 0xff);
		}
		return v;
	}

	// Ascending, in place
	public static void sort(int[] a) {
		for (int i = 1; i < a.length; i++) {
			int v = a[i], j = i;
			for (; j > 0 && a[j - 1] > v; j--) {
				a[j] = a[j - 1];
			}
			a[j] = v;
		}
	}

	// At most max characters of s
	public static String truncate(String s, int max) {
		return s.length() > max ? s.substring(0, max) : s;
	}
}
