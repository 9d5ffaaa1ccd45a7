/*
 * Wraps an open file connection and its output stream. Writes go through the stream, reads reopen
 * the file for input, and close flushes and releases both. Each method does nothing, or returns 0
 * or null, once the connection is null, and close sets it to null.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;

public class FileStream {

	FileConnection connection ; 
	OutputStream stream;
	
	public void write(byte buf[]) {
		
		if (connection == null) {
			return ;
		}
		try {
			stream.write(buf);
		} catch (Exception e) {
		 
		}
	}

	public void close() {
		if (connection == null) {
			return ;
		}

		try {
			stream.flush();
			stream.close();
			stream = null;
			connection.close();
			connection = null;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("FileUtil", "close steam fail=" +e.getMessage());
			FileUtil.closeQuietly(connection);
			connection = null;
		}
	}

	public int size() {
	    	if (connection == null)
			return 0;
		try {
			return (int) connection.fileSize();
		} catch (Exception e) {
		}
		return 0;
	}

	  	
	public byte[] read(int skip, int numBytes) {

		if (connection == null) {
			return null;
		}
		if (numBytes <= 0) {
			return null;
		}

		try {
			byte buff[] = null;
			// Flushed first so bytes written earlier are in the file when it is read again.
			stream.flush();
			buff = new byte[numBytes];
			InputStream instream = connection.openInputStream();
			instream.skip(skip);
			// A single read may fill fewer than numBytes; the rest of buff then stays zero.
			instream.read(buff);
			instream.close();
			return buff;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("FileUtil", "read stream fail=" +e.getMessage());
		}

		return null;
	}
  
	public FileStream(FileConnection connection, OutputStream stream) {
		this.connection = connection;
		this.stream = stream;
	}
}
