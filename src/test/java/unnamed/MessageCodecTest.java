package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageCodecTest {

    private static PageList2 pageList(String head, int limit, int[] values) {
        LinkedList items = new LinkedList();
        for (int i = 0; i < values.length; i++) {
            items.add(new Integer(values[i]));
        }
        return PageList2.newInstance().setHead(StringValue.create().setValue(head)).setLimit(limit).setItems(items);
    }

    @Test
    public void encodedMessagesParseBackUnchanged() throws Exception {
        PageList2 list = PageList2.parseFrom(pageList("Grüße 你好 \uD83D\uDE00", -7, new int[] {1, 300, -2}).toByteArray());
        assertEquals("Grüße 你好 \uD83D\uDE00", list.getHead().getValue());
        assertEquals(3, list.getItems().size());
        assertEquals(300, ((Integer) list.getItems().get(1)).intValue());
        assertEquals(-2, ((Integer) list.getItems().get(2)).intValue());

        LinkedList ranges = new LinkedList();
        ranges.add(SyncKeyEntry.create().setStart(5).setEnd(-1));
        ranges.add(SyncKeyEntry.create().setStart(70000).setEnd(2));
        SyncKeyBuf bundle = SyncKeyBuf.parseFrom(SyncKeyBuf.create().setRevision(9).setItems(ranges).toByteArray());
        assertEquals(2, bundle.getItems().size());
        assertEquals(-1, ((SyncKeyEntry) bundle.getItems().get(0)).getEnd());
        assertEquals(70000, ((SyncKeyEntry) bundle.getItems().get(1)).getStart());
    }

    @Test
    public void writesProtobufWireFormat() throws Exception {
        byte[] expected = {0x0A, 0x04, 0x0A, 0x02, (byte) 0xC3, (byte) 0xA9,
                0x10, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x01,
                0x1A, 0x03, 0x01, (byte) 0xAC, 0x02};
        assertArrayEquals(expected, pageList("é", -1, new int[] {1, 300}).toByteArray());
    }

    @Test(expected = ParseException.class)
    public void truncatedBufferRaisesParseException() throws Exception {
        byte[] bytes = pageList("é", -1, new int[] {1, 300}).toByteArray();
        byte[] cut = new byte[bytes.length - 1];
        System.arraycopy(bytes, 0, cut, 0, cut.length);
        PageList2.parseFrom(cut);
    }

    @Test
    public void replyWithRepeatedItemsKeepsEveryItem() throws Exception {
        byte[] reply = {0x12, 0x05, 0x0A, 0x01, 'a', 0x12, 0x00, // device {id "a", name ""}
                0x12, 0x03, 0x12, 0x01, 'b', // device {name "b"} right after
                0x18, 0x07, 0x08, 0x02, // unknown field 3 (skipped), count 2
                0x12, 0x03, 0x1A, 0x01, 'c'}; // device {description "c"}
        Descriptor list = Descriptor.parseFrom(reply);
        assertEquals(2, list.getDeviceCount());
        assertEquals(3, list.getDevices().size());
        assertEquals("a", ((DeviceItem) list.getDevices().get(0)).getId());
        assertEquals("b", ((DeviceItem) list.getDevices().get(1)).getName());
        assertEquals("c", ((DeviceItem) list.getDevices().get(2)).getDescription());
    }
}
