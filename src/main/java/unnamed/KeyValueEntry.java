/*
 * A mutable record that is its own builder: newBuilder and create both return a fresh instance,
 * and each setter changes it and returns it for chaining. writeTo emits two nested StringValue
 * blobs followed by four scalar fields, and getSerializedSize must total the same fields.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class KeyValueEntry extends AbstractMessage {

    public static KeyValueEntry newBuilder() {
        return new KeyValueEntry();
    }
    /**
     * Neither blob has a presence flag, and both are dereferenced during sizing and writing. Both
     * must therefore be set before either call, or a NullPointerException results.
     */
    private StringValue keyBlob;
    private StringValue valueBlob;
    private int kind;
    private String name;
    /**
     * Only name and alias are optional. kind and count are always encoded, as 0 when never set.
     */
    private boolean hasName;
    private int count;
    private String alias;
    private boolean hasAlias;


    public final KeyValueEntry setKeyBlob(StringValue keyBlob) {
        this.keyBlob = keyBlob;
        return this;
    }

    public final KeyValueEntry setValueBlob(StringValue valueBlob) {
        this.valueBlob = valueBlob;
        return this;
    }

    public final KeyValueEntry setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public final KeyValueEntry setName(String name) {
        this.name = name;
        this.hasName = true;
        return this;
    }

    public final KeyValueEntry setCount(int n) {
        this.count = n;
        return this;
    }

    public final KeyValueEntry setAlias(String alias) {
        this.alias = alias;
        this.hasAlias = true;
        return this;
    }


    /**
     * Adds the fields in a different order from writeTo. The total is unaffected, but the set of
     * fields and their conditions must match.
     */
    public final int getSerializedSize() {
        int n = 0;
        n += CodedSizes.int32Size(3, this.kind);
        if (this.hasName) {
            String stringValue = this.name;
            n += CodedSizes.stringSize(4, stringValue);
        }
        n += CodedSizes.int32Size(5, this.count);
        if (this.hasAlias) {
            String stringValue = this.alias;
            n += CodedSizes.stringSize(6, stringValue);
        }
        n += CodedSizes.messageSize(1, this.keyBlob.getSerializedSize());
        n += CodedSizes.messageSize(2, this.valueBlob.getSerializedSize());
        return n;
    }

    public final void writeTo(CodedWriter codedWriter) throws UnsupportedEncodingException {
        // Each blob is written as a size entry for its field number followed by the blob's own
        // bytes, so the size must come from that blob's getSerializedSize.
        codedWriter.writeMessageSize(1, this.keyBlob.getSerializedSize());
        this.keyBlob.writeTo(codedWriter);
        codedWriter.writeMessageSize(2, this.valueBlob.getSerializedSize());
        this.valueBlob.writeTo(codedWriter);
        codedWriter.writeInt32(3, this.kind);
        if (this.hasName) {
            codedWriter.writeString(4, this.name);
        }
        codedWriter.writeInt32(5, this.count);
        if (this.hasAlias) {
            codedWriter.writeString(6, this.alias);
        }
    }

    public static KeyValueEntry create() {
        return newBuilder();
    }
}
