/*
 * Pairs a nested PageEntry index with an optional count, encoded as fields 1 and 2. parseFrom
 * walks the tags, rebuilding the index from its raw payload and recording the count along with a
 * presence flag. writeTo and computeSerializedSize check that flag, so a count missing from the
 * input stays missing on output. Both encoding methods need index to be set.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with an index entry and an optional count.
 */
public final class IndexedSection extends AbstractMessage implements Marker {
    private PageEntry index;
    private int count;
    /**
     * Set only when field 2 is parsed, since the class has no setter for count.
     */
    private boolean hasCount;

    public PageEntry getIndex() {
        return this.index;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Sums the fields in a different order than writeTo emits them, which does not change the
     * total.
     */
    public int computeSerializedSize() {
        int size = 0;
        if (this.hasCount) {
            size += CodedSizes.int32Size(2, this.count);
        }
        size += CodedSizes.messageSize(1, this.index.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.index.computeSerializedSize());
        this.index.writeTo(writer);
        if (this.hasCount) {
            writer.writeInt32(2, this.count);
        }
    }

    public static IndexedSection parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        IndexedSection result = new IndexedSection();
        int tag;
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    // Each payload becomes a fresh PageEntry, and the last one overwrites index.
                    // With no payloads, index stays null.
                    LinkedList fieldList = reader.readBytes(1);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        PageEntry msg = new PageEntry();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        while (cont) {
                            innerTag = sub.readTag();
                            cont = PageEntry.parseField(sub, msg, innerTag);
                        }
                        result.index = msg;
                    }
                    break;
                }
                case 2: {
                    int val = reader.readInt32();
                    result.count = val;
                    result.hasCount = true;
                    matched = true;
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
