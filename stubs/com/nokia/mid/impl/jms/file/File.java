/*
 * Stand-in for the Series 40 internal file handle (com.nokia.mid.impl.jms), over a JSR-75
 * FileConnection. Like the original it throws no checked exceptions: failures read as absent.
 */
package com.nokia.mid.impl.jms.file;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class File {
	final String url;

	private File(String url) {
		this.url = url;
	}

	public static File getFile(String path) {
		return new File(path.startsWith("file:") ? path : "file:///" + path);
	}

	FileConnection open() throws java.io.IOException {
		return (FileConnection) Connector.open(url, Connector.READ_WRITE);
	}

	public boolean exists() {
		try {
			FileConnection fc = open();
			boolean exists = fc.exists();
			fc.close();
			return exists;
		} catch (Exception e) {
			return false;
		}
	}

	public void delete() {
		try {
			FileConnection fc = open();
			fc.delete();
			fc.close();
		} catch (Exception e) {
		}
	}
}
