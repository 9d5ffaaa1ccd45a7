/*
 * Wraps a single StringValue as nested field 1, always encoded with a length prefix taken from the
 * payload's own size.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class PayloadEnvelope extends AbstractMessage {

    /**
     * Must be set before getSerializedSize or writeTo, because both call into it.
     */
    private StringValue payload;

    public static PayloadEnvelope create(){
        return new PayloadEnvelope();
    }

    public final PayloadEnvelope setPayload(StringValue payload){
        this.payload = payload;
        return this;
    }

    public final int getSerializedSize(){
        int size = 0;

        size += CodedSizes.messageSize(1, payload.computeSerializedSize());
        return size;
    }

    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException{
        final int bytesNum = payload.computeSerializedSize();
        writer.writeMessageHeader(1, bytesNum);

        payload.writeTo(writer);
    }
}
