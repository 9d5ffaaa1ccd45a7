/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: an address (publisher, sender, receiver), compared by its text.
 */
package unnamed;

public final class ChannelAddress {
	private final String address;

	public ChannelAddress(String address) {
		this.address = address;
	}

	public String toString() {
		return address;
	}

	public boolean equals(Object o) {
		return o instanceof ChannelAddress && address.equals(((ChannelAddress) o).address);
	}

	public int hashCode() {
		return address.hashCode();
	}
}
