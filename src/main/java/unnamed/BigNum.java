package unnamed;

/**
 * Non-negative big integer (the subset of arithmetic RsaCipher uses).
 */
public final class BigNum {

	public static final BigNum ZERO = new BigNum(new int[0]);
	public static final BigNum ONE = new BigNum(new int[] { 1 });

	// 32-bit words, least significant first, no zero words on top
	private final int[] mag;

	private BigNum(int[] m) {
		int n = m.length;
		while (n > 0 && m[n - 1] == 0) {
			n--;
		}
		mag = new int[n];
		System.arraycopy(m, 0, mag, 0, n);
	}

	// Decimal digits
	public BigNum(String decimal) {
		this(fromDecimal(decimal));
	}

	// Big-endian two's complement bytes of a non-negative value
	public BigNum(byte[] b) {
		this(fromBytes(b));
	}

	private static int[] fromDecimal(String s) {
		int[] m = new int[s.length() / 9 + 1];
		for (int i = 0; i < s.length(); i++) {
			long carry = Character.digit(s.charAt(i), 10);
			for (int j = 0; j < m.length; j++) {
				carry += (m[j] & 0xffffffffL) * 10;
				m[j] = (int) carry;
				carry >>>= 32;
			}
		}
		return m;
	}

	private static int[] fromBytes(byte[] b) {
		int[] m = new int[(b.length + 3) / 4];
		for (int i = 0; i < b.length; i++) {
			int k = b.length - 1 - i;
			m[k / 4] |= (b[i] & 0xff) << (8 * (k % 4));
		}
		return m;
	}

	public BigNum add(BigNum o) {
		int[] r = new int[Math.max(mag.length, o.mag.length) + 1];
		long carry = 0;
		for (int i = 0; i < r.length; i++) {
			carry += word(mag, i) + word(o.mag, i);
			r[i] = (int) carry;
			carry >>>= 32;
		}
		return new BigNum(r);
	}

	public BigNum multiply(BigNum o) {
		int[] r = new int[mag.length + o.mag.length];
		for (int i = 0; i < mag.length; i++) {
			long carry = 0;
			for (int j = 0; j < o.mag.length; j++) {
				carry += word(mag, i) * word(o.mag, j) + word(r, i + j);
				r[i + j] = (int) carry;
				carry >>>= 32;
			}
			r[i + o.mag.length] = (int) carry;
		}
		return new BigNum(r);
	}

	// this ^ exp mod m, m > 0
	public BigNum modPow(BigNum exp, BigNum m) {
		BigNum base = mod(m), r = ONE.mod(m);
		for (int i = bitLength(exp.mag) - 1; i >= 0; i--) {
			r = r.multiply(r).mod(m);
			if (bit(exp.mag, i)) {
				r = r.multiply(base).mod(m);
			}
		}
		return r;
	}

	// Shift-and-subtract remainder
	private BigNum mod(BigNum m) {
		int[] r = new int[m.mag.length + 1];
		for (int i = bitLength(mag) - 1; i >= 0; i--) {
			for (int j = r.length - 1; j > 0; j--) {
				r[j] = r[j] << 1 | r[j - 1] >>> 31;
			}
			r[0] = r[0] << 1 | (bit(mag, i) ? 1 : 0);
			if (compare(r, m.mag) >= 0) {
				long borrow = 0;
				for (int j = 0; j < r.length; j++) {
					borrow = word(r, j) - word(m.mag, j) - borrow;
					r[j] = (int) borrow;
					borrow = borrow < 0 ? 1 : 0;
				}
			}
		}
		return new BigNum(r);
	}

	// Minimal big-endian two's complement
	public byte[] toByteArray() {
		int n = bitLength(mag) / 8 + 1;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[n - 1 - i] = (byte) (word(mag, i / 4) >>> (8 * (i % 4)));
		}
		return b;
	}

	private static long word(int[] m, int i) {
		return i < m.length ? m[i] & 0xffffffffL : 0;
	}

	private static boolean bit(int[] m, int i) {
		return (m[i >> 5] >>> (i & 31) & 1) != 0;
	}

	static int bitLength(int[] m) {
		for (int i = m.length * 32 - 1; i >= 0; i--) {
			if (bit(m, i)) {
				return i + 1;
			}
		}
		return 0;
	}

	// Compares unsigned word arrays of any lengths
	static int compare(int[] a, int[] b) {
		for (int i = Math.max(a.length, b.length) - 1; i >= 0; i--) {
			long x = word(a, i), y = word(b, i);
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}
}
