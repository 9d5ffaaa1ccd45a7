/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: the packed request/reply format (0xBE, a tag/length/value record, one end byte)
 * and its crypto: zlib, DES/ECB/PKCS#5 on the first 8 key bytes, RSA/ECB/PKCS#1 per 128-byte block.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Pack {
	/** Tag values of one pack: index = tag (1..16). */
	final byte[][] tags = new byte[17][];

	int uin() { return num(2); }
	int pcr() { return num(3); }
	int crypt() { return num(9); }
	int retCode() { return num(13); }
	/** The sender's device id (16 bytes, zero-padded). */
	String device() { return new String(tags[6] == null ? new byte[0] : tags[6], java.nio.charset.StandardCharsets.UTF_8).replace("\0", ""); }

	int num(int tag) {
		byte[] v = tags[tag];
		int n = 0;
		for (int i = v == null ? 0 : v.length - 1; v != null && i >= 0; i--)
			n = n << 8 | v[i] & 0xFF; // little-endian
		return n;
	}

	static Pack parse(byte[] pack) {
		if (pack.length < 14 || pack[0] != (byte) 0xBE || pack[1] != (byte) 0x81)
			throw new IllegalArgumentException("not a pack");
		int len = pack[5] & 0xFF | (pack[6] & 0xFF) << 8 | (pack[7] & 0xFF) << 16 | (pack[8] & 0xFF) << 24;
		int[] pos = { 13 };
		int end = 13 + len;
		if (end != pack.length - 1)
			throw new IllegalArgumentException("bad pack length");
		Pack p = new Pack();
		while (pos[0] < end) {
			int tag = varint(pack, pos);
			int n = varint(pack, pos);
			if (tag > 0 && tag < 17)
				p.tags[tag] = Arrays.copyOfRange(pack, pos[0], pos[0] + n);
			pos[0] += n;
		}
		if (pos[0] != end)
			throw new IllegalArgumentException("bad pack record");
		return p;
	}

	/** Decrypts and inflates the body: RSA when crypt is 1, else DES with the given key. */
	byte[] body(PrivateKey rsa, byte[] key) throws Exception {
		byte[] b = crypt() == 1 ? rsaDecrypt(rsa, tags[12]) : des(Cipher.DECRYPT_MODE, key, tags[12]);
		if (num(8) != 1)
			return b;
		Inflater inf = new Inflater();
		inf.setInput(b);
		byte[] out = new byte[num(10)];
		int n = inf.inflate(out);
		inf.end();
		if (n != out.length)
			throw new IllegalArgumentException("inflated " + n + " of " + out.length);
		return out;
	}

	/** A reply pack: body zlib-compressed and DES-encrypted with key, return code ret. */
	static byte[] build(int uin, int pcr, byte[] body, byte[] key, int ret) throws Exception {
		Deflater def = new Deflater();
		def.setInput(body);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished())
			z.write(buf, 0, def.deflate(buf));
		def.end();
		byte[] enc = key == null ? new byte[0] : des(Cipher.ENCRYPT_MODE, key, z.toByteArray());
		ByteArrayOutputStream rec = new ByteArrayOutputStream();
		tlv(rec, 1, new byte[] { (byte) 0xBE });
		tlv(rec, 2, le(uin, 4));
		tlv(rec, 3, le(pcr, 2));
		tlv(rec, 4, le(0, 4));
		tlv(rec, 5, new byte[0]);
		tlv(rec, 6, new byte[16]);
		tlv(rec, 7, le(1001, 2));
		tlv(rec, 8, le(1, 2));
		tlv(rec, 9, le(5, 2));
		tlv(rec, 10, le(body.length, 4));
		tlv(rec, 11, le(z.size(), 4));
		tlv(rec, 12, enc);
		tlv(rec, 13, le(ret, 4));
		tlv(rec, 14, new byte[] { (byte) 0xED });
		tlv(rec, 15, le(102, 4));
		tlv(rec, 16, new byte[] { (byte) 0xED });
		byte[] content = rec.toByteArray();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xBE);
		out.write(0x81);
		out.write(1);
		out.write(content, 0, 2);
		out.write(le(content.length, 4), 0, 4);
		out.write(new byte[4], 0, 4);
		out.write(content, 0, content.length);
		out.write(0xED);
		return out.toByteArray();
	}

	static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"));
		return c.doFinal(data);
	}

	static byte[] rsaDecrypt(PrivateKey key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < data.length; off += 128) {
			c.init(Cipher.DECRYPT_MODE, key);
			out.write(c.doFinal(data, off, Math.min(128, data.length - off)));
		}
		return out.toByteArray();
	}

	private static byte[] le(int v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (v >> 8 * i);
		return b;
	}

	private static void tlv(ByteArrayOutputStream out, int tag, byte[] v) {
		for (int n : new int[] { tag, v.length }) {
			for (; (n & ~0x7F) != 0; n >>>= 7)
				out.write(n & 0x7F | 0x80);
			out.write(n);
		}
		out.write(v, 0, v.length);
	}

	private static int varint(byte[] d, int[] pos) {
		int v = 0;
		for (int shift = 0;; shift += 7) {
			int b = d[pos[0]++];
			v |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				return v;
		}
	}
}
