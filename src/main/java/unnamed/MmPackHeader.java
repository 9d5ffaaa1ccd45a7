/*
 * Holds the header fields of one protocol packet, which MmPacker fills before framing a request
 * and while parsing a response. Every setter except setPackType stores its argument exactly as
 * given. The array setters keep the caller's reference, so later changes to that array show
 * through the getters.
 */
package unnamed;

public final class MmPackHeader {

	/**
	 * Starts at 0, the value unpackResponse treats as success.
	 */
	private int returnCode = 0;
	private int sessionId;
	/**
	 * packRequest fills this from its commandID argument.
	 */
	private short protocolVersion;
	private byte payload[];
	private byte initVector[];
	private short cmdId;
	private short compressAlgorithm;
	private short cryptAlgorithm;
	/**
	 * Length of the body before compression; unpackResponse passes it to decompress as the
	 * expected size.
	 */
	private int originalLength;
	/**
	 * Length of the body after compression but before encryption, so it can differ from the size
	 * of the encrypted body.
	 */
	private int bodyLength;
	private int packType;

	public MmPackHeader() {
	}

	public final int getReturnCode() {
		return returnCode;
	}

	public final void setReturnCode(int i) {
		returnCode = i;
	}

	public final int getSessionId() {
		return sessionId;
	}

	public final void setSessionId(int i) {
		sessionId = i;
	}

	public final short getProtocolVersion() {
		return protocolVersion;
	}

	public final void setProtocolVersion(short s) {
		protocolVersion = s;
	}

	public final byte[] getPayload() {
		return payload;
	}

	public final void setPayload(byte data[]) {
		payload = data;
	}

	public final byte[] getInitVector() {
		return initVector;
	}

	public final void setInitVector(byte data[]) {
		initVector = data;
	}

	public final short getCmdId() {
		return cmdId;
	}

	public final void setCmdId(short s) {
		cmdId = s;
	}

	public final short getCompressAlgorithm() {
		return compressAlgorithm;
	}

	public final void setCompressAlgorithm(short s) {
		compressAlgorithm = s;
	}

	public final short getCryptAlgorithm() {
		return cryptAlgorithm;
	}

	public final void setCryptAlgorithm(short s) {
		cryptAlgorithm = s;
	}

	public final int getOriginalLength() {
		return originalLength;
	}

	public final void setOriginalLength(int i) {
		originalLength = i;
	}

	public final int getBodyLength() {
		return bodyLength;
	}

	public final void setBodyLength(int i) {
		bodyLength = i;
	}

	// The pack type is always 102, whatever is passed
	public final void setPackType(int i) {
		packType = 102;
	}

	public final int getPackType() {
		return packType;
	}
}
