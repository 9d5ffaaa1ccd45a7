/*
 * Encodes a sync record holding a sequence number, two embedded StringValue messages, flags, a
 * timestamp, and an optional label and checksum. Sequence, headerList, bodyList, flags and
 * timestamp are always sized and written; label and checksum are included only when their flags
 * are set. parseField applies one tag at a time, for a caller that loops over a reader.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

final public class SyncRecord extends AbstractMessage
{
    /**
     * sequence, flags and timestamp have no has-flag, so they are always encoded, as 0 when
     * nothing has set them.
     */
    private int sequence;

    private StringValue headerList;
    private StringValue bodyList;
    private int flags;
    private String label;
    private boolean hasLabel;
    private int timestamp;

    private int checksum;
    private boolean hasChecksum;

    public final int getSequence() {
        return this.sequence;
    }

    public final StringValue getHeaderList() {
        return this.headerList;
    }

    public final StringValue getBodyList() {
        return this.bodyList;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final int getTimestamp() {
        return this.timestamp;
    }

    public final int getSerializedSize() {
        int withHeader;
        final int size = ((((0 + CodedSizes.int32Size(1, this.sequence)) + CodedSizes.int32Size(4, this.flags)) + (this.hasLabel ? CodedSizes.stringSize(5, this.label) : 0)) + CodedSizes.int32Size(6, this.timestamp)) + (this.hasChecksum ? CodedSizes.int32Size(7, this.checksum) : 0);

        // headerList and bodyList are used without a null check here and in writeTo. Both must be
        // non-null before sizing or writing, or a NullPointerException follows.
        final int headerSize = this.headerList.getSerializedSize();
        // Each embedded message adds messageSize for its field number and its own size, mirroring
        // the header and body that writeTo emits.
        withHeader = (size + CodedSizes.messageSize(2, headerSize));

        final int bodySize = this.bodyList.getSerializedSize();
        return (withHeader + CodedSizes.messageSize(3, bodySize));
    }

    public final void writeTo(final CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt(1, this.sequence);

        // The size is computed first so the header for field 2 can carry the nested length. Field
        // 3 repeats the same pattern.
        final int serializedSize = this.headerList.getSerializedSize();
        output.writeMessageHeader(2, serializedSize);
        this.headerList.writeTo(output);

        final int serializedSize2 = this.bodyList.getSerializedSize();
        output.writeMessageHeader(3, serializedSize2);
        this.bodyList.writeTo(output);

        output.writeInt(4, this.flags);
        if (this.hasLabel) {
            output.writeString(5, this.label);
        }

        output.writeInt(6, this.timestamp);
        if (this.hasChecksum) {
            output.writeInt(7, this.checksum);
        }

    }

    /**
     * Applies one field to output and returns true when the tag is recognized, or false for an
     * unknown tag, leaving the caller to decide what to do with that field. A repeated scalar
     * field keeps the later value.
     */
    public static boolean parseField(final CodedReader input, final SyncRecord output, final int tag) throws ParseException
    {
        boolean b = true;
        switch (tag) {
            case 1:
                output.sequence = input.readInt();
                return b;

            case 2:
                // Each byte array from readBytesList is parsed into a new StringValue until
                // StringValue.parseField returns false. Every pass replaces headerList, so the
                // last entry is kept, and an empty list leaves headerList unchanged.
                final LinkedList headerItems = input.readBytesList(2);
                for (int i = 0; i < headerItems.size(); ++i) {
                    final byte[] headerBytes = (byte[]) headerItems.get(i);
                    final StringValue header = new StringValue();
                    final CodedReader headerInput = new CodedReader(headerBytes, SyncRecord.registry);
                    // reads fields until the embedded message ends
                    for (boolean more = true; more; more = StringValue.parseField(headerInput, header, headerInput.readTag())) {
                    }
                    output.headerList = header;
                }
                return b;

            case 3:
                final LinkedList bodyItems = input.readBytesList(3);
                for (int i = 0; i < bodyItems.size(); ++i) {
                    final byte[] bodyBytes = (byte[]) bodyItems.get(i);
                    final StringValue body = new StringValue();
                    final CodedReader bodyInput = new CodedReader(bodyBytes, SyncRecord.registry);
                    // reads fields until the embedded message ends
                    for (boolean more = true; more; more = StringValue.parseField(bodyInput, body, bodyInput.readTag())) {
                    }
                    output.bodyList = body;
                }
                return true;

            case 4:
                output.flags = input.readInt();
                return b;

            case 5:
                output.label = input.readString();
                output.hasLabel = b;
                return b;

            case 6:
                output.timestamp = input.readInt();
                return b;

            case 7:
                output.checksum = input.readInt();
                output.hasChecksum = b;
                return b;

            default:
                return false;
        }
    }
}
