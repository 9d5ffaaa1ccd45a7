/*
 * Plain holder for a result code, message, flag and data, with zero or null defaults.
 */
package unnamed;

public final class NetResult {

    public int resultCode = 0;
    public String message = null;
    public int flag = 0;
    public byte[] data = null;

    public NetResult() {
    }
}
