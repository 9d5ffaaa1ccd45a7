package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Incoming channel message, filled by parseFrom. Each optional field has a presence flag set
 * during parsing, so writeTo emits only the fields that were present. header (1), code (2) and
 * level (8) are always emitted.
 */
public final class ChannelInfo extends AbstractMessage implements unnamed.Marker {
    private PageEntry header;
    private int code;
    private String description;
    private boolean hasDescription;
    private String title;
    private boolean hasTitle;
    private String url;
    private boolean hasUrl;
    private String name;
    private boolean hasName;
    private String summary;
    private boolean hasSummary;
    private int level;
    private int rank;
    private boolean hasRank;
    private String remark;
    private boolean hasRemark;
    private Bundle detail;
    private boolean hasDetail;
    private String tag;
    private boolean hasTag;
    private String label;
    private boolean hasLabel;
    private int count;
    private boolean hasCount;
    private int size;
    private boolean hasSize;
    private int offset;
    private boolean hasOffset;
    private String region;
    private boolean hasRegion;
    private String locale;
    private boolean hasLocale;
    private int priority;
    private boolean hasPriority;
    private RecordList extra;
    private boolean hasExtra;
    private String owner;
    private boolean hasOwner;
    
    public final PageEntry getHeader() {
        return header;
    }
    
    public final int getCode() {
        return code;
    }
    
