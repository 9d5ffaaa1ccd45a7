/*
 * Pairs a sequence number with a nested ByteData payload, and reads and writes both as numbered
 * fields 1 and 2. The object is its own builder: newBuilder returns a fresh instance whose setters
 * return it for chaining. parseField decodes one field into an existing instance, and
 * ChatroomSyncResponse calls it for each list entry.
 */
package unnamed;

public final class ChatroomItem extends AbstractMessage {

    private int sequence;
    private ByteData payload;

    public static ChatroomItem newBuilder() {
        return new ChatroomItem();
    }

    public final ChatroomItem setSequence(int val) {
        this.sequence = val;

        return this;
    }

    public final ChatroomItem setPayload(ByteData val) {
        this.payload = val;

        return this;
    }

    public final int getSequence() {
        return sequence;
    }

    public final ByteData getPayload() {
        return payload;
    }

    public final int getSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.sequence);
        // payload must be set before sizing or writing. Both this method and writeTo call
        // payload.getSerializedSize, so the length prefix matches the bytes that ByteData writes.
        size += CodedSizes.messageSize(2, payload.getSerializedSize());
        return size;
    }

    public final void writeTo(CodedWriter codedWriter) {
        codedWriter.writeInt(1, this.sequence);
        // The length prefix comes first, then the payload body, so a reader can take field 2 as
        // one byte block.
        codedWriter.writeLengthDelimited(2, payload.getSerializedSize());
        payload.writeTo(codedWriter);
    }

    /**
     * Returns false for an unrecognized field number, and that false is what ends the caller's
     * field loop.
     */
    public static boolean parseField(CodedReader codedReader, ChatroomItem message, int fieldNum) throws ParseException {
        boolean parsed = true;
        switch(fieldNum) {
            case 1: {
                message.sequence = codedReader.readInt();
                break;
            }
            case 2: {
                // Each byte block found for field 2 is parsed into a new ByteData until
                // ByteData.parseField reports a field it does not take. If several blocks arrive,
                // the last one becomes the payload.
                LinkedList tmpPayload = codedReader.readRepeated(2);
                for (int i = 0; i < tmpPayload.size(); ++i) {
                    byte[] tmp = (byte[])tmpPayload.get(i);
                    ByteData tmpMessage = new ByteData();
                    CodedReader tmpReader = new CodedReader(tmp, ChatroomItem.defaultRegistry);
                    boolean done = false;
                    while (!done) {
                        int num = tmpReader.readFieldNumber();
                        done = !ByteData.parseField(tmpReader, tmpMessage, num);
                    }
                    message.payload = tmpMessage;
                }
                break;
            }
            default: {
                parsed = false;
                break;
            }
        }
        return parsed;
    }
}
