/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: one protobuf-style message as the server reads or builds it.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields by number. Reading needs the numbers of the length-delimited fields (strings, bytes, nested
 * messages); every other field is a varint. A nested message is kept as its bytes.
 */
final class Proto {
	private final List<Object[]> fields = new ArrayList<>();

	Proto add(int f, Object v) {
		if (v != null)
			fields.add(new Object[] { f, v });
		return this;
	}

	/** A string wrapper message {1 string}. */
	Proto str(int f, String s) {
		return add(f, new Proto().add(1, s == null ? "" : s));
	}

	/** A byte buffer message {1 length, 2 bytes}. */
	Proto data(int f, byte[] b) {
		return add(f, new Proto().add(1, b.length).add(2, b));
	}

	/** A status message {1 ret, 2 {1 text}}. */
	Proto ret(int f, int ret) {
		return add(f, new Proto().add(1, ret).str(2, ""));
	}

	byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object[] e : fields) {
			int f = (Integer) e[0];
			Object v = e[1];
			if (v instanceof Integer || v instanceof Long) {
				varint(out, f << 3);
				varint(out, ((Number) v).longValue());
				continue;
			}
			byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8)
					: v instanceof Proto ? ((Proto) v).toBytes() : (byte[]) v;
			varint(out, f << 3 | 2);
			varint(out, b.length);
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}

	private static void varint(ByteArrayOutputStream out, long v) {
		while ((v & ~0x7FL) != 0) {
			out.write((int) (v & 0x7F) | 0x80);
			v >>>= 7;
		}
		out.write((int) v);
	}

	static Proto parse(byte[] data, int... bytesFields) {
		Proto p = new Proto();
		int[] pos = { 0 };
		while (data != null && pos[0] < data.length) {
			long tag = readVarint(data, pos);
			int f = (int) (tag >>> 3);
			if ((tag & 7) == 2) {
				int n = (int) readVarint(data, pos);
				byte[] b = new byte[n];
				System.arraycopy(data, pos[0], b, 0, n);
				pos[0] += n;
				p.add(f, b);
			} else if ((tag & 7) == 0) {
				p.add(f, readVarint(data, pos));
			} else {
				throw new IllegalArgumentException("wire type " + (tag & 7));
			}
		}
		return p;
	}

	private static long readVarint(byte[] d, int[] pos) {
		long v = 0;
		for (int shift = 0;; shift += 7) {
			int b = d[pos[0]++];
			v |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return v;
		}
	}

	private Object get(int f) {
		for (Object[] e : fields)
			if ((Integer) e[0] == f)
				return e[1];
		return null;
	}

	int i(int f) {
		Object v = get(f);
		return v == null ? 0 : ((Number) v).intValue();
	}

	byte[] b(int f) {
		return (byte[]) get(f);
	}

	String s(int f) {
		byte[] b = b(f);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	Proto m(int f, int... bytesFields) {
		return parse(b(f), bytesFields);
	}

	/** The value of a string wrapper field, or "" if absent. */
	String str(int f) {
		String s = m(f, 1).s(1);
		return s == null ? "" : s;
	}

	/** The bytes of a byte buffer field, or an empty array if absent. */
	byte[] data(int f) {
		byte[] b = m(f, 2).b(2);
		return b == null ? new byte[0] : b;
	}

	List<byte[]> all(int f) {
		List<byte[]> out = new ArrayList<>();
		for (Object[] e : fields)
			if ((Integer) e[0] == f)
				out.add(e[1] instanceof Proto ? ((Proto) e[1]).toBytes() : (byte[]) e[1]);
		return out;
	}
}
