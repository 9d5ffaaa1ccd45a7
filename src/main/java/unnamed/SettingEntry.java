/*
 * Holds a long key, an optional string value and an integer flag, encoded as fields 1 to 3. It has
 * no setters; mergeField fills an instance one tag at a time for an enclosing parser. The encoding
 * methods always emit key and flag, and emit value only if it was read.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with a long key, an optional string value and an integer flag.
 */
public final class SettingEntry extends AbstractMessage {
    private long key;
    private String value;
    private boolean hasValue;
    private int flag;

    public int computeSerializedSize() {
        int size = 0 + CodedSizes.int64Size(1, this.key);
        if (this.hasValue) {
            size += CodedSizes.stringSize(2, this.value);
        }
        size += CodedSizes.int32Size(3, this.flag);
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeInt64(1, this.key);
        if (this.hasValue) {
            writer.writeString(2, this.value);
        }
        writer.writeInt32(3, this.flag);
    }

    /**
     * Returns true after storing a known field. For any other tag it returns false without reading
     * it, so the caller decides whether to skip or stop.
     */
    public static boolean mergeField(CodedReader reader, SettingEntry target, int tag) throws ParseException {
        boolean matched = false;
        switch (tag) {
            case 1: {
                long val = reader.readInt64();
                target.key = val;
                matched = true;
                break;
            }
            case 2: {
                String val = reader.readString();
                target.value = val;
                target.hasValue = true;
                matched = true;
                break;
            }
            case 3: {
                int val = reader.readInt32();
                target.flag = val;
                matched = true;
                break;
            }
        }
        return matched;
    }
}
