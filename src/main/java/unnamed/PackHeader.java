/*
 * Frame header; totalLength is always the body length plus the fixed 16-byte header, with version
 * 1.
 */
package unnamed;

public final class PackHeader {

	public int totalLength;
	public short headerLength;
	public short version;
	public int command;
	public int sequence;

	public PackHeader(int sequence, int bodyLen, int command) {
		headerLength = 16;
		version = 1;
		totalLength = bodyLen + headerLength;
		this.command = command;
		this.sequence = sequence;
	}
}
