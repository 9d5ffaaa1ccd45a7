/*
 * Parsed message with a PageEntry body (field 1), optional name (field 2), count (field 3) and
 * optional title (field 4), exposed through getters. parseFrom fills a new Record from bytes, and
 * computeSize and writeTo encode it again, writing name and title only when their has-flags were
 * set during parsing. count has no flag, so it is written even when the input lacked field 3 and
 * it stayed 0.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Record extends AbstractMessage implements Marker {
    private PageEntry body;
    private String name;
    private boolean hasName;
    private int count;
    private String title;
    /**
     * The flags tell an absent string from one that was read; for an absent one the getter returns
     * null.
     */
    private boolean hasTitle;

    public final PageEntry getBody() {
        return body;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }

    public final String getTitle() {
        return title;
    }

    public final int computeSize() {
        int size = 0;
        if (hasName)
            size += CodedSizes.stringSize(2, name);
        size += CodedSizes.int32Size(3, count);
        if (hasTitle)
            size += CodedSizes.stringSize(4, title);
        // body stays null unless field 1 was parsed, in which case this call throws
        // NullPointerException.
        size += CodedSizes.messageSize(1, body.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, body.computeSize());
        body.writeTo(writer);
        if (hasName)
            writer.writeString(2, name);
        writer.writeInt(3, count);
        if (hasTitle)
            writer.writeString(4, title);
    }

    public static Record parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, registry);
        int tag;
        CodedReader obj = reader;
        tag = reader.readTag();
        Record record = new Record();
        for (; tag > 0; tag = obj.readTag()) {
            boolean parsed;
            switch(tag) {
            case 1:
                // Each copy of field 1 is decoded from its own byte array; the last one replaces
                // any earlier body.
                LinkedList bodyItems = obj.readMessageBytes(1);
                for (int k = 0; k < bodyItems.size(); k++)  {
                    byte item[] = (byte[])bodyItems.get(k);
                    PageEntry pageEntry = new PageEntry();
                    CodedReader obj1 = new CodedReader(item, registry);
                    boolean parsed1;
                    CodedReader obj2 = obj1;
                    // Read fields until the nested message reports its end
                    for (parsed1 = true; parsed1; parsed1 = PageEntry.parseField(obj2, pageEntry, obj2.readTag()));
                    record.body = pageEntry;
                }

                parsed = true;
                break;

            case 2:
                String _name = obj.readString();
                record.name = _name;
                record.hasName = true;
                parsed = true;
                break;

            case 3:
                parsed = true;
                int _count = obj.readInt();
                Record record3 = record;
                record3.count = _count;
                break;

            case 4:
                parsed = true;
                String _title = obj.readString();
                record.title = _title;
                record.hasTitle = true;
                break;

            default:
                parsed = false;
                break;
            }
            // Tags other than 1 to 4 are skipped so the next readTag starts on a field key.
            if (!parsed)
                obj.skipField();
        }
        return record;
    }
}
