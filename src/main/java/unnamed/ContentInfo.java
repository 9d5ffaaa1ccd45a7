/*
 * Builds and encodes a message made of three integers, an optional name and a nested header
 * message. It has no parser of its own. Callers set fields through chained setters.
 * computeSerializedSize then gives the encoded length, and writeTo emits the same fields in
 * field-number order. The header must be set before either call, because both dereference it.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with kind, size and flags, an optional name and a header.
 */
public final class ContentInfo extends AbstractMessage implements Marker {
    private int kind;
    private int size;
    private int flags;
    private String name;
    /**
     * Set only by setName. While it is false, field 4 is left out of both the size and the output.
     */
    private boolean hasName;
    private Endpoint header;

    public static ContentInfo newInstance() {
        return new ContentInfo();
    }

    public ContentInfo setKind(int v) {
        this.kind = v;
        return this;
    }

    public ContentInfo setSize(int v) {
        this.size = v;
        return this;
    }

    public ContentInfo setFlags(int v) {
        this.flags = v;
        return this;
    }

    public ContentInfo setName(String v) {
        this.name = v;
        this.hasName = true;
        return this;
    }

    /**
     * Returns the Marker interface type, so a chain that continues after this call sees only
     * Marker's methods.
     */
    public Marker setHeader(Endpoint v) {
        this.header = v;
        return this;
    }

    public int getKind() {
        return this.kind;
    }

    public int getSize() {
        return this.size;
    }

    public int getFlags() {
        return this.flags;
    }

    public String getName() {
        return this.name;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.kind);
        size += CodedSizes.int32Size(2, this.size);
        size += CodedSizes.int32Size(3, this.flags);
        if (this.hasName) {
            size += CodedSizes.stringSize(4, this.name);
        }
        // Counts field 5 around the header's own encoded length. writeTo puts that same length
        // before the nested bytes, so the two must agree.
        size += CodedSizes.messageSize(5, this.header.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeInt32(1, this.kind);
        writer.writeInt32(2, this.size);
        writer.writeInt32(3, this.flags);
        if (this.hasName) {
            writer.writeString(4, this.name);
        }
        writer.writeMessageHeader(5, this.header.computeSerializedSize());
        this.header.writeTo(writer);
    }
}
