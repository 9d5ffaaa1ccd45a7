/*
 * Holds a start and end int pair encoded as fields 1 and 2; both are always written, even when
 * they are 0.
 */
package unnamed;

public final class SyncKeyEntry extends AbstractMessage {

    private int start;
    private int end;

    public static SyncKeyEntry create(){
        return new SyncKeyEntry();
    }

    public final SyncKeyEntry setStart(int start){
        this.start = start;
        return this;
    }

    public final SyncKeyEntry setEnd(int end){
        this.end = end;
        return this;
    }

    public final int getStart(){
        return start;
    }

    public final int getEnd(){
        return end;
    }


    public final int getSerializedSize(){
        int size = 0;

        size += CodedSizes.int32Size(1, start);
        size += CodedSizes.int32Size(2, end);

        return size;
    }

    public final void writeTo(CodedWriter writer){
        writer.writeInt32(1, start);
        writer.writeInt32(2, end);
    }

    /**
     * Decodes one field into range. It returns true after reading for field 1 or 2, and false
     * without reading for any other field, so a caller's loop stops there. A repeated field
     * overwrites the earlier value.
     */
    public static boolean mergeField(CodedReader reader, final SyncKeyEntry range, int field) throws ParseException{
        final boolean handled;

        switch(field){
            case 1:
                handled = true;
                range.start = reader.readInt32();
                break;
            case 2:
                handled = true;
                range.end = reader.readInt32();
                break;
            default:
                handled = false;
        }
        return handled;
    }
}
