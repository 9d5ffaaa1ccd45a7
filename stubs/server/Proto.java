/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: one protobuf-style message as the server reads or builds it.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import unnamed.Blob;
import unnamed.CodedReader;
import unnamed.CodedSizes;
import unnamed.CodedWriter;
import unnamed.ParseException;

/**
 * Fields by number, read and written with the app's own protocol runtime. Reading needs the numbers
 * of the length-delimited fields (strings, bytes, nested messages); every other field is a varint.
 * A nested message read is kept as its bytes.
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

	/** Written with the app's CodedWriter, sized with its CodedSizes. */
	byte[] toBytes() {
		byte[] buf = new byte[size()];
		try {
			writeTo(new CodedWriter(buf));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return buf;
	}

	private int size() {
		int n = 0;
		for (Object[] e : fields) {
			int f = (Integer) e[0];
			Object v = e[1];
			n += v instanceof Integer ? CodedSizes.int32Size(f, (Integer) v)
					: v instanceof Long ? CodedSizes.int64Size(f, (Long) v)
					: v instanceof String ? CodedSizes.stringSize(f, (String) v)
					: v instanceof Proto ? CodedSizes.messageSize(f, ((Proto) v).size())
					: CodedSizes.blobSize(f, Blob.wrap((byte[]) v));
		}
		return n;
	}

	private void writeTo(CodedWriter w) throws UnsupportedEncodingException {
		for (Object[] e : fields) {
			int f = (Integer) e[0];
			Object v = e[1];
			if (v instanceof Integer)
				w.writeInt32(f, (Integer) v);
			else if (v instanceof Long)
				w.writeInt64(f, (Long) v);
			else if (v instanceof String)
				w.writeString(f, (String) v);
			else if (v instanceof Proto) {
				w.writeMessageHeader(f, ((Proto) v).size());
				((Proto) v).writeTo(w);
			} else
				w.writeBlob(f, Blob.wrap((byte[]) v));
		}
	}

	/** Read with the app's CodedReader. */
	static Proto parse(byte[] data, int... bytesFields) {
		Proto p = new Proto();
		try {
			CodedReader r = new CodedReader(data == null ? new byte[0] : data, null);
			for (int f; (f = r.readTag()) > 0;) {
				boolean bytes = false;
				for (int b : bytesFields)
					bytes |= b == f;
				p.add(f, bytes ? (Object) r.readBlob().toBytes() : (Object) r.readLong());
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return p;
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
