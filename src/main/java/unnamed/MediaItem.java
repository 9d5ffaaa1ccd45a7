/*
 * Decodes and encodes a media item message made of optional fields, each paired with a has-flag
 * that decides whether it is sized and written. parseField handles one tag per call: it stores the
 * value, sets the flag, and returns false for a tag it does not know. getSerializedSize and
 * writeTo then encode only the flagged fields, and the two must agree byte for byte. Field numbers
 * run from 1 to 21, with 14 and 17 to 19 unused, and field 10 holds a nested SettingEntry.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class MediaItem extends AbstractMessage {
    private String name;
    private boolean hasName;
    private String label;
    private boolean hasLabel;
    private String url;
    private boolean hasUrl;
    private int count;
    private boolean hasCount;
    private String mimeType;
    private boolean hasMimeType;
    private String checksum;
    private boolean hasChecksum;
    private String path;
    private boolean hasPath;
    private int size;
    private boolean hasSize;
    private String owner;
    private boolean hasOwner;
    /**
     * Nested message under tag 10; in this file it is filled only by parseField.
     */
    private SettingEntry details;
    private boolean hasDetails;

    private int width;
    private boolean hasWidth;
    private int height;
    private boolean hasHeight;
    private String region;
    private boolean hasRegion;

    private String author;
    private boolean hasAuthor;
    private String category;
    private boolean hasCategory;

    private String version;
    private boolean hasVersion;
    private String language;
    private boolean hasLanguage;

    /**
     * Getters ignore the has-flags, so an absent String field reads as null and an absent int as
     * 0, the Java defaults.
     */
    public final String getName(){
        return name;
    }

    public final String getLabel(){
        return label;
    }

    public final String getUrl(){
        return url;
    }

    public final int getCount(){
        return count;
    }

    public final String getMimeType(){
        return mimeType;
    }

    public final String getChecksum(){
        return checksum;
    }

    public final String getPath(){
        return path;
    }

    public final int getSize(){
        return size;
    }

    public final String getOwner(){
        return owner;
    }

    public final String getAuthor(){
        return author;
    }

    public final String getCategory(){
        return category;
    }

    public final String getVersion(){
        return version;
    }

    public final String getLanguage(){
        return language;
    }

    public final SettingEntry getDetails(){
        return details;
    }

    /**
     * Adds each flagged field's tag-plus-value length. details is added last here, while writeTo
     * emits it between tags 9 and 11; only the total matters, so the order of the additions does
     * not change the result.
     */
    public final int getSerializedSize(){
        int size = 0;

        if(hasName){
            String name = this.name;
            int tagn = 1;

            size += CodedSizes.stringSize(tagn, name);
        }
        if(hasLabel){
            String label = this.label;
            int tagn = 2;

            size += CodedSizes.stringSize(tagn, label);
        }
        if(hasUrl){
            String url = this.url;
            int tagn = 3;

            size += CodedSizes.stringSize(tagn, url);
        }
        if(hasCount){
            size += CodedSizes.int32Size(4, count);
        }
        if(hasMimeType){
            String mimeType = this.mimeType;
            int tagn = 5;

            size += CodedSizes.stringSize(tagn, mimeType);
        }
        if(hasChecksum){
            String checksum = this.checksum;
            int tagn = 6;

            size += CodedSizes.stringSize(tagn, checksum);
        }
        if(hasPath){
            String path = this.path;
            int tagn = 7;

            size += CodedSizes.stringSize(tagn, path);
        }
        // this.size is the stored field; the local size is the running total being returned.
        if(hasSize){
            size += CodedSizes.int32Size(8, this.size);
        }
        if(hasOwner){
            String owner = this.owner;
            int tagn = 9;

            size += CodedSizes.stringSize(tagn, owner);
        }
        if(hasWidth){
            size += CodedSizes.int32Size(11, width);
        }
        if(hasHeight){
            size += CodedSizes.int32Size(12, height);
        }
        if(hasRegion){
            String region = this.region;
            int tagn = 13;

            size += CodedSizes.stringSize(tagn, region);
        }
        if(hasAuthor){
            String author = this.author;
            int tagn = 15;

            size += CodedSizes.stringSize(tagn, author);
        }
        if(hasCategory){
            String category = this.category;
            int tagn = 16;

            size += CodedSizes.stringSize(tagn, category);
        }
        if(hasVersion){
            String version = this.version;
            int tagn = 20;

            size += CodedSizes.stringSize(tagn, version);
        }
        if(hasLanguage){
            String language = this.language;
            int tagn = 21;

            size += CodedSizes.stringSize(tagn, language);
        }

        final MediaItem item = this;
        if(item.hasDetails){
            // details.computeSize() must equal what details.writeTo produces, since writeTo uses
            // the same value as the length prefix.
            size += CodedSizes.messageSize(10, item.details.computeSize());
        }
        return size;
    }

    /**
     * Emits flagged fields in ascending tag order; the number of bytes written must equal
     * getSerializedSize.
     */
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException{
        if(hasName){
            writer.writeString(1, name);
        }

        if(hasLabel){
            writer.writeString(2, label);
        }

        if(hasUrl){
            writer.writeString(3, url);
        }
        if(hasCount){
            writer.writeInt32(4, count);
        }
        if(hasMimeType){
            writer.writeString(5, mimeType);
        }
        if(hasChecksum){
            writer.writeString(6, checksum);
        }
        if(hasPath){
            writer.writeString(7, path);
        }
        if(hasSize){
            writer.writeInt32(8, size);
        }
        if(hasOwner){
            writer.writeString(9, owner);
        }
        // Writes the length prefix before the body, so a reader can take exactly that many bytes
        // as the nested message.
        if(hasDetails){
            writer.writeMessageHeader(10, details.computeSize());
            details.writeTo(writer);
        }
        if(hasWidth){
            writer.writeInt32(11, width);
        }
        if(hasHeight){
            writer.writeInt32(12, height);
        }
        if(hasRegion){
            writer.writeString(13, region);
        }
        if(hasAuthor){
            writer.writeString(15, author);
        }
        if(hasCategory){
            writer.writeString(16, category);
        }
        if(hasVersion){
            writer.writeString(20, version);
        }
        if(hasLanguage){
            writer.writeString(21, language);
        }
    }

    /**
     * Reads one field's value into item for the given tag and returns true, or returns false
     * without reading anything for a tag not listed, including 0. A tag that appears twice
     * overwrites the earlier value.
     */
    public static boolean parseField(final CodedReader reader, final MediaItem item, int tag) throws ParseException{
        boolean handled = true;

        switch(tag){
            case 1:
                item.name = reader.readString();
                item.hasName = true;
                break;
            case 2:
                item.label = reader.readString();
                item.hasLabel = true;
                break;
            case 3:
                item.url = reader.readString();
                item.hasUrl = true;
                break;
            case 4:
                item.count = reader.readInt32();
                item.hasCount = true;
                break;
            case 5:
                item.mimeType = reader.readString();
                item.hasMimeType = true;
                break;
            case 6:
                item.checksum = reader.readString();
                item.hasChecksum = true;
                break;
            case 7:
                item.path = reader.readString();
                item.hasPath = true;
                break;
            case 8:
                item.size = reader.readInt32();
                item.hasSize = true;
                break;
            case 9:
                item.owner = reader.readString();
                item.hasOwner = true;
                break;
            // Field 10 arrives as a list of byte arrays, and each one is decoded into a fresh
            // SettingEntry. Each entry overwrites details, so only the last survives: two entries
            // in pool leave item.details set to the second.
            case 10:{
                final LinkedList pool = reader.readRepeatedBytes(10);
                for(int i = 0; i < pool.size(); ++i){
                    byte[] subBytes = (byte[])pool.get(i);

                    SettingEntry se = new SettingEntry();
                    // Uses a separate reader over just this entry's bytes, so the nested loop
                    // cannot consume fields that belong to the outer message.
                    CodedReader rd = new CodedReader(subBytes, extensionRegistry);
                    boolean subHandled = true;

                    // merges fields until one is not recognised
                    while(subHandled){
                        subHandled = SettingEntry.mergeField(rd, se, rd.readTag());
                    }

                    // The flag is set inside the loop, so an empty pool leaves details and
                    // hasDetails unchanged.
                    item.details = se;
                    item.hasDetails = true;
                }
                break;
            }
            case 11:
                item.width = reader.readInt32();
                item.hasWidth = true;
                break;
            case 12:
                item.height = reader.readInt32();
                item.hasHeight = true;
                break;
            case 13:
                item.region = reader.readString();
                item.hasRegion = true;
                break;
            case 15:
                item.author = reader.readString();
                item.hasAuthor = true;
                break;
            case 16:
                item.category = reader.readString();
                item.hasCategory = true;
                break;
            case 20:
                item.version = reader.readString();
                item.hasVersion = true;
                break;
            case 21:
                item.language = reader.readString();
                item.hasLanguage = true;
                break;
            // Unknown tag: its value is left unread in reader, and the caller must deal with it.
            default:
                handled = false;
        }
        return handled;
    }
}
