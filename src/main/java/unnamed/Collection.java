/*
 * Carries a PageEntry body (field 1), an int kind (field 2), a list of SerializedMessage entries
 * (field 3) and packed int values (field 4). computeSize measures the packed block and stores its
 * byte length in packedSize, which writeTo then emits as that block's length prefix, so
 * computeSize has to run before writeTo on the current packedValues. parseFrom walks tags,
 * decoding each nested message from its own byte array and rereading the packed block through a
 * second reader.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Collection extends AbstractMessage implements Marker {
    private PageEntry body;
    private int kind;
    private LinkedList entries = new LinkedList();
    private LinkedList packedValues = new LinkedList();
    /**
     * Byte length of the packed values alone, without key or prefix; set only by computeSize and
     * read only by writeTo.
     */
    private int packedSize;

    public final PageEntry getBody() {
        return body;
    }

    public final LinkedList getEntries() {
        return entries;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, kind);
        int packedSum = 0;
        // Adds up the varint length of each value: for values 1 and 300 the sum is 1 + 2 = 3
        // bytes.
        for (NodeIterator iterator = packedValues.iterator(); iterator.hasNext(); packedSum += CodedSizes.varintSize(((Integer)iterator.next()).intValue()));
        // Packed field: one tag byte plus the length prefix
        if (packedValues != null && packedValues.size() > 0) {
            // In the protobuf wire format the key for field 4 with wire type 2 is 34, which fits
            // one byte; with the sum of 3 above this adds 1 + 1 here and 3 more below, 5 bytes in
            // all.
            size++;
            size += CodedSizes.varintSize(packedSum);
        }
        size += packedSum;
        packedSize = packedSum;
        size += CodedSizes.messageSize(1, body.computeSize());
        size += CodedSizes.listSize(3, 8, entries);
        return size;
    }

    /**
     * Fields go out in number order; the packed block's length comes from the cached packedSize,
     * so a list changed after computeSize gets a prefix that no longer matches the values written.
     */
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, body.computeSize());
        body.writeTo(writer);
        writer.writeInt(2, kind);
        writer.writeList(3, 8, entries);
        if (packedValues != null && packedValues.size() > 0)
        {
            writer.writeRawVarint(WireFormat.makeTag(4, 2));
            writer.writeRawVarint(packedSize);
        }
        NodeIterator iter1;
        // Values are written back to back with no key of their own; the single key and length
        // above cover them all.
        for (iter1 = packedValues.iterator(); iter1.hasNext(); writer.writeRawVarint(((Integer)iter1.next()).intValue()));
    }

    public static Collection parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, registry);
        int tag;
        CodedReader obj = reader;
        tag = reader.readTag();
        Collection collection = new Collection();
        for (; tag > 0; tag = obj.readTag()) {
            boolean parsed;
            switch (tag) {
                default:
                    parsed = false;
                    break;
                case 1:
                    LinkedList bodyItems = obj.readMessageBytes(1);
                    for (int i = 0; i < bodyItems.size(); i++)  {
                        byte[] item = (byte[])bodyItems.get(i);
                        PageEntry decoded = new PageEntry();
                        CodedReader itemReader = new CodedReader(item, registry);
                        boolean more = true;
                        // Read fields until the nested message reports its end
                        for (; more; more = PageEntry.parseField(itemReader, decoded, itemReader.readTag())) ;
                        collection.body = decoded;
                    }

                    parsed = true;
                    break;
                case 2:
                    int number = obj.readInt();
                    collection.kind = number;
                    parsed = true;
                    break;
                case 3:
                    LinkedList entryItems = obj.readMessageBytes(3);
                    for (int j = 0; j < entryItems.size(); j++){
                        byte[] item = (byte[])entryItems.get(j);
                        SerializedMessage value = new SerializedMessage();
                        CodedReader itemReader = new CodedReader(item, registry);
                        boolean more = true;
                        for (; more; more = SerializedMessage.parseField(itemReader, value, itemReader.readTag())) ;
                        collection.entries.add(value);
                    }

                    parsed = true;
                    break;
                // Field 4 arrives as one length-delimited blob; its bytes are reread as a run of
                // ints, and the resulting list replaces packedValues rather than adding to it.
                case 4:
                    Blob blob = obj.readBlob();
                    CodedReader packedReader = new CodedReader(blob.toByteArray(), registry);
                    LinkedList list2 = packedReader.readIntList();
                    collection.packedValues = list2;
                    parsed = true;
                    break;
            }
            if (!parsed) {
                obj.skipField();
            }
        }
        return collection;
    }
}
