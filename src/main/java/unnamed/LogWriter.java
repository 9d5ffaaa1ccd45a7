/*
 * Writes each log message as a modified-UTF string to a data stream and flushes it, but only while
 * the writing flag is set.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class LogWriter {

	private static final String[] PORT_NAME = { "comPort" };

	private DataOutputStream out;
	private boolean isWriting;

	public final void writeLog(String message) {
		if (!isWriting) {
			return;
		}
		try {
			out.writeUTF(message);
			out.flush();
		} catch (IOException e) {
			System.err.println("Failed to write log data. " + e);
		}
	}
}
