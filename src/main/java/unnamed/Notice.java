/*
 * Outgoing message with a required header (field 1) and an optional name (field 2), filled through
 * chained setters. The name is counted and written only after setName has set hasName; header is
 * asked for its size in computeSize and again for the prefix in writeTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Notice extends AbstractMessage implements Marker {
    private Endpoint header;
    private String name;
    private boolean hasName;

    public static Notice create() {
        return new Notice();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final Notice setName(String s) {
        name = s;
        hasName = true;
        return this;
    }

    public final int computeSize() {
        int size = 0;
        if (hasName)
            size += CodedSizes.stringSize(2, name);
        size += CodedSizes.messageSize(1, header.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        if (hasName)
            writer.writeString(2, name);
    }
}
