/*
 * Builds a request from a nested Endpoint header, a version, a repeated entries list and an
 * optional label, all set through chained setters; it has no parser. writeTo emits fields 1 to 4
 * in order, and computeSerializedSize sums the same fields. The label is counted only after
 * setLabel, and the header must be set before either method runs.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with a header, a version, repeated entries and an optional label.
 */
public final class SessionRequest extends AbstractMessage implements Marker {
    private Endpoint header;
    private int version;
    private LinkedList entries;
    private String label;
    private boolean hasLabel;

    public static SessionRequest newInstance() {
        return new SessionRequest();
    }

    /**
     * entries starts as an empty list, so the encoding methods have a list to pass even when
     * setEntries is never called.
     */
    public SessionRequest() {
        this.entries = new LinkedList();
    }

    /**
     * Returns Marker instead of SessionRequest, so a chain that continues after it sees only the
     * interface.
     */
    public Marker setHeader(Endpoint v) {
        this.header = v;
        return this;
    }

    public SessionRequest setVersion(int v) {
        this.version = v;
        return this;
    }

    public SessionRequest setEntries(LinkedList v) {
        this.entries = v;
        return this;
    }

    public SessionRequest setLabel(String v) {
        this.label = v;
        this.hasLabel = true;
        return this;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, this.version);
        if (this.hasLabel) {
            size += CodedSizes.stringSize(4, this.label);
        }
        size += CodedSizes.messageSize(1, this.header.computeSerializedSize());
        size += CodedSizes.listSize(3, 8, this.entries);
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.header.computeSerializedSize());
        this.header.writeTo(writer);
        writer.writeInt32(2, this.version);
        writer.writeRepeated(3, 8, this.entries);
        if (this.hasLabel) {
            writer.writeString(4, this.label);
        }
    }
}
