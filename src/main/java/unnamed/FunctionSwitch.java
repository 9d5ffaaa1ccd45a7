/*
 * Carries a pair of integers as fields 1 and 2 of a tagged binary encoding. They are built with
 * chained setters and read back by parseFrom. The size method and writeTo cover both fields
 * unconditionally, so zero values are counted and written too. parseFrom keeps the last value seen
 * for each field.
 */
package unnamed;

/**
 * Message holding two integers.
 */
public final class FunctionSwitch extends AbstractMessage {
    private int start;
    private int end;

    public static FunctionSwitch newInstance() {
        return new FunctionSwitch();
    }

    public FunctionSwitch setStart(int v) {
        this.start = v;
        return this;
    }

    public FunctionSwitch setEnd(int v) {
        this.end = v;
        return this;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public int computeSerializedSize() {
        // Both fields always count, so the total is the sum of two int32 field sizes whatever the
        // values are.
        int size = 0 + CodedSizes.int32Size(1, this.start);
        size += CodedSizes.int32Size(2, this.end);
        return size;
    }

    public void writeTo(CodedWriter writer) {
        writer.writeInt32(1, this.start);
        writer.writeInt32(2, this.end);
    }

    public static FunctionSwitch parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        FunctionSwitch result = new FunctionSwitch();
        int tag;
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    int val = reader.readInt32();
                    result.start = val;
                    matched = true;
                    break;
                }
                case 2: {
                    int val = reader.readInt32();
                    result.end = val;
                    matched = true;
                    break;
                }
            }
            // Unknown tags are skipped rather than rejected, so extra fields in the input do not
            // end the parse.
            if (!matched) {
                reader.skipField();
            }
        }
        return result;
    }
}
