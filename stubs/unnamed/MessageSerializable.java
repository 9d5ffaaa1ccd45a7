/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a message read from JSON and written to a stream.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public interface MessageSerializable {
	void parse(JsonObject json, int[] version) throws IOException, ParseException;

	void write(DataOutput os) throws IOException;
}
