/*
 * Holds one nested PageEntry as field 1 and converts it to and from the coded form. computeSize
 * and writeTo both ask body for its own size, so the length prefix written before body matches the
 * bytes body.writeTo emits. parseFrom rebuilds a Batch from a byte array, reading tags until
 * readTag gives zero or less.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Batch extends AbstractMessage implements Marker {
    private PageEntry body;

    public final PageEntry getBody() {
        return body;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.messageSize(1, body.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, body.computeSize());
        body.writeTo(writer);
    }

    public static Batch parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, registry);
        int tag;
        CodedReader obj = reader;
        tag = reader.readTag();
        Batch batch = new Batch();
        // Only tag 1 is understood; any other tag goes to skipField so the reader moves past its
        // value to the next key.
        for (; tag > 0; tag = obj.readTag()) {
            boolean parsed;
            switch(tag) {
            case 1:
                LinkedList itemData = obj.readMessageBytes(1);
                // If the data holds field 1 more than once, each copy is parsed in turn into a
                // fresh PageEntry and assigned, so the last one ends up in body.
                for (int l = 0; l < itemData.size(); l++)  {
                    byte item[] = (byte[])itemData.get(l);
                    PageEntry pageEntry = new PageEntry();
                    CodedReader obj1 = new CodedReader(item, registry);
                    boolean parsed1;
                    CodedReader obj2 = obj1;
                    // Read fields until the nested message reports its end
                    for (parsed1 = true; parsed1; parsed1 = PageEntry.parseField(obj2, pageEntry, obj2.readTag()));
                    batch.body = pageEntry;
                }

                parsed = true;
                break;

            default:
                parsed = false;
                break;
            }
            if (!parsed)
                obj.skipField();
        }
        return batch;
    }
}
