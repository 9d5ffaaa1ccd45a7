/*
 * Carries the outcome of AmrFile.readChunk: a status code, the copied bytes, their count and the
 * next read position.
 */
package unnamed;

public final class AmrReadResult {
    public AmrReadResult(AmrFile amrfile) {
        resultCode = 0;
        data = null;
        length = 0;
        nextOffset = 0;
    }

    public int resultCode;
    public byte data[];
    public int length;
    public int nextOffset;
}
