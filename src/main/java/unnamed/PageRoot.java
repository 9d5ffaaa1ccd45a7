/*
 * Wraps a single nested StringValue root as field 1, with a setter for building it and parseFrom
 * for reading it back. parseFrom skips every tag other than 1 and rebuilds root from each field 1
 * payload, keeping the last. With no such payload, root stays null and encoding needs setRoot
 * first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message holding a single root address.
 */
public final class PageRoot extends AbstractMessage {
    private StringValue root;

    public static PageRoot newInstance() {
        return new PageRoot();
    }

    public PageRoot setRoot(StringValue v) {
        this.root = v;
        return this;
    }

    public StringValue getRoot() {
        return this.root;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.messageSize(1, this.root.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.root.computeSerializedSize());
        this.root.writeTo(writer);
    }

    public static PageRoot parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        PageRoot result = new PageRoot();
        int tag;
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    // Each payload is a separate byte array. A fresh StringValue is parsed from
                    // each one and overwrites root.
                    LinkedList fieldList = reader.readBytes(1);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        StringValue msg = new StringValue();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        // StringValue.parseField is called with each new tag until it returns
                        // false, which ends this payload.
                        while (cont) {
                            innerTag = sub.readTag();
                            cont = StringValue.parseField(sub, msg, innerTag);
                        }
                        result.root = msg;
                    }
                    break;
                }
            }
            if (!matched) {
                reader.skipField();
            }
        }
        return result;
    }
}
