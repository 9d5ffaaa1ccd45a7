/*
 * Stand-in for the platform notifications API: the payload of a received push message.
 */
package unnamed;

import java.io.IOException;

public interface PushPayload {
	String getEncoding();

	String getType();

	String getData();

	void readData() throws IOException;
}
