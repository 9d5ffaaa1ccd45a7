/*
 * Wraps one optional string under tag 1, with a presence flag so that an unset value is neither
 * measured nor written. parseField decodes tag 1 and returns false for every other tag, which ends
 * the read loops in readFrom and in the classes that embed this type. mergeField and mergeFrom
 * pass straight to parseField. Several setters and getters reach the same single field under
 * different names.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StringValue extends AbstractMessage {
    private String field1;
    /**
     * Turned on by setField1, and so by any parse of tag 1. It is never reset to false.
     */
    private boolean hasField1;

    public static StringValue create() {
        return new StringValue();
    }

    /** Reads field 1 into m; false for any other tag, so callers loop until false. */
    public static boolean parseField(CodedReader reader, StringValue m, int tag) throws ParseException {
        if (tag != 1) {
            return false;
        }
        m.setField1(reader.readString());
        return true;
    }

    /** Reads the current length-delimited field of reader as a StringValue. */
    static StringValue readFrom(CodedReader reader) throws ParseException {
        StringValue m = new StringValue();
        CodedReader in = reader.readMessage();
        // The loop body is empty because parseField does the work. The loop stops at the first tag
        // other than 1, including the end tag.
        while (parseField(in, m, in.readTag())) {
        }
        return m;
    }

    public static boolean mergeField(CodedReader reader, StringValue m, int tag) throws ParseException {
        return parseField(reader, m, tag);
    }

    public static boolean mergeFrom(CodedReader reader, StringValue m, int tag) throws ParseException {
        return parseField(reader, m, tag);
    }

    @Override
    public final int measureSize() {
        // An unset value yields 0, so it adds no bytes of its own to an enclosing message.
        byte base = 0;
        int size = base;
        if(this.hasField1) {
            size = base + CodedSizes.stringSize(1, this.field1);
        }

        return size;
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        if(this.hasField1) {
            out.writeString(1, this.field1);
        }

    }

    /**
     * Marks the field present for any value passed, including an empty string, so that value is
     * then measured and written under tag 1.
     */
    public final StringValue setField1(String value) {
        this.field1 = value;
        this.hasField1 = true;
        return this;
    }

    public final StringValue setValue(String value) {
        return setField1(value);
    }

    public final StringValue parse(String value) {
        return setField1(value);
    }

    public final String getValue() {
        return field1;
    }

    public final String getName() {
        return field1;
    }

    public final String getString() {
        return field1;
    }

    public final String getSourceUrl() {
        return field1;
    }

    public final String getFlags() {
        return field1;
    }

    public final String toUtf8() {
        return field1;
    }
}
