package unnamed;

/**
 * Packet body codecs. Compression: zlib (RFC 1950/1951); compress writes stored blocks,
 * decompress inflates stored, fixed and dynamic Huffman blocks. Cipher: DES, ECB mode,
 * PKCS#5 padding, keyed by the first 8 bytes of the key array.
 */
public final class ByteUtils {

	// Inflate state
	private final byte[] in;
	private int pos, bitBuf, bitCnt, outLen;
	private byte[] out;

	private ByteUtils(byte[] in, int size) {
		this.in = in;
		this.out = new byte[size > 0 ? size : 256];
	}

	public static void fill(byte[] b, byte v) {
		for (int i = 0; i < b.length; i++) {
			b[i] = v;
		}
	}

	// zlib stream of stored blocks
	public static byte[] compress(byte[] data) {
		int blocks = (data.length + 65534) / 65535;
		if (blocks == 0) {
			blocks = 1;
		}
		byte[] z = new byte[2 + blocks * 5 + data.length + 4];
		z[0] = 0x78;
		z[1] = 0x01;
		int p = 2;
		for (int off = 0, b = 0; b < blocks; b++) {
			int n = Math.min(65535, data.length - off);
			z[p++] = (byte) (b == blocks - 1 ? 1 : 0);
			z[p++] = (byte) n;
			z[p++] = (byte) (n >> 8);
			z[p++] = (byte) ~n;
			z[p++] = (byte) (~n >> 8);
			System.arraycopy(data, off, z, p, n);
			p += n;
			off += n;
		}
		System.arraycopy(ByteCodec.encodeInt(adler32(data), 4, true), 0, z, p, 4);
		return z;
	}

	private static int adler32(byte[] data) {
		int a = 1, b = 0;
		for (int i = 0; i < data.length; i++) {
			a = (a + (data[i] & 0xff)) % 65521;
			b = (b + a) % 65521;
		}
		return b << 16 | a;
	}

	// Inflates a zlib stream; originalLength sizes the output. Throws on corrupt data.
	public static byte[] decompress(byte[] data, int originalLength) {
		if (data.length < 6 || (data[0] & 0x0f) != 8 || (((data[0] & 0xff) << 8 | data[1] & 0xff) % 31) != 0
				|| (data[1] & 0x20) != 0) {
			throw new IllegalArgumentException("bad zlib header");
		}
		ByteUtils s = new ByteUtils(data, originalLength);
		s.pos = 2;
		int last;
		do {
			last = s.bits(1);
			int type = s.bits(2);
			if (type == 0) {
				s.stored();
			} else if (type == 1) {
				s.codes(FIXED_LEN, FIXED_DIST);
			} else if (type == 2) {
				s.dynamic();
			} else {
				throw new IllegalArgumentException("bad block type");
			}
		} while (last == 0);
		byte[] result = ByteCodec.copyRange(s.out, 0, s.outLen);
		if (s.pos + 4 > data.length || ByteCodec.readInt(data, s.pos, 4, true) != adler32(result)) {
			throw new IllegalArgumentException("bad adler32");
		}
		return result;
	}

	private int bits(int need) {
		while (bitCnt < need) {
			if (pos >= in.length) {
				throw new IllegalArgumentException("data ends early");
			}
			bitBuf |= (in[pos++] & 0xff) << bitCnt;
			bitCnt += 8;
		}
		int v = bitBuf & ((1 << need) - 1);
		bitBuf >>>= need;
		bitCnt -= need;
		return v;
	}

	private void put(int b) {
		if (outLen == out.length) {
			byte[] bigger = new byte[out.length * 2];
			System.arraycopy(out, 0, bigger, 0, outLen);
			out = bigger;
		}
		out[outLen++] = (byte) b;
	}

	private void stored() {
		bitBuf = 0;
		bitCnt = 0;
		if (pos + 4 > in.length) {
			throw new IllegalArgumentException("data ends early");
		}
		int len = ByteCodec.readInt(in, pos, 2, false);
		if (len != (~ByteCodec.readInt(in, pos + 2, 2, false) & 0xffff) || pos + 4 + len > in.length) {
			throw new IllegalArgumentException("bad stored block");
		}
		for (pos += 4; len-- > 0;) {
			put(in[pos++]);
		}
	}

