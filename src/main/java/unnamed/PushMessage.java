/*
 * A push message that adds routing, timing, payload and display fields to the base sender,
 * recipient and id. parse fills the base fields first, then the fields of this class, from a JSON
 * object. write emits them to a DataOutput in the same fixed order after the base fields, so any
 * reader must consume them in exactly this sequence. The title, subtitle, type, icon and silent
 * fields are parsed only when the version counts as extended. They are always written, using null
 * or false when they were not parsed.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class PushMessage extends BaseMessage implements MessageSerializable, Routable {
	/**
	 * Channel that message was sent.
	 */
	private ChannelPath channel;
	/**
	 * Unique ID that identifies publisher.
	 */
	private ChannelAddress publisher;
	/**
	 * Application name.
	 */
	private String fromApp;

	/**
	 * Module name.
	 */
	private String fromMod;

	/**
	 * Module name.
	 */
	private String toMod;

	/**
	 * Application name.
	 */
	private String toApp;

	/**
	 * Message timestamp.
	 */
	private long timestamp;

	/**
	 * Message receipt id.
	 */
	private String receiptId;

	/**
	 * Message data.
	 */
	private ExtraData extra;

	/**
	 * Flag that determines if message should wakeup device.
	 */
	private boolean wakeup;

	/**
	 * Latest send time.
	 */
	private long sendAtLatest;

	// Resource
	private String resource;

	private String title = null;
	private String subtitle = null;
	private String type = null;
	private String iconUri = null;
	private boolean silent = false;

	public final ExtraData getExtra() {
		return extra;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final ChannelAddress getPublisher() {
		return publisher;
	}

	public final String getFromApp() {
		return fromApp;
	}

	public final String getTitle() {
		return title;
	}

	public final void parse(JsonObject json, int[] version) throws IOException,
			ParseException {
		super.parse(json, version);

		this.wakeup = json.get("wakeup").getAsBoolean();
		this.sendAtLatest = json.getLong("send_at_latest");
		extra = JsonObject.parseExtra(json);
		channel = new ChannelPath(json.get("channel_path").getAsString());
		fromApp = JsonObject.getString("from_app", json);
		timestamp = json.getLong("timestamp");
		String temp;
		// A missing publisher string leaves publisher null, and write passes that null to
		// AddressWriter unchanged.
		if ((temp = JsonObject
				.getString("publisher", json)) == null) {
			publisher = null;
		} else {
			publisher = new ChannelAddress(temp);
		}
		receiptId = JsonObject.getOptionalString(
				"receipt_id", json);
		fromMod = JsonObject.getString("from_mod", json);
		toMod = JsonObject.getString("to_mod", json);
		toApp = JsonObject.getString("to_app", json);
		resource = JsonObject.getString("resource", json);

		// Older versions skip these keys, so the display fields keep their defaults of null and
		// false.
		if (JsonObject.isExtendedVersion(version)) {
			title = JsonObject.getString("title", json);
			subtitle = JsonObject.getString("subtitle", json);
			type = JsonObject.getString("type", json);
			iconUri = JsonObject.getString("icon_uri", json);
			silent = json.get("silent").getAsBoolean();
		}
	}

	public final void write(DataOutput os) throws IOException {
		super.write(os);

		os.writeBoolean(wakeup);
		os.writeLong(sendAtLatest);
		ExtraData extra = this.extra;
		// The payload is written as a presence flag: false alone when absent, or true followed by
		// its name, value and type strings.
		if (extra == null) {
			os.writeBoolean(false);
		} else {
			os.writeBoolean(true);
			String name = extra.name;
			String value = extra.value;
			String type = extra.type;
			DataWriter.writeString(name, os);
			DataWriter.writeString(value, os);
			DataWriter.writeString(type, os);
		}
		// A null channel is written as a null string so the field count stays fixed.
		DataWriter.writeString(channel == null ? null : channel.toString(), os);
		DataWriter.writeString(fromApp, os);
		os.writeLong(timestamp);
		AddressWriter.write(os, publisher);
		DataWriter.writeString(receiptId, os);
		DataWriter.writeString(fromMod, os);
		DataWriter.writeString(toMod, os);
		DataWriter.writeString(toApp, os);
		DataWriter.writeString(resource, os);
		// These display fields are written regardless of version, so the stream layout never
		// depends on which version was parsed.
		DataWriter.writeString(title, os);
		DataWriter.writeString(subtitle, os);
		DataWriter.writeString(type, os);
		DataWriter.writeString(iconUri, os);
		os.writeBoolean(silent);
	}
}
