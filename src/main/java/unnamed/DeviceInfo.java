/*
 * Holds one record of three always-present ints (tags 1, 4, 5) and two optional strings (tags 2,
 * 3), and converts it to and from the tagged wire form that CodedReader and CodedWriter handle.
 * measureSize and serializeTo walk the same fields under the same conditions, so the predicted
 * size equals the bytes written. mergeField decodes one tag into an instance. parseFrom drives
 * mergeField over a whole byte array, and DeviceList calls it for each nested entry.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class DeviceInfo extends AbstractMessage {
    private int field1;
    private String field2;
    /**
     * Set true only when tag 2 is decoded. While false, tag 2 is neither measured nor written.
     */
    private boolean hasField2;
    private String field3;
    private boolean hasField3;
    private int field4;
    private int field5;

    public final int getField1() {
        return this.field1;
    }

    @Override
    public final int measureSize() {
        int size = 0;
        // Ints 1, 4 and 5 are counted even when zero, matching serializeTo, which writes them
        // without any check.
        size += CodedSizes.int32Size(1, this.field1);
        if(this.hasField2) {
            size += CodedSizes.stringSize(2, this.field2);
        }

        if(this.hasField3) {
            size += CodedSizes.stringSize(3, this.field3);
        }

        size += CodedSizes.int32Size(4, this.field4);
        return size + CodedSizes.int32Size(5, this.field5);
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt(1, this.field1);
        if(this.hasField2) {
            out.writeString(2, this.field2);
        }

        if(this.hasField3) {
            out.writeString(3, this.field3);
        }

        out.writeInt(4, this.field4);
        out.writeInt(5, this.field5);
    }

    /**
     * Returns false for any tag other than 1 to 5 without reading from input, so the caller
     * decides whether to skip or stop. A repeated tag overwrites the earlier value.
     */
    public static boolean mergeField(CodedReader input, DeviceInfo message, int tag) throws ParseException {
        boolean ok = true;
        switch(tag) {
        case 1:
            message.field1 = input.readInt();
            break;
        case 2:
            message.field2 = input.readString();
            message.hasField2 = true;
            break;
        case 3:
            message.field3 = input.readString();
            message.hasField3 = true;
            break;
        case 4:
            message.field4 = input.readInt();
            break;
        case 5:
            message.field5 = input.readInt();
            break;
        default:
            ok = false;
        }

        return ok;
    }

    public static DeviceInfo parseFrom(byte[] content) throws ParseException {
        CodedReader input = new CodedReader(content, readerConfig);

        int tag = input.readTag();
        DeviceInfo info = new DeviceInfo();
        // A tag of 0 or below ends the loop. Unknown tags are skipped rather than ending the
        // parse.
        for(; tag > 0; tag = input.readTag()) {
            if(!mergeField(input, info, tag)) {
                input.skipField();
            }
        }

        return info;
    }

    public final int getField4() {
        return this.field4;
    }

    public final String getField2() {
        return this.field2;
    }

    public final int getSequence() {
        return getField1();
    }

    public final String getName() {
        return getField2();
    }

    public final int getSize() {
        return getField4();
    }
}