	// A canonical Huffman code: count[len] codes of each length, symbols in code order
	private static short[][] huffman(int[] lengths, int off, int n) {
		short[] count = new short[16], symbol = new short[n], offs = new short[16];
		for (int i = 0; i < n; i++) {
			count[lengths[off + i]]++;
		}
		for (int len = 1; len < 15; len++) {
			offs[len + 1] = (short) (offs[len] + count[len]);
		}
		for (int i = 0; i < n; i++) {
			if (lengths[off + i] != 0) {
				symbol[offs[lengths[off + i]]++] = (short) i;
			}
		}
		count[0] = 0;
		return new short[][] { count, symbol };
	}

	private int decode(short[][] h) {
		int code = 0, first = 0, index = 0;
		for (int len = 1; len < 16; len++) {
			code |= bits(1);
			int count = h[0][len];
			if (code - count < first) {
				return h[1][index + code - first];
			}
			index += count;
			first = (first + count) << 1;
			code <<= 1;
		}
		throw new IllegalArgumentException("bad code");
	}

	private static final short[] LEN_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51,
			59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
	private static final short[] LEN_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4,
			4, 5, 5, 5, 5, 0 };
	private static final short[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385,
			513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
	private static final short[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10,
			10, 11, 11, 12, 12, 13, 13 };
	private static final short[][] FIXED_LEN, FIXED_DIST;
	static {
		int[] l = new int[288];
		for (int i = 0; i < 288; i++) {
			l[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
		}
		FIXED_LEN = huffman(l, 0, 288);
		for (int i = 0; i < 30; i++) {
			l[i] = 5;
		}
		FIXED_DIST = huffman(l, 0, 30);
	}

	private void codes(short[][] lencode, short[][] distcode) {
		int sym;
		while ((sym = decode(lencode)) != 256) {
			if (sym < 256) {
				put(sym);
				continue;
			}
			sym -= 257;
			if (sym >= 29) {
				throw new IllegalArgumentException("bad length");
			}
			int len = LEN_BASE[sym] + bits(LEN_EXTRA[sym]);
			int d = decode(distcode);
			if (d >= 30) {
				throw new IllegalArgumentException("bad distance");
			}
			int dist = DIST_BASE[d] + bits(DIST_EXTRA[d]);
			if (dist > outLen) {
				throw new IllegalArgumentException("distance too far");
			}
			while (len-- > 0) {
				put(out[outLen - dist]);
			}
		}
	}

	private static final byte[] ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

	private void dynamic() {
		int nlen = bits(5) + 257, ndist = bits(5) + 1, ncode = bits(4) + 4;
		int[] lengths = new int[320];
		for (int i = 0; i < ncode; i++) {
			lengths[ORDER[i]] = bits(3);
		}
		short[][] lencode = huffman(lengths, 0, 19);
		for (int i = 0; i < nlen + ndist;) {
			int sym = decode(lencode), rep, v = 0;
			if (sym < 16) {
				lengths[i++] = sym;
				continue;
			} else if (sym == 16) {
				if (i == 0) {
					throw new IllegalArgumentException("repeat with no length");
				}
				v = lengths[i - 1];
				rep = 3 + bits(2);
			} else if (sym == 17) {
				rep = 3 + bits(3);
			} else {
				rep = 11 + bits(7);
			}
			if (i + rep > nlen + ndist) {
				throw new IllegalArgumentException("too many lengths");
			}
			while (rep-- > 0) {
				lengths[i++] = v;
			}
		}
		codes(huffman(lengths, 0, nlen), huffman(lengths, nlen, ndist));
	}

	// DES-ECB with PKCS#5 padding on the first 8 key bytes (a shorter key is padded with zeros)
	public static void encrypt(ByteValue out, byte[] in, byte[] key) {
		out.data = null;
		if (in == null || key == null) {
			return;
		}
		int pad = 8 - in.length % 8;
		byte[] buf = new byte[in.length + pad];
		System.arraycopy(in, 0, buf, 0, in.length);
		for (int i = in.length; i < buf.length; i++) {
			buf[i] = (byte) pad;
		}
		des(buf, subkeys(key, false));
		out.data = buf;
	}

	// Inverse of encrypt; out.data stays null on a bad length or padding
	public static void decrypt(ByteValue out, byte[] in, byte[] key) {
		out.data = null;
		if (in == null || key == null || in.length == 0 || in.length % 8 != 0) {
			return;
		}
		byte[] buf = ByteCodec.copyRange(in, 0, in.length);
		des(buf, subkeys(key, true));
		int pad = buf[buf.length - 1];
		if (pad < 1 || pad > 8) {
			return;
		}
		for (int i = buf.length - pad; i < buf.length; i++) {
			if (buf[i] != pad) {
				return;
			}
		}
		out.data = ByteCodec.copyRange(buf, 0, buf.length - pad);
	}

	// Reply crypt algorithm 3: the same cipher
	public static void decryptLegacy(ByteValue out, byte[] in, byte[] key) {
		decrypt(out, in, key);
	}

	private static final byte[] PC1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35,
			27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45,
			37, 29, 21, 13, 5, 28, 20, 12, 4 };
	private static final byte[] PC2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8, 16, 7, 27,
			20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29,
			32 };
	private static final byte[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
	private static final byte[] IP = { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4, 62, 54, 46, 38,
			30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11,
			3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
	private static final byte[] FP = { 40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31, 38, 6, 46, 14,
			54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28, 35, 3, 43, 11, 51, 19, 59,
			27, 34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };
	private static final byte[] E = { 32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13, 14, 15, 16,
			17, 16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29, 30, 31, 32, 1 };
	private static final byte[] P = { 16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10, 2, 8, 24, 14, 32,
			27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
	private static final String[] S = {
			"e4d12fb83a6c5907" + "0f74e2d1a6cb9538" + "41e8d62bfc973a50" + "fc8249175b3ea06d",
			"f18e6b34972dc05a" + "3d47f28ec01a69b5" + "0e7ba4d158c6932f" + "d8a13f42b67c05e9",
			"a09e63f51dc7b428" + "d709346a285ecbf1" + "d6498f30b12c5ae7" + "1ad069874fe3b52c",
			"7de3069a1285bc4f" + "d8b56f03472c1ae9" + "a690cb7df13e5284" + "3f06a1d8945bc72e",
			"2c417ab6853fd0e9" + "eb2c47d150fa3986" + "421bad78f9c5630e" + "b8c71e2d6f09a453",
			"c1af92680d34e75b" + "af427c9561de0b38" + "9ef528c3704a1db6" + "432c95fabe17608d",
			"4b2ef08d3c975a61" + "d0b7491ae35c2f86" + "14bdc37eaf680592" + "6bd814a7950fe23c",
			"d2846fb1a93e50c7" + "1fd8a374c56b0e92" + "7b419ce206adf358" + "21e74a8dfc90356b" };

	private static long permute(long v, byte[] table, int inBits) {
		long r = 0;
		for (int i = 0; i < table.length; i++) {
			r = r << 1 | (v >>> (inBits - table[i])) & 1;
		}
		return r;
	}

	private static long[] subkeys(byte[] key, boolean reverse) {
		byte[] k8 = new byte[8];
		System.arraycopy(key, 0, k8, 0, Math.min(8, key.length));
		long cd = permute(ByteCodec.bytesToLong(k8), PC1, 64);
		long[] k = new long[16];
		for (int i = 0; i < 16; i++) {
			for (int s = 0; s < SHIFTS[i]; s++) {
				cd = (cd << 1 & 0xffffffeffffffeL) | (cd >>> 27 & 0x10000001L);
			}
			k[reverse ? 15 - i : i] = permute(cd, PC2, 56);
		}
		return k;
	}

	private static void des(byte[] buf, long[] k) {
		for (int off = 0; off < buf.length; off += 8) {
			long v = permute(ByteCodec.bytesToLong(ByteCodec.copyRange(buf, off, 8)), IP, 64);
			long l = v >>> 32, r = v & 0xffffffffL;
			for (int i = 0; i < 16; i++) {
				long x = permute(r, E, 32) ^ k[i], f = 0;
				for (int j = 0; j < 8; j++) {
					int six = (int) (x >>> (42 - 6 * j)) & 0x3f;
					f = f << 4 | Character.digit(S[j].charAt((six & 0x20 | (six & 1) << 4) | six >> 1 & 0xf), 16);
				}
				long t = r;
				r = l ^ permute(f, P, 32);
				l = t;
			}
			System.arraycopy(ByteCodec.longToBytes(permute(r << 32 | l, FP, 64)), 0, buf, off, 8);
		}
	}
}
