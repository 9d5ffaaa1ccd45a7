/*
 * Bundles an error's type, code, message, originating command id and an extra object for
 * listeners.
 */
package unnamed;

public final class ErrorInfo {
    public ErrorInfo(int errType, int errCode, String errMsg, int cmdId, Object obj) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.cmdId = cmdId;
        this.obj = obj;
    }

    /**
     * Builds a one-line description from the class name and the four scalar fields. obj is left
     * out.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getClass().getName());
        buffer.append((new StringBuffer(", errType=")).append(errType).toString());
        buffer.append((new StringBuffer(", errCode=")).append(errCode).toString());
        buffer.append((new StringBuffer(", errMsg")).append(errMsg).toString());
        buffer.append((new StringBuffer(", cmdId=")).append(cmdId).toString());
        return buffer.toString();
    }

    public int errType;
    public int errCode;
    public Object obj;
    private String errMsg;
    private int cmdId;
}
