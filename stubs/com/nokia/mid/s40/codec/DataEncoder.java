/*
 * Stand-in for the Series 40 service message encoder (com.nokia.mid.s40.codec). Items are written
 * as tag byte, name and (for values) text, with DataOutput's modified UTF-8; DataDecoder reads the
 * same form.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataEncoder {
	static final int END = 0;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public DataEncoder(String format) {
	}

	public void putStart(int tag, String name) throws IOException {
		out.writeByte(tag);
		out.writeUTF(name);
	}

	public void put(int tag, String name, String value) throws IOException {
		putStart(tag, name);
		out.writeUTF(value);
	}

	public void putEnd(int tag, String name) throws IOException {
		out.writeByte(END);
		out.writeByte(tag);
	}

	public byte[] getData() throws IOException {
		return bytes.toByteArray();
	}
}
