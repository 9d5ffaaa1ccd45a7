package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Incoming profile message, filled by parseFrom. It has getters but no setters.
 */
public final class ProfileData extends AbstractMessage implements unnamed.Marker {
    private PageEntry profile;
    private ByteData avatar;
    private ByteData settings;
    private int flags;
    private int version;
    private int count;
    private LinkedList items = new LinkedList();
    private int timestamp;
    
    public final PageEntry getProfile() {
        return profile;
    }
    
    public final ByteData getAvatar() {
        return avatar;
    }
    
    public final ByteData getSettings() {
        return settings;
    }
    
    public final int getFlags() {
        return flags;
    }
    
    public final int getVersion() {
        return version;
    }
    
    public final LinkedList getItems() {
        return items;
    }
    
    public final int getTimestamp() {
        return timestamp;
    }
    
    /**
     * Must add up exactly what writeTo emits. profile, avatar and settings are dereferenced
     * unconditionally, so a message parsed from data lacking field 1, 2 or 3 throws here. Integer
     * fields 4, 5, 6 and 8 always count, even when zero.
     */
    public final int computeSize() {
        int size = 0;
        return size += CodedSizes.messageSize(1, profile.computeSerializedSize()) + CodedSizes.messageSize(2, avatar.computeSerializedSize()) + CodedSizes.messageSize(3, settings.computeSerializedSize()) + CodedSizes.int32Size(4, flags) + CodedSizes.int32Size(5, version) + CodedSizes.int32Size(6, count) + CodedSizes.listSize(7, 8, items) + CodedSizes.int32Size(8, timestamp);
    }
    
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessage(1, profile.computeSerializedSize());
        profile.writeTo(writer);
        writer.writeMessage(2, avatar.computeSerializedSize());
        avatar.writeTo(writer);
        writer.writeMessage(3, settings.computeSerializedSize());
        settings.writeTo(writer);
        writer.writeInt32(4, flags);
        writer.writeInt32(5, version);
        writer.writeInt32(6, count);
        // The second argument must stay equal to the one passed to computeRepeatedSize, or the
        // size and the bytes disagree.
        writer.writeRepeated(7, 8, items);
        writer.writeInt32(8, timestamp);
    }
    
    public static ProfileData parseFrom(byte[] data) throws ParseException {
        final CodedReader reader = new CodedReader(data, REGISTRY);
        CodedReader reader2 = reader;
        int tag = reader.readTag();
        final ProfileData message = new ProfileData();
        // Reads until readTag yields a non-positive value. Each case compares the tag as a field
        // number.
        for(; tag > 0; tag = reader2.readTag()) {
            boolean matched = true;
            switch(tag) {
                case 1: {
                    // Every occurrence of field 1 is parsed into a fresh PageEntry, and the last
                    // one wins.
                    LinkedList list = reader2.readRepeatedBytes(1);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        PageEntry msg = new PageEntry();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        // The empty-bodied loop keeps feeding tags to parseField until it returns
                        // false.
                        for(boolean flag2 = true; flag2; flag2 = PageEntry.parseField(reader3, msg, reader3.readTag())) {
                        }
                        message.profile = msg;
                    }
                    break;
                }
                case 2: {
                    LinkedList list = reader2.readRepeatedBytes(2);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        ByteData data2 = new ByteData();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        for(boolean flag2 = true; flag2; flag2 = ByteData.parseField(reader3, data2, reader3.readTag())) {
                        }
                        message.avatar = data2;
                    }
                    break;
                }
                case 3: {
                    LinkedList list = reader2.readRepeatedBytes(3);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        ByteData data3 = new ByteData();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        for(boolean flag2 = true; flag2; flag2 = ByteData.parseField(reader3, data3, reader3.readTag())) {
                        }
                        message.settings = data3;
                    }
                    break;
                }
                case 4: {
                    int val = reader2.readInt32();
                    message.flags = val;
                    break;
                }
                case 5: {
                    int val2 = reader2.readInt32();
                    message.version = val2;
                    break;
                }
                case 6: {
                    int val3 = reader2.readInt32();
                    message.count = val3;
                    break;
                }
                case 7: {
                    LinkedList list = reader2.readRepeatedBytes(7);
                    int i = 0;
                    for(int l = list.size(); i < l; i++) {
                        byte[] arr = (byte[]) list.get(i);
                        ChatroomItem item = new ChatroomItem();
                        CodedReader reader3 = new CodedReader(arr, REGISTRY);
                        for(boolean flag2 = true; flag2; flag2 = ChatroomItem.parseField(reader3, item, reader3.readTag())) {
                        }
                        // Unlike fields 1 to 3, every occurrence of field 7 is appended, so items
                        // keeps wire order.
                        message.items.add(item);
                    }
                    break;
                }
                case 8: {
                    int val4 = reader2.readInt32();
                    message.timestamp = val4;
                    break;
                }
                // Unrecognised field numbers are skipped so the reader stays aligned on the next
                // tag.
                default: {
                    matched = false;
                    break;
                }
            }
            if(!matched) {
                reader2.skipField();
            }
        }
        return message;
    }
}
