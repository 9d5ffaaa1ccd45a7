/*
 * Outgoing message filled through chained setters: create returns an empty Envelope and each
 * setter returns the same object. The header is field 1, version field 2 and label field 3; header
 * must be set before computeSize or writeTo, since both call header.computeSize and a null header
 * throws NullPointerException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Envelope extends AbstractMessage implements Marker {
    private Endpoint header;
    private int version;
    private String label;
    /**
     * Set only by setLabel; while false the label is neither counted nor written, whereas version
     * is always written, even at 0.
     */
    private boolean hasLabel;

    public static Envelope create() {
        return new Envelope();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final Envelope setVersion(int v) {
        version = v;
        return this;
    }

    public final Envelope setLabel(String s) {
        label = s;
        hasLabel = true;
        return this;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, version);
        if (hasLabel)
            size += CodedSizes.stringSize(3, label);
        size += CodedSizes.messageSize(1, header.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        writer.writeInt(2, version);

        if (hasLabel)
            writer.writeString(3, label);
    }
}
