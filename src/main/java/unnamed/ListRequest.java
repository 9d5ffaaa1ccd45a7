/*
 * Outgoing message built through chained setters: header (field 1), id (field 2) and a list of
 * items (field 3), sized by computeSize and written by writeTo in field order. Header must be set
 * before either call because both ask it for its size.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ListRequest extends AbstractMessage implements Marker {
    private Endpoint header;
    private int id;
    private LinkedList items = new LinkedList();

    public static ListRequest create() {
        return new ListRequest();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final ListRequest setId(int i) {
        id = i;
        return this;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in what is
     * sized and written.
     */
    public final ListRequest setItems(LinkedList l) {
        items = l;
        return this;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, id);
        size += CodedSizes.messageSize(1, header.computeSize());
        size += CodedSizes.listSize(3, 8, items);
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        writer.writeInt(2, id);
        writer.writeList(3, 8, items);
    }
}
