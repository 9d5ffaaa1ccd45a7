/*
 * Decodes and encodes a message with a PageEntry body (field 1), an int kind (field 2), a list of
 * MediaItem entries (field 3) and an optional label (field 4). computeSize and writeTo cover the
 * same fields, and body's length prefix comes from body.computeSize, so it must agree with what
 * body.writeTo emits. parseFrom reads tags until one is zero or less, handing any number outside 1
 * to 4 to skipField.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Group extends AbstractMessage implements Marker {
    private PageEntry body;
    private int kind;
    private LinkedList entries = new LinkedList();
    private String label;
    /**
     * True only after field 4 was read, so a message parsed without a label writes none back.
     */
    private boolean hasLabel;

    public final PageEntry getBody() {
        return body;
    }

    public final LinkedList getEntries() {
        return entries;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, kind);
        if (hasLabel)
            size += CodedSizes.stringSize(4, label);
        size += CodedSizes.messageSize(1, body.computeSize());
        size += CodedSizes.listSize(3, 8, entries);
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, body.computeSize());
        body.writeTo(writer);
        writer.writeInt(2, kind);
        writer.writeList(3, 8, entries);
        if (hasLabel)
            writer.writeString(4, label);
    }

    public static Group parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, registry);
        int tag;
        CodedReader obj = reader;
        tag = reader.readTag();
        Group group = new Group();
        for (; tag > 0; tag = obj.readTag()) {
            boolean parsed;
            switch(tag) {
            case 1:
                LinkedList entries = obj.readMessageBytes(1);
                // Every copy of field 1 is decoded, but each replaces the previous one, so only
                // the final body survives.
                for (int m = 0; m < entries.size(); m++)  {
                    byte item[] = (byte[])entries.get(m);
                    PageEntry pageEntry = new PageEntry();
                    CodedReader obj1 = new CodedReader(item, registry);
                    boolean parsed1;
                    CodedReader obj2 = obj1;
                    // Read fields until the nested message reports its end
                    for (parsed1 = true; parsed1; parsed1 = PageEntry.parseField(obj2, pageEntry, obj2.readTag()));
                    group.body = pageEntry;
                }

                parsed = true;
                break;

            case 2:
                int _kind = obj.readInt();
                Group group2 = group;
                group2.kind = _kind;
                parsed = true;
                break;

            case 3:
                LinkedList subEntries = obj.readMessageBytes(3);
                // Unlike body, each decoded MediaItem is appended, so repeated field 3 data
                // accumulates in entries in wire order.
                for (int l = 0; l < subEntries.size(); l++)  {
                    byte item1[] = (byte[])subEntries.get(l);
                    MediaItem newItem = new MediaItem();
                    CodedReader obj3 = new CodedReader(item1, registry);
                    boolean parsed2;
                    CodedReader obj4 = obj3;
                    for (parsed2 = true; parsed2; parsed2 = MediaItem.parseField(obj4, newItem, obj4.readTag()));
                    group.entries.add(newItem);
                }

                parsed = true;
                break;

            case 4:
                parsed = true;
                String _label = obj.readString();
                Group group4 = group;
                group4.label = _label;
                group4.hasLabel = true;
                break;

            default:
                parsed = false;
                break;
            }
            // Unknown tags are skipped so the next readTag starts on a field key.
            if (!parsed)
                obj.skipField();
        }
        return group;
    }
}
