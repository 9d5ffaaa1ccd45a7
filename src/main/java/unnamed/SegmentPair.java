/*
 * Pairs two nested StringValue messages under tags 1 and 2. mergeField decodes one tag, parsing
 * every byte array of that tag into a new StringValue on its own CodedReader. parseField is a
 * second entry point to the same logic. measureSize and serializeTo write both values back as
 * length-prefixed nested messages.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SegmentPair extends AbstractMessage {
    private StringValue field1;
    private StringValue field2;

    public final StringValue getField1() {
        return this.field1;
    }

    public final StringValue getField2() {
        return this.field2;
    }

    @Override
    public final int measureSize() {
        int size = 0;
        // Both values are dereferenced here and in serializeTo, so both tags must have been
        // decoded before a pair is measured or written.
        size += CodedSizes.messageSize(1, this.field1.measureSize());
        return size + CodedSizes.messageSize(2, this.field2.measureSize());
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeMessageHeader(1, this.field1.measureSize());
        this.field1.serializeTo(out);
        out.writeMessageHeader(2, this.field2.measureSize());
        this.field2.serializeTo(out);
    }

    public static boolean mergeField(CodedReader input, SegmentPair message, int tag) throws ParseException {
        if(tag == 1) {
            // Each array overwrites field1, so when tag 1 yields several StringValues only the
            // last is kept. An empty list leaves field1 unchanged.
            LinkedList entries = input.readRepeatedBytes(1);
            for(int index = 0; index < entries.size(); ++index) {
                byte[] data = (byte[])entries.get(index);
                StringValue value = new StringValue();
                CodedReader frame = new CodedReader(data, readerConfig);

                // reads fields until the nested message reports an unknown or end tag
                boolean more;
                for(more = true; more; more = StringValue.mergeField(frame, value, frame.readTag())) {
                    ;
                }

                message.field1 = value;
            }
            return true;
        } else if(tag != 2) {
            // Any tag other than 1 and 2 returns false without reading, so the caller skips it or
            // stops.
            return false;
        } else {
            // As with tag 1, the last parsed StringValue replaces field2.
            LinkedList entries = input.readRepeatedBytes(2);
            for(int index = 0; index < entries.size(); ++index) {
                byte[] data = (byte[])entries.get(index);
                StringValue value = new StringValue();
                CodedReader frame = new CodedReader(data, readerConfig);

                boolean more;
                for(more = true; more; more = StringValue.mergeField(frame, value, frame.readTag())) {
                    ;
                }

                message.field2 = value;
            }
            return true;
        }
    }

    public final StringValue getFirst() {
        return getField1();
    }

    public final StringValue getSecond() {
        return getField2();
    }

    public static boolean parseField(CodedReader input, SegmentPair message, int tag) throws ParseException {
        return mergeField(input, message, tag);
    }
}
