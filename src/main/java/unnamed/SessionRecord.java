/*
 * Holds a record with seven nested StringValue parts, three always-present integers and seven
 * optional fields, and converts it to and from the tagged encoding. Unlike ChatMessage it has no
 * builder: parseField writes decoded values straight into the record's private fields, one field
 * number per call, and reports whether it knew the number. getSerializedSize and writeTo cover the
 * same fields under the same presence flags. Both dereference every nested part.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SessionRecord extends AbstractMessage {

    /**
     * The seven StringValue fields (numbers 1, 3, 4, 5, 9, 10 and 11) have no presence flags. They
     * are set only by parseField and are always encoded.
     */
    private StringValue header;
    private int version;
    private StringValue body;
    private StringValue extra;
    private StringValue trailer;
    private int flags;
    private StringValue meta;
    private StringValue index;
    private StringValue footer;
    /**
     * count, version and flags are always encoded, as 0 when their field never appeared.
     */
    private int count;
    private String title;
    /**
     * Fields 13 to 19 are optional. Each flag is set only when parseField reads that field, and
     * the flag alone decides whether the value is sized and written.
     */
    private boolean hasTitle;
    private String note;
    private boolean hasNote;
    private String label;
    private boolean hasLabel;
    private int priority;
    private boolean hasPriority;
    private int rank;
    private boolean hasRank;
    private String summary;
    private boolean hasSummary;
    private String detail;
    private boolean hasDetail;


    public final StringValue getHeader() {
        return this.header;
    }

    public final int getVersion() {
        return this.version;
    }

    public final StringValue getBody() {
        return this.body;
    }

    public final StringValue getExtra() {
        return this.extra;
    }

    public final StringValue getTrailer() {
        return this.trailer;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final StringValue getMeta() {
        return this.meta;
    }

    public final StringValue getIndex() {
        return this.index;
    }

    public final int getCount() {
        return this.count;
    }


    /**
     * Totals the scalar fields first and the nested parts last, while writeTo interleaves them by
     * number. The sum is the same either way, but a field added to one method must be added to the
     * other under the same condition.
     */
    public final int getSerializedSize() {
        int n = 0;
        n += CodedSizes.int32Size(2, this.version);
        n += CodedSizes.int32Size(6, this.flags);
        n += CodedSizes.int32Size(12, this.count);
        if (this.hasTitle) {
            String stringValue = this.title;
            n += CodedSizes.stringSize(13, stringValue);
        }
        if (this.hasNote) {
            String stringValue = this.note;
            n += CodedSizes.stringSize(14, stringValue);
        }
        if (this.hasLabel) {
            String stringValue = this.label;
            n += CodedSizes.stringSize(15, stringValue);
        }
        if (this.hasPriority) {
            n += CodedSizes.int32Size(16, this.priority);
        }
        if (this.hasRank) {
            n += CodedSizes.int32Size(17, this.rank);
        }
        if (this.hasSummary) {
            String stringValue = this.summary;
            n += CodedSizes.stringSize(18, stringValue);
        }
        if (this.hasDetail) {
            String stringValue = this.detail;
            n += CodedSizes.stringSize(19, stringValue);
        }
        // Each nested part is dereferenced here, so all seven must be set. A part that never
        // appeared in the parsed input leaves its field null, and this call then throws
        // NullPointerException.
        n += CodedSizes.messageSize(1, this.header.getSerializedSize());
        n += CodedSizes.messageSize(3, this.body.getSerializedSize());
        n += CodedSizes.messageSize(4, this.extra.getSerializedSize());
        n += CodedSizes.messageSize(5, this.trailer.getSerializedSize());
        n += CodedSizes.messageSize(9, this.meta.getSerializedSize());
        n += CodedSizes.messageSize(10, this.index.getSerializedSize());
        n += CodedSizes.messageSize(11, this.footer.getSerializedSize());
        return n;
    }

    /**
     * Writes in ascending field number. Numbers 7 and 8 are skipped, since this class neither
     * writes nor parses them. Each nested part is written as a size entry followed by its own
     * bytes.
     */
    public final void writeTo(CodedWriter codedWriter) throws UnsupportedEncodingException {
        codedWriter.writeMessageSize(1, this.header.getSerializedSize());
        this.header.writeTo(codedWriter);
        codedWriter.writeInt32(2, this.version);
        codedWriter.writeMessageSize(3, this.body.getSerializedSize());
        this.body.writeTo(codedWriter);
        codedWriter.writeMessageSize(4, this.extra.getSerializedSize());
        this.extra.writeTo(codedWriter);
        codedWriter.writeMessageSize(5, this.trailer.getSerializedSize());
        this.trailer.writeTo(codedWriter);
        codedWriter.writeInt32(6, this.flags);
        codedWriter.writeMessageSize(9, this.meta.getSerializedSize());
        this.meta.writeTo(codedWriter);
        codedWriter.writeMessageSize(10, this.index.getSerializedSize());
        this.index.writeTo(codedWriter);
        codedWriter.writeMessageSize(11, this.footer.getSerializedSize());
        this.footer.writeTo(codedWriter);
        codedWriter.writeInt32(12, this.count);
        if (this.hasTitle) {
            codedWriter.writeString(13, this.title);
        }
        if (this.hasNote) {
            codedWriter.writeString(14, this.note);
        }
        if (this.hasLabel) {
            codedWriter.writeString(15, this.label);
        }
        if (this.hasPriority) {
            codedWriter.writeInt32(16, this.priority);
        }
        if (this.hasRank) {
            codedWriter.writeInt32(17, this.rank);
        }
        if (this.hasSummary) {
            codedWriter.writeString(18, this.summary);
        }
        if (this.hasDetail) {
            codedWriter.writeString(19, this.detail);
        }
    }

    /**
     * Decodes one field into the record. Scalars overwrite any earlier value, and optional fields
     * also set their flag so writeTo emits them again. For a nested part, readRepeatedBytes
     * returns every encoded occurrence of that number, and each is parsed into a fresh StringValue
     * and assigned in turn. The last occurrence therefore wins, and an empty list leaves the field
     * unchanged.
     */
    public static boolean parseField(CodedReader reader, SessionRecord message, int fieldNumber) throws ParseException {
        boolean handled = true;
        switch (fieldNumber) {
            case 1: {
                // readRepeatedBytes gets the same number as the case, so it gathers only this
                // field's occurrences.
                LinkedList repeatedBytes = reader.readRepeatedBytes(1);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    // Each occurrence gets its own reader over just its bytes, built with the
                    // class registry.
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    // Keeps handing tags to StringValue.parseField until it returns false. The tag
                    // that ends the loop is neither skipped nor reported.
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    // Assigned inside the loop, so with two occurrences the second replaces the
                    // first.
                    message.header = subMessage;
                }
                break;
            }
            // Plain integer fields overwrite any earlier value and carry no flag.
            case 2: {
                int intValue = reader.readInt32();
                message.version = intValue;
                break;
            }
            case 3: {
                // Same per-occurrence parsing as field 1, stored in body.
                LinkedList repeatedBytes = reader.readRepeatedBytes(3);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.body = subMessage;
                }
                break;
            }
            case 4: {
                LinkedList repeatedBytes = reader.readRepeatedBytes(4);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.extra = subMessage;
                }
                break;
            }
            case 5: {
                LinkedList repeatedBytes = reader.readRepeatedBytes(5);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.trailer = subMessage;
                }
                break;
            }
            case 6: {
                int intValue = reader.readInt32();
                message.flags = intValue;
                break;
            }
            // Field 9 fills meta with the same per-occurrence parsing as field 1.
            case 9: {
                LinkedList repeatedBytes = reader.readRepeatedBytes(9);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.meta = subMessage;
                }
                break;
            }
            case 10: {
                LinkedList repeatedBytes = reader.readRepeatedBytes(10);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.index = subMessage;
                }
                break;
            }
            case 11: {
                LinkedList repeatedBytes = reader.readRepeatedBytes(11);
                for (int i = 0; i < repeatedBytes.size(); ++i) {
                    byte[] data = (byte[]) repeatedBytes.get(i);
                    StringValue subMessage = new StringValue();
                    CodedReader nestedReader = new CodedReader(data, SessionRecord.registry);
                    int tag = 0;
                    boolean loop = true;
                    while (loop) {
                        tag = nestedReader.readTag();
                        loop = StringValue.parseField(nestedReader, subMessage, tag);
                    }
                    message.footer = subMessage;
                }
                break;
            }
            case 12: {
                int intValue = reader.readInt32();
                message.count = intValue;
                break;
            }
            // Storing the flag with the value is what makes getSerializedSize and writeTo include
            // field 13 again. Fields 14 to 19 follow the same pattern.
            case 13: {
                String str = reader.readString();
                message.title = str;
                message.hasTitle = true;
                break;
            }
            case 14: {
                String str = reader.readString();
                message.note = str;
                message.hasNote = true;
                break;
            }
            case 15: {
                String str = reader.readString();
                message.label = str;
                message.hasLabel = true;
                break;
            }
            case 16: {
                int intValue = reader.readInt32();
                message.priority = intValue;
                message.hasPriority = true;
                break;
            }
            case 17: {
                int intValue = reader.readInt32();
                message.rank = intValue;
                message.hasRank = true;
                break;
            }
            case 18: {
                String str = reader.readString();
                message.summary = str;
                message.hasSummary = true;
                break;
            }
            case 19: {
                String str = reader.readString();
                message.detail = str;
                message.hasDetail = true;
                break;
            }
            // Unknown numbers, 7 and 8 included, read nothing and return false so that the caller
            // can skip the field.
            default: {
                handled = false;
                break;
            }
        }
        return handled;
    }
}
