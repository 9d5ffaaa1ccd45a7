/*
 * Carries two ints (tags 1, 2) and a list of UserProfile2 entries (tag 3). mergeField decodes one
 * tag, turning each tag-3 byte array into a UserProfile2 read with its own CodedReader and
 * appending it to field3. measureSize and serializeTo use the same tags and list arguments, so the
 * predicted size matches the output.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ProfileList extends AbstractMessage {
    private int field1;
    private int field2;
    /**
     * Starts empty and only grows: mergeField adds to it and never clears it. getList returns this
     * same list, not a copy.
     */
    private LinkedList field3 = new LinkedList();

    public final LinkedList getField3() {
        return this.field3;
    }

    @Override
    public final int measureSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.field1);
        size += CodedSizes.int32Size(2, this.field2);
        return size + CodedSizes.listSize(3, 8, this.field3);
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt(1, this.field1);
        out.writeInt(2, this.field2);
        out.writeList(3, 8, this.field3);
    }

    public static boolean mergeField(CodedReader input, ProfileList message, int tag) throws ParseException {
        boolean ok = true;
        switch(tag) {
        case 1:
            message.field1 = input.readInt();
            break;
        case 2:
            message.field2 = input.readInt();
            break;
        case 3:
            LinkedList entries = input.readRepeatedBytes(3);

            for(int index = 0; index < entries.size(); ++index) {
                byte[] data = (byte[])entries.get(index);
                UserProfile2 item = new UserProfile2();
                CodedReader frame = new CodedReader(data, readerConfig);

                // reads fields until the nested message reports an unknown or end tag
                boolean ok2;
                for(ok2 = true; ok2; ok2 = UserProfile2.mergeField(frame, item, frame.readTag())) {
                    ;
                }

                message.field3.add(item);
            }
            break;
        default:
            // Unknown tags yield false without consuming input, leaving the caller to skip the
            // field or stop.
            ok = false;
        }

        return ok;
    }

    public final LinkedList getList() {
        return getField3();
    }
}
