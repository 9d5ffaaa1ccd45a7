/*
 * Adds tagged fields to DataBuffer: each field begins with a varint tag whose low four bits are a
 * type code and whose higher bits are the field number. Writers emit type 7 for length-prefixed
 * bytes and strings, and type 5 for varint ints. readTag decodes a tag and remembers its type in
 * tagType, so skipField can then step over the value of an unrecognised field.
 */
package unnamed;

public final class TaggedBuffer extends DataBuffer
{
    private int tagType = 0;

    public TaggedBuffer()
    {
    }

    public TaggedBuffer(boolean countOnly)
    {
        super(countOnly);
    }

    public TaggedBuffer(int size)
    {
        super(size);
    }

    public TaggedBuffer(byte[] buffer)
    {
        super(buffer);
    }

    public final int readTag()
    {
        int tag = super.readVarInt();
        tagType = tag & 0xF;
        // Tag 0x25 decodes to field 2 with type 5.
        int fieldNum = tag >> 4;

        return fieldNum;
    }

    public final boolean skipField()
    {
        // Always returns true; when nothing can be skipped, the method throws instead.
        boolean skipped = true;

        if (tagType < 0)
        {
            Logger.error("DataSerial", "skip unknow field data type=" + tagType);
            throw new IllegalStateException("skipField error type=" + tagType);
        }

        // Types 1 to 4 skip fixed widths of 1, 2, 4 and 8 bytes, 5 and 6 skip a varint, and 7 and
        // 8 skip a varint length plus that many bytes; any other code skips nothing.
        switch (tagType)
        {
            case 1:
                super.skipBytes(1);
                break;
            case 2:
                super.skipBytes(2);
                break;
            case 3:
                super.skipBytes(4);
                break;
            case 4:
                super.skipBytes(8);
                break;
            case 5:
                super.readVarInt();
                break;
            case 6:
                super.readVarLong();
                break;
            case 7:
                int len = super.readVarInt();
                super.skipBytes(len);
                break;
            case 8:
            {
                int skipLen = super.readVarInt();
                super.skipBytes(skipLen);
                break;
            }
        }

        // Resetting to -1 makes a second skipField without a readTag in between throw.
        tagType = -1;
        return skipped;
    }

    public final void writeTaggedBytes(int fieldNumber, byte[] data)
    {
        if (data == null) return;

        int tag = 7;
        // Field 3 gives tag (3 << 4) | 7 = 55, which fits in a single varint byte.
        tag = (fieldNumber << 4) | tag;

        super.writeVarInt(tag);
        super.writeBytes(data);
    }

    public final void writeTaggedString(int fieldNumber, String data)
    {
        if (data == null) return;

        int tag = 7;
        tag = (fieldNumber << 4) | tag;

        super.writeVarInt(tag);
        super.writeString(data);
    }

    public final void writeTaggedInt(int fieldNumber, int data)
    {
        int tag = 5; // int 类型
        tag = (fieldNumber << 4) | tag;

        super.writeVarInt(tag);
        // Values above 127, and any negative value, take more than one byte; negatives always take
        // five.
        super.writeVarInt(data);
    }

    public final int readFieldNumber()
    {
        // Same as readTag, so it also sets tagType for a following skipField.
        return readTag();
    }
}
