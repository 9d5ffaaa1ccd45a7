package unnamed;

/**
 * MD5 (RFC 1321) of the UTF-8 bytes of a string.
 */
public final class Md5Util {

	private static final String HEX = "0123456789abcdef";
	private static final int[] S = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
	private static final int[] K = new int[64];
	static {
		// K[i] = floor(abs(sin(i + 1)) * 2^32)
		for (int i = 0; i < 64; i++) {
			K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
		}
	}

	// Lower-case hex of the digest
	public static String md5(String s) {
		byte[] d = digest(s);
		StringBuffer sb = new StringBuffer(32);
		for (int i = 0; i < 16; i++) {
			sb.append(HEX.charAt(d[i] >> 4 & 0xf)).append(HEX.charAt(d[i] & 0xf));
		}
		return sb.toString();
	}

	public static byte[] digest(String s) {
		byte[] msg;
		try {
			msg = s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			msg = s.getBytes();
		}
		int n = ((msg.length + 8) / 64 + 1) * 64;
		byte[] buf = new byte[n];
		System.arraycopy(msg, 0, buf, 0, msg.length);
		buf[msg.length] = (byte) 0x80;
		long bits = (long) msg.length * 8;
		for (int i = 0; i < 8; i++) {
			buf[n - 8 + i] = (byte) (bits >>> (8 * i));
		}
		int[] h = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
		int[] x = new int[16];
		for (int off = 0; off < n; off += 64) {
			for (int i = 0; i < 16; i++) {
				x[i] = ByteCodec.readInt(buf, off + 4 * i, 4, false);
			}
			int a = h[0], b = h[1], c = h[2], d = h[3];
			for (int i = 0; i < 64; i++) {
				int f, g;
				if (i < 16) {
					f = b & c | ~b & d;
					g = i;
				} else if (i < 32) {
					f = b & d | c & ~d;
					g = (5 * i + 1) & 15;
				} else if (i < 48) {
					f = b ^ c ^ d;
					g = (3 * i + 5) & 15;
				} else {
					f = c ^ (b | ~d);
					g = (7 * i) & 15;
				}
				int t = a + f + K[i] + x[g];
				int r = S[(i >> 4) * 4 + (i & 3)];
				a = d;
				d = c;
				c = b;
				b += t << r | t >>> (32 - r);
			}
			h[0] += a;
			h[1] += b;
			h[2] += c;
			h[3] += d;
		}
		byte[] out = new byte[16];
		for (int i = 0; i < 4; i++) {
			System.arraycopy(ByteCodec.encodeInt(h[i], 4, false), 0, out, 4 * i, 4);
		}
		return out;
	}
}
