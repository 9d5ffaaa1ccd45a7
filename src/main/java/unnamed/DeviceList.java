/*
 * Carries an int code (tag 1) and a list of DeviceInfo entries (tag 2), writing them through
 * CodedWriter and reading them back one tag at a time with mergeField. Each tag-2 entry arrives as
 * a byte array, which is parsed into its own DeviceInfo with a fresh CodedReader.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class DeviceList extends AbstractMessage {
    private int field1;
    private LinkedList field2 = new LinkedList();

    public final int getField1() {
        return this.field1;
    }

    public final LinkedList getField2() {
        return this.field2;
    }

    @Override
    public final int measureSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.field1);
        // Uses the same tag and 8 as writeList in serializeTo, so the measured size matches what
        // is written.
        return size + CodedSizes.listSize(2, 8, this.field2);
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt(1, this.field1);
        out.writeList(2, 8, this.field2);
    }

    public static boolean mergeField(CodedReader input, DeviceList message, int tag) throws ParseException {
        if(tag == 1) {
            message.field1 = input.readInt();
            return true;
        } else if(tag != 2) {
            return false;
        } else {
            // Each byte array returned for tag 2 becomes one appended DeviceInfo. Decoding tag 2
            // again appends more entries instead of replacing the list.
            LinkedList entries = input.readRepeatedBytes(2);

            for(int index = 0; index < entries.size(); ++index) {
                byte[] data = (byte[])entries.get(index);
                DeviceInfo item = new DeviceInfo();
                CodedReader frame = new CodedReader(data, readerConfig);

                // reads fields until the nested message reports an unknown or end tag
                boolean ok;
                for(ok = true; ok; ok = DeviceInfo.mergeField(frame, item, frame.readTag())) {
                    ;
                }

                message.field2.add(item);
            }

            return true;
        }
    }

    public final int getCode() {
        return getField1();
    }

    public final LinkedList getData() {
        return getField2();
    }
}
