/*
 * Carries a sequence number and a list of ChatroomItem entries, which are sized and written as
 * fields 1 and 2. Like ChatroomItem, it serves as its own builder. parseField decodes one field at
 * a time. For field 2 it parses each byte block with ChatroomItem.parseField and appends the
 * result, so items grows across calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatroomSyncResponse extends AbstractMessage {

    private int sequence;
    private LinkedList items;

    public ChatroomSyncResponse() {
        // Starts with an empty list so that parseField can append without a null check. setItems
        // replaces this list.
        this.items = new LinkedList();
    }

    public static ChatroomSyncResponse newBuilder() {
        return new ChatroomSyncResponse();
    }

    public final ChatroomSyncResponse setSequence(int val) {
        this.sequence = val;

        return this;
    }

    public final ChatroomSyncResponse setItems(LinkedList val) {
        this.items = val;

        return this;
    }

    public final LinkedList getItems() {
        return items;
    }

    public final int getSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.sequence);
        // Uses the same field number and type argument as writeList in writeTo. The two must stay
        // in step for the size to match the bytes written.
        size += CodedSizes.listSize(2, 8, items);
        return size;
    }

    public final void writeTo(CodedWriter codedWriter) throws UnsupportedEncodingException {
        codedWriter.writeInt(1, this.sequence);
        codedWriter.writeList(2, 8, items);
    }

    public static boolean parseField(CodedReader codedReader, ChatroomSyncResponse message, int fieldNum) throws ParseException {
        boolean parsed = true;
        switch(fieldNum) {
            case 1: {
                message.sequence = codedReader.readInt();
                break;
            }
            case 2: {
                // Unlike the payload in ChatroomItem, every block is kept. Each block becomes a
                // new ChatroomItem appended in read order, so a second occurrence of field 2 adds
                // to the list rather than replacing it.
                LinkedList tmpItems = codedReader.readRepeated(2);
                for (int i = 0; i < tmpItems.size(); ++i){
                    byte[] tmp = (byte[])tmpItems.get(i);
                    ChatroomItem tmpMessage = new ChatroomItem();
                    CodedReader tmpReader = new CodedReader(tmp, ChatroomSyncResponse.defaultRegistry);
                    boolean done = false;
                    while (!done) {
                        int num = tmpReader.readFieldNumber();
                        done = !ChatroomItem.parseField(tmpReader, tmpMessage, num);
                    }
                    message.items.add(tmpMessage);
                }
                break;
            }
            default: {
                parsed = false;
                break;
            }
        }
        // False for unknown numbers tells the caller that the field was not consumed.
        return parsed;
    }

    /**
     * Alias for getItems.
     */
    public final LinkedList getValue() {
        return getItems();
    }
}
