/*
 * Holds a nested head address, an integer limit and a list of integers written as one packed field
 * 3. computeSerializedSize measures the varints of every item, stores their total in itemsSize and
 * adds the tag and length prefix. writeTo reuses that stored total as the length, so
 * computeSerializedSize must run before writeTo after any change to items. parseFrom reads the
 * packed bytes back into a list with readAll.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with a head address, a limit and a packed list of integers.
 */
public final class PageList2 extends AbstractMessage {
    private StringValue head;
    private int limit;
    private LinkedList items;
    /**
     * Byte length of the packed items as last measured by computeSerializedSize. writeTo uses it
     * as it stands and does not measure again.
     */
    private int itemsSize;

    public PageList2() {
        this.items = new LinkedList();
    }

    public static PageList2 newInstance() {
        return new PageList2();
    }

    public PageList2 setHead(StringValue v) {
        this.head = v;
        return this;
    }

    public PageList2 setLimit(int v) {
        this.limit = v;
        return this;
    }

    /**
     * Stores the given list itself, so later changes to that list alter what is measured and
     * written.
     */
    public PageList2 setItems(LinkedList v) {
        this.items = v;
        return this;
    }

    public StringValue getHead() {
        return this.head;
    }

    public LinkedList getItems() {
        return this.items;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, this.limit);
        int itemsBytes = 0;
        // Example: items whose varints take 1 and 2 bytes give itemsBytes 3. The next line adds 1
        // tag byte plus the size of the length 3, and then the 3 data bytes are added.
        for (NodeIterator it = this.items.iterator(); it.hasNext(); ) {
            Integer entry = (Integer) it.next();
            itemsBytes += CodedSizes.varintSize(entry.intValue());
        }
        // packed field: one tag byte and the length prefix, then the varints
        size += this.items != null && this.items.size() > 0 ? 1 + CodedSizes.varintSize(itemsBytes) : 0;
        size += itemsBytes;
        // Stored here because writeTo writes this length before the items. Without this call the
        // length would be stale or zero.
        this.itemsSize = itemsBytes;
        size += CodedSizes.messageSize(1, this.head.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.head.computeSerializedSize());
        this.head.writeTo(writer);
        writer.writeInt32(2, this.limit);
        // An empty list writes neither tag nor length, which matches the zero counted for it in
        // the size.
        if (this.items != null && this.items.size() > 0) {
            writer.writeRawVarint32(WireFormat.makeTag(3, 2));
            writer.writeRawVarint32(this.itemsSize);
        }
        for (NodeIterator it = this.items.iterator(); it.hasNext(); ) {
            Integer entry = (Integer) it.next();
            writer.writeRawVarint32(entry.intValue());
        }
    }

    public static PageList2 parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        PageList2 result = new PageList2();
        int tag;
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    LinkedList fieldList = reader.readBytes(1);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        StringValue msg = new StringValue();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        while (cont) {
                            innerTag = sub.readTag();
                            cont = StringValue.parseField(sub, msg, innerTag);
                        }
                        result.head = msg;
                    }
                    break;
                }
                case 2: {
                    int val = reader.readInt32();
                    result.limit = val;
                    matched = true;
                    break;
                }
                case 3: {
                    // Field 3 arrives as one length-delimited blob. It is read again with its own
                    // CodedReader, and every varint in it becomes an item.
                    Blob blob = reader.readBlob();
                    matched = true;
                    CodedReader sub = new CodedReader(blob.toByteArray(), AbstractMessage.extensionRegistry);
                    LinkedList list = sub.readAll();
                    // Replaces the list rather than appending to it, so a second field 3 entry
                    // discards the items from the first.
                    result.items = list;
                    break;
                }
            }
            if (!matched) {
                reader.skipField();
            }
        }
        return result;
    }
}
