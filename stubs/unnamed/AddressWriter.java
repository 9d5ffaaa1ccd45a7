/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: a subscribed address (cancel() drops its subscription), and the read/write of
 * addresses.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public class AddressWriter {
	private boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public static void write(DataOutput os, ChannelAddress address) throws IOException {
		DataWriter.writeString(address == null ? null : address.toString(), os);
	}

	public static ChannelAddress readAddress(String key, JsonObject json) throws ParseException {
		String s = JsonObject.getString(key, json);
		return s == null ? null : new ChannelAddress(s);
	}
}
