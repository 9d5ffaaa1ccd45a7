/*
 * A write-only pair of nested StringValue messages under tags 1 and 2, built with create and the
 * chained setters. It has no parse path.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RangePair extends AbstractMessage {
    private StringValue field1;
    private StringValue field2;

    public static RangePair create() {
        return new RangePair();
    }

    @Override
    public final int measureSize() {
        int size = 0;
        // Both fields are dereferenced, so setField1 and setField2 must be called before measuring
        // or serializing.
        size += CodedSizes.messageSize(1, this.field1.measureSize());
        return size + CodedSizes.messageSize(2, this.field2.measureSize());
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        // Each header carries the nested message's measureSize, which must equal the bytes its
        // serializeTo then writes.
        out.writeMessageHeader(1, this.field1.measureSize());
        this.field1.serializeTo(out);
        out.writeMessageHeader(2, this.field2.measureSize());
        this.field2.serializeTo(out);
    }

    public final RangePair setField1(StringValue value) {
        this.field1 = value;
        return this;
    }

    public final RangePair setField2(StringValue value) {
        this.field2 = value;
        return this;
    }
}