    public final String getDescription() {
        return description;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final String getUrl() {
        return url;
    }
    
    public final int getLevel() {
        return level;
    }
    
    public final Bundle getDetail() {
        return detail;
    }
    
    public final String getLabel() {
        return label;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final String getOwner() {
        return owner;
    }
    
    /**
     * The local size shadows the size field, so the field has to be reached as this.size, as done
     * for field 19.
     */
    public final int computeSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, code);
        if(hasDescription) {
            size += CodedSizes.stringSize(3, description);
        }
        if(hasTitle) {
            size += CodedSizes.stringSize(4, title);
        }
        if(hasUrl) {
            size += CodedSizes.stringSize(5, url);
        }
        if(hasName) {
            size += CodedSizes.stringSize(6, name);
        }
        if(hasSummary) {
            size += CodedSizes.stringSize(7, summary);
        }
        size += CodedSizes.int32Size(8, level);
        if(hasRank) {
            size += CodedSizes.int32Size(9, rank);
        }
        if(hasRemark) {
            size += CodedSizes.stringSize(10, remark);
        }
        if(hasTag) {
            size += CodedSizes.stringSize(15, tag);
        }
        if(hasLabel) {
            size += CodedSizes.stringSize(16, label);
        }
        if(hasCount) {
            size += CodedSizes.int32Size(17, count);
        }
        if(hasSize) {
            // Without this., the running total would be encoded instead of field 19's value.
            size += CodedSizes.int32Size(19, this.size);
        }
        if(hasOffset) {
            size += CodedSizes.int32Size(20, offset);
        }
        if(hasRegion) {
            size += CodedSizes.stringSize(21, region);
        }
        if(hasLocale) {
            size += CodedSizes.stringSize(23, locale);
        }
        if(hasPriority) {
            size += CodedSizes.int32Size(24, priority);
        }
        if(hasOwner) {
            size += CodedSizes.stringSize(26, owner);
        }
        // header, detail and extra are added after the scalars, although writeTo emits them in
        // field-number order. Only the sum has to agree with writeTo. header is dereferenced
        // unconditionally, so data lacking field 1 gives a message that throws here.
        size += CodedSizes.messageSize(1, header.computeSerializedSize());
        if(hasDetail) {
            size += CodedSizes.messageSize(14, detail.computeSerializedSize());
        }
        if(hasExtra) {
            size += CodedSizes.messageSize(25, extra.computeSerializedSize());
        }
        return size;
    }
    
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        // Fields are written in ascending field-number order, with submessages 14 and 25 in their
        // numeric slots.
        writer.writeMessage(1, header.computeSerializedSize());
        header.writeTo(writer);
        writer.writeInt32(2, code);
        if(hasDescription) {
            writer.writeString(3, description);
        }
        if(hasTitle) {
            writer.writeString(4, title);
        }
        if(hasUrl) {
            writer.writeString(5, url);
        }
        if(hasName) {
            writer.writeString(6, name);
        }
        if(hasSummary) {
            writer.writeString(7, summary);
        }
        writer.writeInt32(8, level);
        if(hasRank) {
            writer.writeInt32(9, rank);
        }
        if(hasRemark) {
            writer.writeString(10, remark);
        }
        if(hasDetail) {
            writer.writeMessage(14, detail.computeSerializedSize());
            detail.writeTo(writer);
        }
        if(hasTag) {
            writer.writeString(15, tag);
        }
        if(hasLabel) {
            writer.writeString(16, label);
        }
        if(hasCount) {
            writer.writeInt32(17, count);
        }
        if(hasSize) {
            // No local shadows it here, so size is the field 19 value.
            writer.writeInt32(19, size);
        }
        if(hasOffset) {
            writer.writeInt32(20, offset);
        }
        if(hasRegion) {
            writer.writeString(21, region);
        }
        if(hasLocale) {
            writer.writeString(23, locale);
        }
        if(hasPriority) {
            writer.writeInt32(24, priority);
        }
        if(hasExtra) {
            writer.writeMessage(25, extra.computeSerializedSize());
            extra.writeTo(writer);
        }
        if(hasOwner) {
            writer.writeString(26, owner);
        }
    }
    
    /**
     * The int local tag shadows the String field tag, which is why case 15 assigns through
     * message.tag.
     */
    public static ChannelInfo parseFrom(byte[] data) throws ParseException {
        final CodedReader reader = new CodedReader(data, REGISTRY);
        CodedReader reader2 = reader;
        int tag = reader.readTag();
        final ChannelInfo message = new ChannelInfo();
        // The loop ends at the first non-positive tag. Field numbers 11 to 13, 18 and 22 have no
        // case and reach the skip below.
        for(; tag > 0; tag = reader2.readTag()) {
            boolean matched = true;
            switch(tag) {
                case 1: {
                    // Each occurrence becomes a fresh PageEntry, and the last one replaces earlier
                    // ones.
                    LinkedList list = reader2.readRepeatedBytes(1);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        PageEntry msg = new PageEntry();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        for(boolean flag2 = true; flag2; flag2 = PageEntry.parseField(reader3, msg, reader3.readTag())) {
                        }
                        message.header = msg;
                    }
                    break;
                }
                case 2: {
                    int val = reader2.readInt32();
                    message.code = val;
                    break;
                }
                case 3: {
                    String str = reader2.readString();
                    message.description = str;
                    message.hasDescription = true;
                    break;
                }
                case 4: {
                    String str2 = reader2.readString();
                    message.title = str2;
                    message.hasTitle = true;
                    break;
                }
                case 5: {
                    String str3 = reader2.readString();
                    message.url = str3;
                    message.hasUrl = true;
                    break;
                }
                case 6: {
                    String str4 = reader2.readString();
                    message.name = str4;
                    message.hasName = true;
                    break;
                }
                case 7: {
                    String str5 = reader2.readString();
                    message.summary = str5;
                    message.hasSummary = true;
                    break;
                }
                case 8: {
                    // level has no presence flag, so it is always written back, as 0 if it was
                    // absent.
                    int val2 = reader2.readInt32();
                    message.level = val2;
                    break;
                }
                case 9: {
                    int val3 = reader2.readInt32();
                    message.rank = val3;
                    message.hasRank = true;
                    break;
                }
                case 10: {
                    String str6 = reader2.readString();
                    message.remark = str6;
                    message.hasRemark = true;
                    break;
                }
                case 14: {
                    LinkedList list = reader2.readRepeatedBytes(14);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        Bundle msg2 = new Bundle();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        // Bundle uses mergeFrom as its per-field step under the same contract as
                        // parseField: returning false stops.
                        for(boolean flag2 = true; flag2; flag2 = Bundle.mergeFrom(reader3, msg2, reader3.readTag())) {
                        }
                        message.detail = msg2;
                        // The flag is raised only inside the loop, so an empty occurrence list
                        // leaves hasDetail false and writeTo omits field 14.
                        message.hasDetail = true;
                    }
                    break;
                }
                case 15: {
                    String str7 = reader2.readString();
                    message.tag = str7;
                    message.hasTag = true;
                    break;
                }
                case 16: {
                    String str8 = reader2.readString();
                    message.label = str8;
                    message.hasLabel = true;
                    break;
                }
                case 17: {
                    int val4 = reader2.readInt32();
                    message.count = val4;
                    message.hasCount = true;
                    break;
                }
                case 19: {
                    int val5 = reader2.readInt32();
                    message.size = val5;
                    message.hasSize = true;
                    break;
                }
                case 20: {
                    int val6 = reader2.readInt32();
                    message.offset = val6;
                    message.hasOffset = true;
                    break;
                }
                case 21: {
                    String str9 = reader2.readString();
                    message.region = str9;
                    message.hasRegion = true;
                    break;
                }
                case 23: {
                    String str10 = reader2.readString();
                    message.locale = str10;
                    message.hasLocale = true;
                    break;
                }
                case 24: {
                    int val7 = reader2.readInt32();
                    message.priority = val7;
                    message.hasPriority = true;
                    break;
                }
                case 25: {
                    // Same last-occurrence-wins rule as fields 1 and 14. hasExtra follows the same
                    // rule as hasDetail.
                    LinkedList list = reader2.readRepeatedBytes(25);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        RecordList msg3 = new RecordList();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        for(boolean flag2 = true; flag2; flag2 = RecordList.parseField(reader3, msg3, reader3.readTag())) {
                        }
                        message.extra = msg3;
                        message.hasExtra = true;
                    }
                    break;
                }
                case 26: {
                    String str11 = reader2.readString();
                    message.owner = str11;
                    message.hasOwner = true;
                    break;
                }
                default: {
                    matched = false;
                    break;
                }
            }
            // Skipping keeps the reader aligned on the next tag instead of misreading the unknown
            // value's bytes.
            if(!matched) {
                reader2.skipField();
            }
        }
        return message;
    }
}
