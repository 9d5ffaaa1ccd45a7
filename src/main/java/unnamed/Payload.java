package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One op-log record: a local change queued in ImageStorage and sent as a command of the next sync
 * (cmd 26). data holds the fields in order, each int as 4 big-endian bytes and each String as
 * DataOutput.writeUTF (null written as "").
 */
public class Payload {
	public final int cmdId;
	public final byte[] data;

	public Payload(int cmdId, byte[] data) {
		this.cmdId = cmdId;
		this.data = data;
	}

	Payload(int cmdId, Object[] fields) {
		this(cmdId, encode(fields));
	}

	private static byte[] encode(Object[] fields) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i] instanceof Integer) {
					out.writeInt(((Integer) fields[i]).intValue());
				} else {
					out.writeUTF(fields[i] == null ? "" : (String) fields[i]);
				}
			}
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		return bytes.toByteArray();
	}
}
