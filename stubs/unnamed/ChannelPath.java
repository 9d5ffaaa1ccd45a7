/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a channel path, compared by its text.
 */
package unnamed;

public final class ChannelPath {
	private final String path;

	public ChannelPath(String path) {
		this.path = path;
	}

	public String toString() {
		return path;
	}

	public boolean equals(Object o) {
		return o instanceof ChannelPath && path.equals(((ChannelPath) o).path);
	}

	public int hashCode() {
		return path.hashCode();
	}
}
