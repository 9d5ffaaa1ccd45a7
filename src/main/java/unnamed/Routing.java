/*
 * Outgoing message built with chained setters and read back through getters: header (field 1), id
 * (2), two StringValue messages (3 and 4) and the ints mode, priority and weight (5 to 7). writeTo
 * emits the fields in number order, prefixing each nested message with the size it reports, and
 * computeSize adds up the same pieces. header, first and second all have to be set beforehand,
 * because both methods call computeSize on each.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Routing extends AbstractMessage implements Marker {
    private Endpoint header;
    private int id;
    private StringValue first;
    private StringValue second;
    private int mode;
    private int priority;
    /**
     * The int fields carry no has-flags, so they are always counted and written, 0 included.
     */
    private int weight;

    public static Routing create() {
        return new Routing();
    }

    public final Marker setHeader(Endpoint h) {
        header = h;
        return this;
    }

    public final Routing setId(int i) {
        id = i;
        return this;
    }

    public final Routing setFirst(StringValue a) {
        first = a;
        return this;
    }

    public final Routing setSecond(StringValue a) {
        second = a;
        return this;
    }

    public final Routing setMode(int m) {
        mode = m;
        return this;
    }

    public final Routing setPriority(int p) {
        priority = p;
        return this;
    }

    public final Routing setWeight(int w) {
        weight = w;
        return this;
    }

    public final int getId() {
        return id;
    }

    public final StringValue getFirst() {
        return first;
    }

    public final StringValue getSecond() {
        return second;
    }

    public final int getMode() {
        return mode;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getWeight() {
        return weight;
    }

    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, id);
        size += CodedSizes.int32Size(5, mode);
        size += CodedSizes.int32Size(6, priority);
        size += CodedSizes.int32Size(7, weight);
        // Nested messages are measured through their own computeSize, the same value writeTo later
        // writes as their length prefix.
        size += CodedSizes.messageSize(1, header.computeSize());
        size += CodedSizes.messageSize(3, first.computeSize());
        size += CodedSizes.messageSize(4, second.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeLengthPrefix(1, header.computeSize());
        header.writeTo(writer);
        writer.writeInt(2, id);
        writer.writeLengthPrefix(3, first.computeSize());
        first.writeTo(writer);
        writer.writeLengthPrefix(4, second.computeSize());
        second.writeTo(writer);
        writer.writeInt(5, mode);
        writer.writeInt(6, priority);
        writer.writeInt(7, weight);
    }

    public static Routing newBuilder() {
        return create();
    }

    /**
     * Returns priority (field 6) under another name; there is no separate field.
     */
    public final int getStartPos() {
        return getPriority();
    }

    /**
     * Returns mode (field 5) under another name.
     */
    public final int getTotalLen() {
        return getMode();
    }
}
