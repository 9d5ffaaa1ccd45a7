/*
 * Combines a nested PageEntry index, a count and a repeated list of PageEntry2 pages. parseFrom
 * reads fields by tag: the index keeps the last payload and the count keeps the last value. Each
 * page payload is parsed through PageEntry2.mergeField and appended, so field 3 entries build up
 * in input order. The encoding methods pass the page list to listSize and writeRepeated, and they
 * need index to be set.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with an index entry, a count and a list of page entries.
 */
public final class PageIndex extends AbstractMessage {
    private PageEntry index;
    /**
     * Has no setter or getter, so only parseFrom sets it. It is always encoded, zero included.
     */
    private int count;
    /**
     * Created empty in the constructor so parseFrom can append to it. getPages hands out this same
     * list, so changes made by callers show up in later encoding.
     */
    private LinkedList pages;

    public PageIndex() {
        this.pages = new LinkedList();
    }

    public PageEntry getIndex() {
        return this.index;
    }

    public LinkedList getPages() {
        return this.pages;
    }

    public int computeSerializedSize() {
        int size = 0;
        size += CodedSizes.int32Size(2, this.count);
        size += CodedSizes.messageSize(1, this.index.computeSerializedSize());
        size += CodedSizes.listSize(3, 8, this.pages);
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.index.computeSerializedSize());
        this.index.writeTo(writer);
        writer.writeInt32(2, this.count);
        writer.writeRepeated(3, 8, this.pages);
    }

    public static PageIndex parseFrom(byte[] data) throws ParseException {
        CodedReader reader = new CodedReader(data, AbstractMessage.extensionRegistry);
        PageIndex result = new PageIndex();
        int tag;
        for (tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            boolean matched = false;
            switch (tag) {
                case 1: {
                    LinkedList fieldList = reader.readBytes(1);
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
                case 2: {
                    int val = reader.readInt32();
                    result.count = val;
                    matched = true;
                    break;
                }
                case 3: {
                    // Unlike the index, every payload is kept: each is parsed into its own
                    // PageEntry2 and added to pages, so two field 3 entries give two list items.
                    LinkedList fieldList = reader.readBytes(3);
                    matched = true;
                    for (int i = 0; i < fieldList.size(); i++) {
                        byte[] raw = (byte[]) fieldList.get(i);
                        PageEntry2 msg = new PageEntry2();
                        CodedReader sub = new CodedReader(raw, AbstractMessage.extensionRegistry);
                        int innerTag = 0;
                        boolean cont = true;
                        while (cont) {
                            innerTag = sub.readTag();
                            // mergeField returns false on the first tag it does not handle,
                            // including a zero tag, which ends the parse of this payload.
                            cont = PageEntry2.mergeField(sub, msg, innerTag);
                        }
                        result.pages.add(msg);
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
