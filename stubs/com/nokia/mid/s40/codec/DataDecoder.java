/*
 * Stand-in for the Series 40 service message decoder (com.nokia.mid.s40.codec); reads what
 * DataEncoder writes and fails with an IOException on any other shape.
 */
package com.nokia.mid.s40.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DataDecoder {
	private final DataInputStream in;

	public DataDecoder(String format, byte[] data, int offset, int length) {
		in = new DataInputStream(new ByteArrayInputStream(data, offset, length));
	}

	private String expect(int tag) throws IOException {
		int got = in.readByte();
		if (got != tag) throw new IOException("tag " + got + ", expected " + tag);
		return in.readUTF();
	}

	public void getStart(int tag) throws IOException {
		expect(tag);
	}

	public String getString(int tag) throws IOException {
		expect(tag);
		return in.readUTF();
	}

	public boolean getBoolean() throws IOException {
		in.readByte();
		in.readUTF();
		return "true".equals(in.readUTF());
	}

	public void getEnd(int tag) throws IOException {
		if (in.readByte() != DataEncoder.END || in.readByte() != tag) {
			throw new IOException("end of " + tag + " expected");
		}
	}
}
