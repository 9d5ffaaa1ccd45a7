package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Built through chained setters. Header, first and second must all be set before computeSize or
 * writeTo, which dereference them unconditionally.
 */
public final class Routing extends AbstractMessage implements Marker {
    private MessageHeader header;
    private int id;
    private Address first;
    private Address second;
    private int mode;
    private int priority;
    private int weight;

    public static Routing create() {
        return new Routing();
    }

    public final Marker setHeader(MessageHeader h) {
        header = h;
        return this;
    }

    public final Routing setId(int i) {
        id = i;
        return this;
    }

    public final Routing setFirst(Address a) {
        first = a;
        return this;
    }

    public final Routing setSecond(Address a) {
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

    public final Address getFirst() {
        return first;
    }

    public final Address getSecond() {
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

    /**
     * The four int fields are always counted and always passed to writeInt, holding 0 when their
     * setters were never called.
     */
    public final int computeSize() {
        int size = 0;
        size += FileUtils.computeIntSize(2, id);
        size += FileUtils.computeIntSize(5, mode);
        size += FileUtils.computeIntSize(6, priority);
        size += FileUtils.computeIntSize(7, weight);
        size += FileUtils.computeMessageSize(1, header.computeSize());
        size += FileUtils.computeMessageSize(3, first.computeSize());
        size += FileUtils.computeMessageSize(4, second.computeSize());
        return size;
    }

    /**
     * Fields go out in ascending number order, 1 to 7. computeSize sums them in another order, and
     * only its total has to match.
     */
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
}
