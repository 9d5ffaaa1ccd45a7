/*
 * Decodes a message of eight fields numbered 1 to 8 (PageEntry body, id, two StringValue messages,
 * mode, priority, weight and a ByteData payload) through parseFrom and exposes them through
 * getters; there are no setters. computeSize and writeTo encode the same fields again in number
 * order, nested ones length-prefixed by their own computeSize. Fields 2 to 7 use the same numbers
 * and types as in Routing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Session extends AbstractMessage implements Marker {
    private PageEntry body;
    private int id;
    private StringValue first;
    private StringValue second;
    private int mode;
    private int priority;
    private int weight;
    /**
     * Like body, first and second, stays null when the input had no such field; computeSize and
     * writeTo then throw NullPointerException, so re-encoding needs all four nested fields
     * present.
     */
    private ByteData payload;

    public final PageEntry getBody() {
        return body;
    }

    public final int getId() {
        return id;
    }

    public final StringValue getFirst() {
        return first;
    }

    public final StringValue getSecond() {
        return second;
    }

    public final int getMode() {
        return mode;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getWeight() {
        return weight;
    }

    public final ByteData getPayload() {
        return payload;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, id);
        size += CodedSizes.int32Size(5, mode);
        size += CodedSizes.int32Size(6, priority);
        size += CodedSizes.int32Size(7, weight);
        size += CodedSizes.messageSize(1, body.computeSize());
        size += CodedSizes.messageSize(3, first.computeSize());
        size += CodedSizes.messageSize(4, second.computeSize());
        size += CodedSizes.messageSize(8, payload.computeSize());
        return size;
    }

    /**
     * Each nested writeTo must produce exactly as many bytes as the computeSize call written just
     * before it reported.
     */
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, body.computeSize());
        body.writeTo(writer);
        writer.writeInt(2, id);
        writer.writeLengthPrefix(3, first.computeSize());
        first.writeTo(writer);
        writer.writeLengthPrefix(4, second.computeSize());
        second.writeTo(writer);
        writer.writeInt(5, mode);
        writer.writeInt(6, priority);
        writer.writeInt(7, weight);
        writer.writeLengthPrefix(8, payload.computeSize());
        payload.writeTo(writer);
    }

    public static Session parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, registry);
        int tag;
        CodedReader obj = reader;
        tag = reader.readTag();
        Session session = new Session();
        // The loop ends when readTag returns zero or less; each case matches a field number and
        // any other number goes to skipField.
        for (; tag > 0; tag = obj.readTag()) {
            boolean parsed;
            switch(tag) {
            case 1:
                LinkedList bodyItems = obj.readMessageBytes(1);
                // readMessageBytes returns every copy of field 1 as a separate byte array; each is
                // parsed into a fresh PageEntry and assigned, so with two copies the second is
                // kept.
                for (int u = 0; u < bodyItems.size(); u++)  {
                    byte storage[] = (byte[])bodyItems.get(u);
                    PageEntry pageEntry = new PageEntry();
                    CodedReader obj1 = new CodedReader(storage, registry);
                    boolean parsed1;
                    CodedReader obj2 = obj1;
                    // Read fields until the nested message reports its end
                    for (parsed1 = true; parsed1; parsed1 = PageEntry.parseField(obj2, pageEntry, obj2.readTag()));
                    session.body = pageEntry;
                }

                parsed = true;
                break;

            case 2:
                int _id = obj.readInt();
                Session session2 = session;
                session2.id = _id;
                parsed = true;
                break;

            case 3:
                LinkedList firstItems = obj.readMessageBytes(3);
                // Fields 3 and 4 decode the same StringValue type; only the tag decides whether
                // the result goes to first or second.
                for (int x = 0; x < firstItems.size(); x++){
                    byte data1[] = (byte[])firstItems.get(x);
                    StringValue address = new StringValue();
                    CodedReader itemReader = new CodedReader(data1, registry);
                    boolean more = true;
                    for (; more; more = StringValue.parseField(itemReader, address, itemReader.readTag())) ;
                    session.first = address;
                }

                parsed = true;
                break;

            case 4:
                LinkedList secondItems = obj.readMessageBytes(4);
                for (int h = 0; h < secondItems.size(); h++) {
                    byte item[] = (byte[])secondItems.get(h);
                    StringValue address = new StringValue();
                    CodedReader itemReader = new CodedReader(item, registry);
                    boolean more = true;
                    for (; more; more = StringValue.parseField(itemReader, address, itemReader.readTag())) ;
                    session.second = address;
                }

                parsed = true;
                break;

            case 5:
                // Plain int fields overwrite on repeat, so the last value seen for each of fields
                // 5 to 7 wins.
                int _mode = obj.readInt();
                Session session5 = session;
                session5.mode = _mode;
                parsed = true;
                break;

            case 6:
                int _priority = obj.readInt();
                Session session6 = session;
                session6.priority = _priority;
                parsed = true;
                break;

            case 7:
                int _weight = obj.readInt();
                Session session7 = session;
                session7.weight = _weight;
                parsed = true;
                break;

            case 8:
                LinkedList payloadItems = obj.readMessageBytes(8);
                // The payload is decoded like the other nested fields, with the last copy kept.
                for (int p = 0; p < payloadItems.size(); p++)  {
                    byte item[] = (byte[])payloadItems.get(p);
                    ByteData byteData = new ByteData();
                    CodedReader itemReader = new CodedReader(item, registry);
                    boolean more;
                    for (more = true; more; more = ByteData.parseField(itemReader, byteData, itemReader.readTag()));
                    session.payload = byteData;
                }

                parsed = true;
                break;

            default:
                parsed = false;
                break;
            }
            // Skipping unknown tags lets data with extra fields still parse; those values are
            // dropped and not written back.
            if (!parsed)
                obj.skipField();
        }
        return session;
    }
}
