/*
 * Outgoing message with header (field 1), ByteData payload (field 2) and int type (field 3),
 * filled through chained setters. Both header and payload have to be set before computeSize or
 * writeTo, which call computeSize on each; writeTo declares no checked exception, unlike the
 * messages that carry strings.
 */
package unnamed;

public final class TypedMessage extends AbstractMessage implements Marker {
    private Endpoint header;
    private ByteData payload;
    private int type;

    public static TypedMessage create() {
        return new TypedMessage();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final TypedMessage setPayload(ByteData p) {
        payload = p;
        return this;
    }

    public final TypedMessage setType(int t) {
        type = t;
        return this;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(3, type);
        size += CodedSizes.messageSize(1, header.computeSize());
        size += CodedSizes.messageSize(2, payload.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        writer.writeLengthPrefix(2, payload.computeSize());
        payload.writeTo(writer);
        writer.writeInt(3, type);
    }
}
