package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.zip.Deflater;
import org.junit.Test;

public class ByteUtilsTest {

    private static byte[] deflate(byte[] data) {
        Deflater d = new Deflater(9);
        d.setInput(data);
        d.finish();
        byte[] buf = new byte[data.length + 64];
        int n = d.deflate(buf);
        return Arrays.copyOf(buf, n);
    }

    private static void assertInflates(byte[] data, int blockType) {
        byte[] z = deflate(data);
        assertEquals(blockType, (z[2] >> 1) & 3); // BTYPE of the first block
        assertArrayEquals(data, ByteUtils.decompress(z, data.length));
    }

    @Test
    public void inflatesFixedHuffmanBlocks() {
        assertInflates("hello hello hello, said the echo".getBytes(), 1);
    }

    @Test
    public void inflatesDynamicHuffmanBlocks() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3000; i++) {
            sb.append("line ").append(i * 7919 % 1000).append(i % 3 == 0 ? " fizz\n" : " buzz\n");
        }
        assertInflates(sb.toString().getBytes(), 2);
    }
}
