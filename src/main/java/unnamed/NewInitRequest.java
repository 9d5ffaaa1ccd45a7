package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Request with a header, an optional token and two byte-data submessages. computeSize and writeTo
 * must cover exactly the same fields.
 */
public final class NewInitRequest extends AbstractMessage implements unnamed.Marker {
    private unnamed.Endpoint header;
    private String token;
    private boolean hasToken;
    private unnamed.ByteData detail;
    private ByteData extra;
    
    public static NewInitRequest create() {
        return new NewInitRequest();
    }
    
    public final Marker setHeader(unnamed.Endpoint value) {
        header = value;
        return this;
    }
    
    public final NewInitRequest setToken(String value) {
        token = value;
        hasToken = true;
        return this;
    }
    
    public final NewInitRequest setDetail(unnamed.ByteData value) {
        detail = value;
        return this;
    }
    
    public final NewInitRequest setExtra(unnamed.ByteData value) {
        extra = value;
        return this;
    }
    
    public final unnamed.ByteData getDetail() {
        return detail;
    }
    
    public final unnamed.ByteData getExtra() {
        return extra;
    }
    
    /**
     * header, detail and extra are dereferenced without checks, so all three must be set before
     * sizing or writing. The token counts only after setToken.
     */
    public final int computeSize() {
        int size = 0;
        if(hasToken) {
            size += CodedSizes.stringSize(2, token);
        }
        return size + CodedSizes.messageSize(1, header.computeSerializedSize()) + CodedSizes.messageSize(3, detail.computeSerializedSize()) + CodedSizes.messageSize(4, extra.computeSerializedSize());
    }
    
    public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        // Fields go out in field-number order 1 to 4. The token slot is absent when setToken was
        // never called.
        writer.writeMessage(1, header.computeSerializedSize());
        header.writeTo(writer);
        if(hasToken) {
            writer.writeString(2, token);
        }
        writer.writeMessage(3, detail.computeSerializedSize());
        detail.writeTo(writer);
        writer.writeMessage(4, extra.computeSerializedSize());
        extra.writeTo(writer);
    }
}
