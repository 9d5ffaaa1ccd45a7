/*
 * Wraps one nested StringValue node as field 1. mergeField lets an enclosing parser feed it tags
 * one at a time. Encoding needs node to be set.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message holding a single node address.
 */
public final class PageEntry2 extends AbstractMessage {
    private StringValue node;

    public StringValue getNode() {
        return this.node;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.messageSize(1, this.node.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.node.computeSerializedSize());
        this.node.writeTo(writer);
    }

    /**
     * Handles one tag. For field 1 it rebuilds node from each raw payload, keeps the last one and
     * returns true. Any other tag, zero included, returns false without reading anything, and the
     * caller's loop takes that as the signal to stop.
     */
    public static boolean mergeField(CodedReader reader, PageEntry2 target, int tag) throws ParseException {
        boolean matched = false;
        switch (tag) {
            case 1: {
                LinkedList fieldList = reader.readBytes(1);
                matched = true;
                for (int i = 0; i < fieldList.size(); i++) {
                    byte[] raw = (byte[]) fieldList.get(i);
                    StringValue msg = new StringValue();
                    CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                    int innerTag = 0;
                    boolean cont = true;
                    while (cont) {
                        innerTag = sub.readTag();
                        cont = StringValue.parseField(sub, msg, innerTag);
                    }
                    target.node = msg;
                }
                break;
            }
        }
        return matched;
    }
}
