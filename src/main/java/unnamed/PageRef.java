/*
 * Pairs a nested StringValue target (field 1) with an integer offset (field 2), built through
 * chained setters. writeTo emits the target first, then the offset. target must be set before
 * either encoding method runs.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with a target address and an offset.
 */
public final class PageRef extends AbstractMessage {
    private StringValue target;
    private int offset;

    public static PageRef newInstance() {
        return new PageRef();
    }

    public PageRef setTarget(StringValue v) {
        this.target = v;
        return this;
    }

    public PageRef setOffset(int v) {
        this.offset = v;
        return this;
    }

    public int computeSerializedSize() {
        int size = 0;
        // offset is always counted, even when it is zero.
        size += CodedSizes.int32Size(2, this.offset);
        size += CodedSizes.messageSize(1, this.target.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.target.computeSerializedSize());
        this.target.writeTo(writer);
        writer.writeInt32(2, this.offset);
    }
}
