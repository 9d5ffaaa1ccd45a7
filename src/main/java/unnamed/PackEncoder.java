/*
 * Serialises a body into the same 16-byte-header frame that PackDecoder reads. For example, a
 * 100-byte body gives 116 bytes. The body must not be null, because its length is read in the
 * constructor. toBytes returns null if writing fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PackEncoder {

	private PackHeader header;
	private byte[] body;

	public PackEncoder(int sequence, int cmd, byte[] body) {
		header = new PackHeader(sequence, body.length, cmd);
		this.body = body;
	}

	public final byte[] toBytes() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(header.totalLength);
			dos.writeShort(header.headerLength);
			dos.writeShort(header.version);
			dos.writeInt(header.command);
			dos.writeInt(header.sequence);
			dos.write(body);
			dos.close();
			return baos.toByteArray();
		} catch (IOException ioex) {
			return null;
		}
	}
}
