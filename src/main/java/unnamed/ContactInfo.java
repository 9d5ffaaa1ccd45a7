package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Outgoing contact message. Most fields are optional and are written only once their setter has
 * raised the presence flag. header (1) and kind (5) are always written.
 */
public final class ContactInfo extends AbstractMessage implements unnamed.Marker {
    private unnamed.Endpoint header;
    private String name;
    private boolean hasName;
    private String title;
    private boolean hasTitle;
    private String url;
    private boolean hasUrl;
    private int kind;
    private String author;
    private boolean hasAuthor;
    private String summary;
    private boolean hasSummary;
    private String label;
    private boolean hasLabel;
    private int level;
    private boolean hasLevel;
    private int rank;
    private boolean hasRank;
    private String remark;
    private boolean hasRemark;
    private unnamed.ByteData meta;
    private boolean hasMeta;
    
    public static ContactInfo create() {
        return new ContactInfo();
    }
    
    public final Marker setHeader(unnamed.Endpoint value) {
        header = value;
        return this;
    }
    
    public final ContactInfo setName(String value) {
        name = value;
        hasName = true;
        return this;
    }
    
    public final ContactInfo setTitle(String value) {
        title = value;
        hasTitle = true;
        return this;
    }
    
    public final ContactInfo setUrl(String value) {
        url = value;
        hasUrl = true;
        return this;
    }
    
    /**
     * There is no presence flag here: kind is written even when never set, as 0.
     */
    public final ContactInfo setKind(int value) {
        kind = value;
        return this;
    }
    
    public final ContactInfo setAuthor(String value) {
        author = value;
        hasAuthor = true;
        return this;
    }
    
    public final ContactInfo setSummary(String value) {
        summary = value;
        hasSummary = true;
        return this;
    }
    
    public final ContactInfo setLabel(String value) {
        label = value;
        hasLabel = true;
        return this;
    }
    
    public final ContactInfo setLevel(int value) {
        // The argument is ignored; the level is always set to 0.
        level = 0;
        // Because the flag is still raised, any call puts field 13 on the wire with value 0.
        hasLevel = true;
        return this;
    }
    
    public final ContactInfo setRank(int value) {
        rank = value;
        hasRank = true;
        return this;
    }
    
    public final ContactInfo setRemark(String value) {
        remark = value;
        hasRemark = true;
        return this;
    }
    
    public final ContactInfo setMeta(unnamed.ByteData value) {
        meta = value;
        hasMeta = true;
        return this;
    }
    
    public final String getName() {
        return name;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final unnamed.ByteData getMeta() {
        return meta;
    }
    
    /**
     * Field numbers skip 9 to 12, 15, 17 and 18. The header is added last here but written first.
     * Only the total has to match writeTo.
     */
    public final int computeSize() {
        int size = 0;
        if(hasName) {
            size += CodedSizes.stringSize(2, name);
        }
        if(hasTitle) {
            size += CodedSizes.stringSize(3, title);
        }
        if(hasUrl) {
            size += CodedSizes.stringSize(4, url);
        }
        size += CodedSizes.int32Size(5, kind);
        if(hasAuthor) {
            size += CodedSizes.stringSize(6, author);
        }
        if(hasSummary) {
            size += CodedSizes.stringSize(7, summary);
        }
        if(hasLabel) {
            size += CodedSizes.stringSize(8, label);
        }
        if(hasLevel) {
            size += CodedSizes.int32Size(13, level);
        }
        if(hasRank) {
            size += CodedSizes.int32Size(14, rank);
        }
        if(hasRemark) {
            size += CodedSizes.stringSize(16, remark);
        }
        // header has no presence flag and is dereferenced, so setHeader must be called before
        // sizing or writing.
        size += CodedSizes.messageSize(1, header.computeSerializedSize());
        if(hasMeta) {
            size += CodedSizes.messageSize(19, meta.computeSerializedSize());
        }
        return size;
    }
    
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessage(1, header.computeSerializedSize());
        header.writeTo(writer);
        if(hasName) {
            writer.writeString(2, name);
        }
        if(hasTitle) {
            writer.writeString(3, title);
        }
        if(hasUrl) {
            writer.writeString(4, url);
        }
        writer.writeInt32(5, kind);
        if(hasAuthor) {
            writer.writeString(6, author);
        }
        if(hasSummary) {
            writer.writeString(7, summary);
        }
        if(hasLabel) {
            writer.writeString(8, label);
        }
        if(hasLevel) {
            writer.writeInt32(13, level);
        }
        if(hasRank) {
            writer.writeInt32(14, rank);
        }
        if(hasRemark) {
            writer.writeString(16, remark);
        }
        // The length prefix comes from meta's own serialized size, so it matches the bytes
        // meta.writeTo emits next.
        if(hasMeta) {
            writer.writeMessage(19, meta.computeSerializedSize());
            meta.writeTo(writer);
        }
    }
}
