/*
 * Decodes a response made of two ints (tags 1, 3), an optional int (tag 5) and two nested
 * messages: a ChatroomSyncResponse (tag 2) and a ByteData (tag 4). parseFrom reads tags in a loop,
 * hands each nested byte array to the matching type's field parser on a fresh CodedReader, and
 * skips tags it does not know. measureSize and serializeTo build the same message in the other
 * direction. Fields 1 to 4 are each readable through two getters.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ResponseRecord extends AbstractMessage {
    private int field1;
    private ChatroomSyncResponse field2;
    private int field3;
    private ByteData field4;
    /**
     * True only after tag 5 is parsed. While false, tag 5 is neither counted nor written.
     */
    private boolean hasField5;
    private int field5;

    @Override
    public final int measureSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.field1);
        size += CodedSizes.int32Size(3, this.field3);
        if(this.hasField5) {
            size += CodedSizes.int32Size(5, this.field5);
        }

        // Sizes are added in a different order than serializeTo writes them, which is fine because
        // only the total matters. The ChatroomSyncResponse is sized with getSerializedSize and
        // written with writeTo, and these two must agree for the header to be right.
        size += CodedSizes.messageSize(2, this.field2.getSerializedSize());
        return size + CodedSizes.messageSize(4, this.field4.measureSize());
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt(1, this.field1);
        // The length header must come before the nested bytes and match them exactly, or a reader
        // would misframe every field after it.
        out.writeMessageHeader(2, this.field2.getSerializedSize());
        this.field2.writeTo(out);
        out.writeInt(3, this.field3);
        out.writeMessageHeader(4, this.field4.measureSize());
        this.field4.serializeTo(out);
        if(this.hasField5) {
            out.writeInt(5, this.field5);
        }

    }

    public final int getField1() {
        return this.field1;
    }

    public final ChatroomSyncResponse getField2() {
        return this.field2;
    }

    public final int getField3() {
        return this.field3;
    }

    public final ByteData getField4() {
        return this.field4;
    }

    public static ResponseRecord parseFrom(byte[] content) throws ParseException {
        CodedReader input = new CodedReader(content, readerConfig);

        int tag = input.readTag();
        ResponseRecord record = new ResponseRecord();
        // A tag of 0 or below ends parsing. Any tag other than 1 to 5 falls to the default case
        // and is skipped.
        for(; tag > 0; tag = input.readTag()) {
            boolean ok = true;
            switch(tag) {
            case 1:
                record.field1 = input.readInt();
                break;
            case 2:
                // Each byte array becomes a fresh ChatroomSyncResponse that replaces field2, so
                // when tag 2 yields several arrays, only the last is kept.
                LinkedList entries = input.readRepeatedBytes(2);
                for(int index = 0; index < entries.size(); ++index) {
                    byte[] data = (byte[])entries.get(index);
                    ChatroomSyncResponse value = new ChatroomSyncResponse();
                    CodedReader frame = new CodedReader(data, readerConfig);

                    // reads fields until the nested message reports an unknown or end tag
                    boolean ok2;
                    for(ok2 = true; ok2; ok2 = ChatroomSyncResponse.parseField(frame, value, frame.readTag())) {
                        ;
                    }

                    record.field2 = value;
                }
                break;
            case 3:
                record.field3 = input.readInt();
                break;
            case 4:
                // Follows the same pattern as tag 2: when several ByteData arrays arrive, only the
                // last stays in field4.
                LinkedList items = input.readRepeatedBytes(4);
                for(int index = 0; index < items.size(); ++index) {
                    byte[] data = (byte[])items.get(index);
                    ByteData value = new ByteData();
                    CodedReader frame = new CodedReader(data, readerConfig);

                    boolean more;
                    for(more = true; more; more = ByteData.mergeField(frame, value, frame.readTag())) {
                        ;
                    }

                    record.field4 = value;
                }
                break;
            case 5:
                record.field5 = input.readInt();
                record.hasField5 = true;
                break;
            default:
                ok = false;
                break;
            }

            // skipField runs only when no case consumed the field, which keeps the reader aligned
            // on the next tag.
            if(!ok) {
                input.skipField();
            }
        }

        return record;
    }

    public final int getCount() {
        return field1;
    }

    public final ChatroomSyncResponse getHeader() {
        return field2;
    }

    public final int getLimit() {
        return field3;
    }

    public final ByteData getTrailer() {
        return field4;
    }
}
