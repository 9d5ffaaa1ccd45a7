/*
 * Holds document metadata for a tagged binary encoding: four integers, an optional title, nested
 * styles and index messages, an order value and an optional priority. parseFrom reads tags in a
 * loop, stores each known field and skips unknown ones. It rebuilds nested messages from their raw
 * bytes with their own parseField functions. computeSerializedSize and writeTo cover the same
 * fields, so the length returned matches the bytes written. Both need styles and index to be
 * non-null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with several integers, an optional title, styles, an index and an optional priority.
 */
public final class DocumentMeta extends AbstractMessage implements Marker {
    private int revision;
    private int width;
    private int height;
    private int depth;
    private String title;
    /**
     * True only after field 6 is parsed or set, so a title absent from the input stays absent when
     * the message is encoded again.
     */
    private boolean hasTitle;
    private ByteData styles;
    private int order;
    private PageEntry index;
    private int priority;
    /**
     * Marks whether field 10 was present, like hasTitle. Priority has no getter or setter, so only
     * parsing reaches it.
     */
    private boolean hasPriority;

    public int getRevision() {
        return this.revision;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getDepth() {
        return this.depth;
    }

    public String getTitle() {
        return this.title;
    }

    public ByteData getStyles() {
        return this.styles;
    }

    public int getOrder() {
        return this.order;
    }

    public PageEntry getIndex() {
        return this.index;
    }

    /**
     * Sums the same fields writeTo emits, in a different order; a plain sum does not depend on
     * order. Field number 4 is not used by this message.
     */
    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(1, this.revision);
        size += CodedSizes.int32Size(2, this.width);
        size += CodedSizes.int32Size(3, this.height);
        size += CodedSizes.int32Size(5, this.depth);
        if (this.hasTitle) {
            size += CodedSizes.stringSize(6, this.title);
        }
        size += CodedSizes.int32Size(8, this.order);
        if (this.hasPriority) {
            size += CodedSizes.int32Size(10, this.priority);
        }
        // styles and index are counted through their own computeSerializedSize, the same value
        // writeTo places before each nested message.
        size += CodedSizes.messageSize(7, this.styles.computeSerializedSize());
        size += CodedSizes.messageSize(9, this.index.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeInt32(1, this.revision);
        writer.writeInt32(2, this.width);
        writer.writeInt32(3, this.height);
        writer.writeInt32(5, this.depth);
        if (this.hasTitle) {
            writer.writeString(6, this.title);
        }
        // Writes the length of field 7 first, then the styles bytes. The length must equal what
        // styles.writeTo produces, which is why both come from computeSerializedSize.
        writer.writeMessageHeader(7, this.styles.computeSerializedSize());
        this.styles.writeTo(writer);
        writer.writeInt32(8, this.order);
        writer.writeMessageHeader(9, this.index.computeSerializedSize());
        this.index.writeTo(writer);
        if (this.hasPriority) {
            writer.writeInt32(10, this.priority);
        }
    }

    public static DocumentMeta parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        DocumentMeta result = new DocumentMeta();
        int tag;
        // A tag of zero or less ends the loop, and each pass handles exactly one field.
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    int val = reader.readInt32();
                    result.revision = val;
                    matched = true;
                    break;
                }
                case 2: {
                    int val = reader.readInt32();
                    result.width = val;
                    matched = true;
                    break;
                }
                case 3: {
                    int val = reader.readInt32();
                    result.height = val;
                    matched = true;
                    break;
                }
                case 5: {
                    int val = reader.readInt32();
                    result.depth = val;
                    matched = true;
                    break;
                }
                case 6: {
                    String val = reader.readString();
                    result.title = val;
                    result.hasTitle = true;
                    matched = true;
                    break;
                }
                case 7: {
                    // readBytes returns the raw payloads for field 7 as a list of byte arrays.
                    // Each payload is parsed into a fresh ByteData, and since every pass
                    // overwrites styles, the last one wins. An empty list leaves styles null,
                    // which the encoding methods need set.
                    LinkedList fieldList = reader.readBytes(7);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        ByteData msg = new ByteData();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        // Reads a tag before each call and passes it to ByteData.parseField until
                        // that call returns false.
                        while (cont) {
                            innerTag = sub.readTag();
                            cont = ByteData.parseField(sub, msg, innerTag);
                        }
                        result.styles = msg;
                    }
                    break;
                }
                case 8: {
                    int val = reader.readInt32();
                    result.order = val;
                    matched = true;
                    break;
                }
                case 9: {
                    // Follows the same pattern as field 7, but for the index. With several
                    // payloads, only the last parsed PageEntry is kept.
                    LinkedList fieldList = reader.readBytes(9);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        PageEntry msg = new PageEntry();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        while (cont) {
                            innerTag = sub.readTag();
                            cont = PageEntry.parseField(sub, msg, innerTag);
                        }
                        result.index = msg;
                    }
                    break;
                }
                case 10: {
                    int val = reader.readInt32();
                    result.priority = val;
                    result.hasPriority = true;
                    matched = true;
                    break;
                }
            }
            // Any tag without a case, such as field 4, is skipped so the fields after it are still
            // read in step.
            if (!matched) {
                reader.skipField();
            }
        }
        return result;
    }
}
