/*
 * Stand-in for the Series 40 internal file system (com.nokia.mid.impl.jms): every system
 * directory is the JSR-75 private directory ("fileconn.dir.private").
 */
package com.nokia.mid.impl.jms.file;

public class FileSystem {
	private static final FileSystem fileSystem = new FileSystem();

	public static FileSystem getFileSystem() {
		return fileSystem;
	}

	public String getSystemFilePath(int id) {
		return System.getProperty("fileconn.dir.private");
	}
}
