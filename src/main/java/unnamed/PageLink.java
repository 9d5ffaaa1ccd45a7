/*
 * Wraps one nested StringValue target as field 1, built through newInstance and setTarget and
 * written by writeTo. target must be set before the message is sized or written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Message holding a single target address.
 */
public final class PageLink extends AbstractMessage {
    private StringValue target;

    public static PageLink newInstance() {
        return new PageLink();
    }

    public PageLink setTarget(StringValue v) {
        this.target = v;
        return this;
    }

    public int computeSerializedSize() {
        int size = 0;
        // The total is the framing of field 1 around the target's own encoded size.
        size += CodedSizes.messageSize(1, this.target.computeSerializedSize());
        return size;
    }

    public void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, this.target.computeSerializedSize());
        this.target.writeTo(writer);
    }
}
