/*
 * Outgoing message whose id (field 2) and name (field 3) are both optional: each setter raises its
 * has-flag, and computeSize and writeTo skip a field whose flag is false, so an unset id is left
 * out rather than sent as 0. The header (field 1) is always written and must be set first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class OptionalRecord extends AbstractMessage implements Marker {
    private Endpoint header;
    private int id;
    private boolean hasId;
    private String name;
    private boolean hasName;

    public static OptionalRecord create() {
        return new OptionalRecord();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final OptionalRecord setId(int i) {
        id = i;
        hasId = true;
        return this;
    }

    public final OptionalRecord setName(String s) {
        name = s;
        hasName = true;
        return this;
    }

    public final int computeSize() {
        int size = 0;
        if (hasId)
            size += CodedSizes.int32Size(2, id);
        if (hasName)
            size += CodedSizes.stringSize(3, name);
        size += CodedSizes.messageSize(1, header.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        if (hasId)
            writer.writeInt(2, id);
        if (hasName)
            writer.writeString(3, name);
    }

    /**
     * Same as create: returns a fresh, empty record.
     */
    public static OptionalRecord newBuilder() {
        return create();
    }
}
