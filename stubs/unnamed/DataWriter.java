/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a nullable string on a stream (a presence flag, then the UTF text).
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class DataWriter {
	public static void writeString(String s, DataOutput os) throws IOException {
		os.writeBoolean(s != null);
		if (s != null) {
			os.writeUTF(s);
		}
	}
}
