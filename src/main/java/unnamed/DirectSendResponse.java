package unnamed;

public final class DirectSendResponse extends AbstractMessage {
    private long value;
    
    public DirectSendResponse() {
        // The default of 7 holds only for an instance not produced by parseFrom.
        value = 7L;
    }
    
    public final long getValue() {
        return value;
    }
    
    public final int computeSize() {
        return 0;
    }
    
    public final void writeTo(CodedWriter writer) {
    }
    
    public static DirectSendResponse parseFrom(final byte[] data) {
        // Null input yields null after logging, so callers must check the result.
        if(data == null) {
            Logger.error("mm.bean.DirectSendResponse", "Parse data failed!!");
            return null;
        }
        // Big-endian value built from the first four bytes
        long value = 0L;
        // Needs at least 4 bytes, else ArrayIndexOutOfBoundsException. Later bytes are ignored.
        // Bytes 00 00 01 02 give 258.
        for(int i = 0;i < 4; i++) {
            value <<= 8;
            // Masking stops a byte such as 0xFF from sign-extending to -1. The result stays within
            // 0 to 4294967295.
            value ^= (long)(data[i] & 0xFF);
        }
        final DirectSendResponse response = new DirectSendResponse();
        response.value = value;
        return response;
    }
}
