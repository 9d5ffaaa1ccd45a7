package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class MmPackerTest {

    private static final byte[] BODY = "a request body, a request body, a request body".getBytes();
    private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes();

    private static int varint(byte[] b, int[] pos) {
        int v = 0;
        for (int shift = 0;; shift += 7) {
            int c = b[pos[0]++];
            v |= (c & 0x7f) << shift;
            if (c >= 0) return v;
        }
    }

    private static void varint(ByteArrayOutputStream out, int v) {
        for (; v >= 0x80; v >>>= 7) out.write(v & 0x7f | 0x80);
        out.write(v);
    }

    // The server side: 0xBE, 12-byte header (content length little-endian at 4), varint tag/length/value records
    private static Map<Integer, byte[]> readFrame(byte[] p) {
        assertEquals((byte) 0xBE, p[0]);
        int end = 13 + ByteCodec.readInt(p, 5, 4, false);
        assertEquals(p.length - 1, end);
        Map<Integer, byte[]> m = new HashMap<Integer, byte[]>();
        for (int[] pos = { 13 }; pos[0] < end;) {
            int tag = varint(p, pos), len = varint(p, pos);
            m.put(tag, Arrays.copyOfRange(p, pos[0], pos[0] += len));
        }
        return m;
    }

    private static byte[] frame(Object[] records) {
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        for (int i = 0; i < records.length; i += 2) {
            byte[] v = (byte[]) records[i + 1];
            varint(c, (Integer) records[i]);
            varint(c, v.length);
            c.write(v, 0, v.length);
        }
        byte[] content = c.toByteArray();
        byte[] all = new byte[14 + content.length];
        all[0] = (byte) 0xBE;
        all[1] = (byte) 0x81;
        all[2] = 1;
        all[3] = content[0];
        all[4] = content[1];
        System.arraycopy(ByteCodec.encodeInt(content.length, 4, false), 0, all, 5, 4);
        System.arraycopy(content, 0, all, 13, content.length);
        all[all.length - 1] = (byte) 0xED;
        return all;
    }

    private static byte[] inflate(byte[] z) throws Exception {
        Inflater inf = new Inflater();
        inf.setInput(z);
        byte[] out = new byte[BODY.length];
        assertEquals(BODY.length, inf.inflate(out));
        assertTrue(inf.finished());
        return out;
    }

    private static Cipher des(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, 0, 8, "DES"));
        return c;
    }

    private static Map<Integer, byte[]> pack(byte[] password, int crypt) {
        Map<Integer, byte[]> m = readFrame(MmPacker.packRequest(BODY, password, new byte[0], 7, "KABCDEFGHIJKLMNO".getBytes(), (short) 178));
        assertEquals(crypt, ByteCodec.readInt(m.get(9), 0, 2, false));
        assertEquals(BODY.length, ByteCodec.readInt(m.get(10), 0, 4, false));
        return m;
    }

    @Test
    public void packsWithRsaWhenThereIsNoSessionKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) kp.getPublic();
        System.setProperty("net.rsa.modulus", pub.getModulus().toString(16));
        System.setProperty("net.rsa.exponent", pub.getPublicExponent().toString(16));
        try {
            byte[] sealed = pack(null, 1).get(12);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, kp.getPrivate());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            for (int off = 0; off < sealed.length; off += 128) {
                z.write(rsa.doFinal(sealed, off, 128));
            }
            assertArrayEquals(BODY, inflate(z.toByteArray()));
        } finally {
            System.clearProperty("net.rsa.modulus");
            System.clearProperty("net.rsa.exponent");
        }
    }

    @Test
    public void packsWithDesUnderTheSessionKey() throws Exception {
        assertArrayEquals(BODY, inflate(des(Cipher.DECRYPT_MODE).doFinal(pack(KEY, 5).get(12))));
    }

    @Test
    public void unpacksACompressedEncryptedReply() throws Exception {
        Deflater d = new Deflater();
        d.setInput(BODY);
        d.finish();
        byte[] z = new byte[200];
        z = Arrays.copyOf(z, d.deflate(z));
        byte[] reply = frame(new Object[] { 1, new byte[] { (byte) 0xBE }, 2, ByteCodec.encodeInt(7, 4, false),
            5, new byte[0], 8, new byte[] { 1, 0 }, 9, new byte[] { 5, 0 }, 10, ByteCodec.encodeInt(BODY.length, 4, false),
            12, des(Cipher.ENCRYPT_MODE).doFinal(z), 13, new byte[4] });
        ByteValue raw = new ByteValue(), out = new ByteValue();
        IntValue ret = new IntValue();
        assertTrue(MmPacker.unpackResponse(reply, KEY, raw, out, ret));
        assertEquals(0, ret.length);
        assertArrayEquals(BODY, out.data);
    }
}
