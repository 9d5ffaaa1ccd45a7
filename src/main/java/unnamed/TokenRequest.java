/*
 * Builds a request from a nested Endpoint header and an optional token through chained setters,
 * then sizes and writes them as fields 1 and 2. The token is included only after setToken, and the
 * header must be set first.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message with a header and an optional token.
 */
public final class TokenRequest extends AbstractMessage implements Marker {
    private Endpoint header;
    private String token;
    private boolean hasToken;

    public static TokenRequest newInstance() {
        return new TokenRequest();
    }

    /**
     * Returns Marker, not TokenRequest, so a chain that continues after this call sees only the
     * Marker type.
     */
    public Marker setHeader(Endpoint v) {
        this.header = v;
        return this;
    }

    public TokenRequest setToken(String v) {
        this.token = v;
        this.hasToken = true;
        return this;
    }

    public int computeSerializedSize() {
        int size = 0;
        if (this.hasToken) {
            size += CodedSizes.stringSize(2, this.token);
        }
        size += CodedSizes.messageSize(1, this.header.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.header.computeSerializedSize());
        this.header.writeTo(writer);
        if (this.hasToken) {
            writer.writeString(2, this.token);
        }
    }
}
