package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Bypasses the field encoding: computeSize and writeTo are empty, and the bytes come only from
 * toByteArray.
 */
public final class DirectSendRequest extends AbstractMessage {
    private int sequence;
    private int flags;
    private ByteData payload;
    
    public DirectSendRequest() {
        sequence = 0;
        flags = 0;
        payload = null;
    }
    
    public final void setSequence(int value) {
        sequence = value;
    }
    
    public final void setFlags(int value) {
        flags = value;
    }
    
    public final void setPayload(ByteData value) {
        payload = value;
    }
    
    public final int computeSize() {
        return 0;
    }
    
    public final void writeTo(CodedWriter writer) {
    }
    
    /**
     * Layout is sequence and flags as 4-byte big-endian ints, then the raw payload bytes. For
     * example, sequence 1 and flags 0 start 00 00 00 01 00 00 00 00. payload must be set.
     */
    private byte[] serialize() {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            final DataOutputStream os = new DataOutputStream(output);
            os.writeInt(sequence);
            os.writeInt(flags);
            os.write(payload.toByteArray());
            os.close();
        }
        catch(IOException ex) {
            Logger.error("mm.bean.DirectSendRequest", "direct merge tail failed, err=" + ex.getMessage());
        }
        return output.toByteArray();
    }
    
    public final byte[] toByteArray() {
        Logger.debug("mm.bean.DirectSendRequest", "toByteArray ");
        Asserts.assertNonZero(sequence);
        return serialize();
    }
}
