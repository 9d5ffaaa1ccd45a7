/*
 * Builds an outgoing message from a ChatroomSyncResponse (tag 1), an int (tag 2) and a ByteData
 * (tag 3) using chained setters. It has no parse path. measureSize predicts the byte count, and
 * serializeTo writes the fields in tag order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TransferRequest extends AbstractMessage {
    private ChatroomSyncResponse field1;
    private int field2;
    private ByteData field3;

    public static TransferRequest create() {
        return new TransferRequest();
    }

    @Override
    public final int measureSize() {
        int size = 0;
        // Sums field 2, then field 1, then field 3, while serializeTo writes 1, 2, 3; the order of
        // addition does not change the total. The int is counted even when zero.
        int sizeWithField2 = size + CodedSizes.int32Size(2, this.field2);
        int sizeWithField1 = sizeWithField2 + CodedSizes.messageSize(1, this.field1.getSerializedSize());
        return sizeWithField1 + CodedSizes.messageSize(3, this.field3.measureSize());
    }

    @Override
    public final void serializeTo(CodedWriter out) throws UnsupportedEncodingException {
        // field1 and field3 are dereferenced, so both must be set first. The tag-1 header uses
        // getSerializedSize because writeTo is the method that writes those bytes.
        out.writeMessageHeader(1, this.field1.getSerializedSize());
        this.field1.writeTo(out);
        out.writeInt(2, this.field2);
        out.writeMessageHeader(3, this.field3.measureSize());
        this.field3.serializeTo(out);
    }

    public final TransferRequest setField1(ChatroomSyncResponse value) {
        this.field1 = value;
        return this;
    }

    public final TransferRequest setField2(int value) {
        this.field2 = value;
        return this;
    }

    public final TransferRequest setField3(ByteData value) {
        this.field3 = value;
        return this;
    }

    public final ByteData getField3() {
        return this.field3;
    }

    public final TransferRequest setVersion(int value) {
        return setField2(value);
    }

    public final TransferRequest setConfig(ChatroomSyncResponse value) {
        return setField1(value);
    }

    public final TransferRequest setOptions(ByteData value) {
        return setField3(value);
    }

    public final ByteData getOptions() {
        return field3;
    }
}
