/*
 * Stand-in for the Series 40 internal file output stream (com.nokia.mid.impl.jms); the file is
 * created when missing, and written at its end when append is set.
 */
package com.nokia.mid.impl.jms.file;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;

public class FileOutputStream extends OutputStream {
	private FileConnection fc;
	private OutputStream out;

	public FileOutputStream(File file, boolean append, boolean unused) {
		try {
			fc = file.open();
			if (!fc.exists()) fc.create();
			out = fc.openOutputStream(append ? fc.fileSize() : 0);
		} catch (Exception e) {
			out = null;
		}
	}

	public void write(int b) throws IOException {
		if (out == null) throw new IOException("file not open");
		out.write(b);
	}

	public void close() throws IOException {
		if (out != null) out.close();
		if (fc != null) fc.close();
	}
}
