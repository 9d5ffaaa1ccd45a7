/*
 * Reads one framed packet from a stream. The 16-byte header holds a 4-byte total length, a 2-byte
 * header length, a 2-byte version, a 4-byte command and a 4-byte sequence, followed by the body.
 * readFrom returns false unless the header length is 16, the version is 1 and the body length is
 * not negative. It then reads the body in chunks of at most 8192 bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class PackDecoder {

	private PackHeader header;
	private byte[] body;
	private int readOffset;

	public PackDecoder() {
		header = new PackHeader(0, 0, 0);
		body = new byte[0];
		readOffset = 0;
	}

	public final int getTotalLength() {
		return header.totalLength;
	}

	public final byte[] getBody() {
		return body;
	}

	public final PackHeader getHeader() {
		return header;
	}

	public final int getReadOffset() {
		return readOffset;
	}

	public final boolean readFrom(DataInputStream dataInput) throws IOException {
		// The header fields are overwritten before validation, so after a false return the header
		// holds partly read values.
		header.totalLength = dataInput.readInt();
		header.headerLength = dataInput.readShort();
		header.version = dataInput.readShort();
		if (header.headerLength != 16 || header.version != 1) {
			return false;
		}

		header.command = dataInput.readInt();
		header.sequence = dataInput.readInt();
		int bodyLen = header.totalLength - header.headerLength;
		if (bodyLen < 0) {
			return false;
		}

		if (header.command == 1000000010) {
			Logger.reset();
			// For command 1000000010, event 449 is posted with this decoder and the queued request
			// with the same sequence, which may be null.
			EventCenter.postEvent(449, this, NetGlobals.packQueue.findBySeq(header.sequence));
		}

		ByteArrayOutputStream received = new ByteArrayOutputStream(bodyLen > 8192 ? 8192 : bodyLen);
		byte[] chunk = new byte[8192];
		// For example, a total length of 20000 gives a body of 19984 bytes, read as 8192, 8192 and
		// 3600, and readOffset ends at 19984.
		int readChunkSize = bodyLen - readOffset > 8192 ? 8192 : bodyLen - readOffset;

		while (readOffset < bodyLen) {
			dataInput.readFully(chunk, 0, readChunkSize);
			received.write(chunk, 0, readChunkSize);
			readOffset += readChunkSize;
			readChunkSize = bodyLen - readOffset > 8192 ? 8192 : bodyLen - readOffset;
		}
		body = received.toByteArray();

		// The recorded size includes the 16 header bytes.
		TrafficStats.recordReceived(header.totalLength);
		return true;
	}

	public final int getReceiveSize() {
		return getReadOffset();
	}

	public final int length() {
		return getTotalLength();
	}
}
