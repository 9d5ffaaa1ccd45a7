/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: the connection to the platform's notifications service, which this platform does
 * not have: create() always fails.
 */
package unnamed;

import java.io.IOException;

public final class PushConnection {
	private StatusListener listener;

	private PushConnection() {
	}

	public static PushConnection create() throws IOException {
		throw new IOException("no notifications service");
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	public void close() {
		listener = null;
	}
}
