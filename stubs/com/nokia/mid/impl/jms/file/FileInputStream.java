/*
 * Stand-in for the Series 40 internal file input stream (com.nokia.mid.impl.jms); an unreadable
 * file reads as empty.
 */
package com.nokia.mid.impl.jms.file;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.file.FileConnection;

public class FileInputStream extends InputStream {
	private FileConnection fc;
	private InputStream in;

	public FileInputStream(File file) {
		try {
			fc = file.open();
			in = fc.openInputStream();
		} catch (Exception e) {
			in = null;
		}
	}

	public int read() throws IOException {
		return in == null ? -1 : in.read();
	}

	public void close() throws IOException {
		if (in != null) in.close();
		if (fc != null) fc.close();
	}
}
