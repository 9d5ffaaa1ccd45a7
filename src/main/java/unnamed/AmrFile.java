/*
 * Reads and writes an AMR voice file that begins with the six-byte AMR_HEADER. Callers write it
 * chunk by chunk with a running offset: offset 0 creates the file with the header, and any other
 * offset appends. Reads take a position counted from the end of the header. The whole file is
 * loaded into fileData on the first read and cached until clear().
 */
package unnamed;

public final class AmrFile {
    // AMR file magic: "#!AMR\n"
    private static byte AMR_HEADER[] = {
        35, 33, 65, 77, 82, 10
    };
    private String filePath;
    private byte fileData[];

    public AmrFile(String filePath) {
        this.filePath = "";
        fileData = null;
        this.filePath = filePath;
    }

    /**
     * Drops the cached bytes so the next readChunk loads the file again and sees anything written
     * since.
     */
    public final void clear() {
        fileData = null;
    }

    /**
     * Result codes are -3 for a negative position, -2 if the file can't be loaded, -1 on an
     * exception and 0 otherwise. Example: with 10000 bytes after the header, position 6000 returns
     * 4000 bytes and nextOffset 10000, and position 10000 returns null data, length 0 and code 0.
     */
    public final AmrReadResult readChunk(int position, int maxsize) {
        AmrReadResult result = new AmrReadResult(this);
        if (position < 0) {
            result.resultCode = -3;
            return result;
        }
        if (fileData == null) {
            fileData = FileUtil.readBytes(filePath);
        }
        if (fileData == null) {
            result.resultCode = -2;
            return result;
        }

        try {
        	// Skips the header, so position 0 maps to the first audio byte at index 6.
        	int offset = position + AMR_HEADER.length;
            AmrFile amrfile = this;
            
        	int offset2 = offset;
            // chunks are read in fixed blocks of 6000 bytes
            int size = 6000;
            byte ret[] = null;
            if (amrfile.fileData != null && size > 0) {
                if (offset2 + size > amrfile.fileData.length) {
                    size = amrfile.fileData.length - offset2;
                }
                if (size > 0) {
                    ret = new byte[size];
                    System.arraycopy(amrfile.fileData, offset2, ret, 0, size);
                }
            }

            result.data = ret;
            result.length = result.data != null ? result.data.length : 0;
            // Works out to position + length, the value to pass to the next call.
            result.nextOffset = offset + result.length - AMR_HEADER.length;
        } catch (Exception e) {
            Logger.error("AmrFileOperator", (new StringBuffer("read amr=")).append(filePath).append(",exception=:").append(e.toString()).toString());
            result.resultCode = -1;
            return result;
        }

        result.resultCode = 0;
        return result;
    }

    public final int write(byte data[], int datalen, int offset) {
        Logger.reset();
        if (offset == 0) {
            // first chunk: prepend the AMR header and create the file
            try {
            	byte buff[] = new byte[datalen + AMR_HEADER.length];
                System.arraycopy(AMR_HEADER, 0, buff, 0, AMR_HEADER.length);
                System.arraycopy(data, 0, buff, AMR_HEADER.length, datalen);
                FileUtil.writeFile(filePath, buff);
            } catch( Exception e) {
                e.printStackTrace();
                return -2;
            }
        } else{
            FileUtil.appendBytes(filePath, data);
        }
        // The returned value is the offset for the next chunk, so a caller can chain calls by
        // passing each result back in.
        return datalen + offset;
    }



}
