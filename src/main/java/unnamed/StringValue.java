package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Field 1 is optional. Until setField1 is called, the message measures 0 bytes and serializeTo
 * writes nothing.
 */
public final class StringValue extends AbstractMessage {
    private String field1;
    private boolean hasField1;

    public static StringValue create() {
        return new StringValue();
    }

    @Override
    public final int measureSize() {
        byte base = 0;
        int size = base;
        if(this.hasField1) {
            size = base + StringSizes.computeStringSize(1, this.field1);
        }

        return size;
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        if(this.hasField1) {
            out.writeString(1, this.field1);
        }

    }

    public final StringValue setField1(String value) {
        this.field1 = value;
        this.hasField1 = true;
        return this;
    }
}
