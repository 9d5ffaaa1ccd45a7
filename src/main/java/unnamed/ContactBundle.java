/*
 * Holds a contact bundle message made of six nested sub-messages, an integer version, a list of
 * session records and two optional strings, and converts it to and from a tagged binary encoding.
 * computeSerializedSize and writeTo walk the same fields, so their totals must agree, and writeTo
 * emits each nested message as a size prefix followed by its body. parseFrom decodes a byte array
 * tag by tag and rebuilds each nested message from its byte chunk through that type's parseField.
 * The hasRemark and hasAvatarUrl flags are raised when parsing meets fields 9 and 10, and they
 * decide whether those strings are encoded again.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ContactBundle extends AbstractMessage implements Marker {
	private PageEntry profile;
	private StringValue owner;
	private StringValue friends;
	private StringValue groups;
	/**
	 * Session records from field 6; the constructor creates the list empty so parseFrom can append
	 * to it without a null check.
	 */
	private LinkedList entries;
	/**
	 * Field 5; it is passed to the writer on every call, so a bundle that never read a version
	 * encodes it as 0.
	 */
	private int version;
	private StringValue tags;
	private ByteData settings;
	private String remark;
	/**
	 * Set only by parseFrom when field 9 appears; it guards both the size term and the write, so
	 * remark is skipped unless it was read.
	 */
	private boolean hasRemark;
	private String avatarUrl;
	private boolean hasAvatarUrl;

	public ContactBundle() {
		this.entries = new LinkedList();
	}

	public final PageEntry getProfile() {
		return this.profile;
	}

	public final StringValue getOwner() {
		return this.owner;
	}

	public final StringValue getFriends() {
		return this.friends;
	}

	public final StringValue getGroups() {
		return this.groups;
	}

	public final LinkedList getEntries() {
		return this.entries;
	}

	public final StringValue getTags() {
		return this.tags;
	}

	public final ByteData getSettings() {
		return this.settings;
	}

	/**
	 * Adds up the encoded size of every field that writeTo emits. The terms come in a different
	 * order, but the total is the same. Each nested message is sized without a null check, so
	 * profile, owner, friends, groups, tags and settings must all be non-null.
	 */
	public final int computeSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(5, this.version);
		if (this.hasRemark) {
			size += CodedSizes.stringSize(9, this.remark);
		}
		if (this.hasAvatarUrl) {
			size += CodedSizes.stringSize(10, this.avatarUrl);
		}
		size += CodedSizes.messageSize(1, this.profile.computeSerializedSize());
		size += CodedSizes.messageSize(2, this.owner.computeSerializedSize());
		size += CodedSizes.messageSize(3, this.friends.computeSerializedSize());
		size += CodedSizes.messageSize(4, this.groups.computeSerializedSize());
		size += CodedSizes.listSize(6, 8, this.entries);
		size += CodedSizes.messageSize(7, this.tags.computeSerializedSize());
		size += CodedSizes.messageSize(8, this.settings.computeSerializedSize());
		return size;
	}

	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		// Fields go out in ascending field number. Each nested message is preceded by its computed
		// size, so a reader can cut out exactly its bytes.
		writer.writeMessageSize(1, this.profile.computeSerializedSize());
		this.profile.writeTo(writer);
		writer.writeMessageSize(2, this.owner.computeSerializedSize());
		this.owner.writeTo(writer);
		writer.writeMessageSize(3, this.friends.computeSerializedSize());
		this.friends.writeTo(writer);
		writer.writeMessageSize(4, this.groups.computeSerializedSize());
		this.groups.writeTo(writer);
		writer.writeInt32(5, this.version);
		writer.writeRepeated(6, 8, this.entries);
		writer.writeMessageSize(7, this.tags.computeSerializedSize());
		this.tags.writeTo(writer);
		writer.writeMessageSize(8, this.settings.computeSerializedSize());
		this.settings.writeTo(writer);
		if (this.hasRemark) {
			writer.writeString(9, this.remark);
		}
		if (this.hasAvatarUrl) {
			writer.writeString(10, this.avatarUrl);
		}
	}

	/**
	 * Reads tags until readTag yields zero or less. Each known field number fills one member, and
	 * any other number is skipped so the fields after it still line up.
	 */
	public static ContactBundle parseFrom(byte[] data) throws ParseException {
		CodedReader reader = new CodedReader(data, REGISTRY);
		int tag = reader.readTag();
		ContactBundle result = new ContactBundle();
		while (tag > 0) {
			boolean handled = true;
			switch (tag) {
				case 1:
					{
						// readRepeated returns the raw byte chunks for this field. Each chunk is
						// decoded into a fresh PageEntry, and profile is reassigned per chunk, so
						// the last chunk wins.
						LinkedList fields = reader.readRepeated(1);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							PageEntry object = new PageEntry();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							// parseField handles one tag per call and returns false when the chunk
							// is finished, which ends the loop.
							while (parsed) {
								retag = retag;
								parsed = PageEntry.parseField(retag, object, retag.readTag());
							}
							result.profile = object;
						}
					}
					break;
				case 2:
					{
						LinkedList fields = reader.readRepeated(2);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							StringValue object = new StringValue();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = StringValue.parseField(retag, object, retag.readTag());
							}
							result.owner = object;
						}
					}
					break;
				case 3:
					{
						LinkedList fields = reader.readRepeated(3);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							StringValue object = new StringValue();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = StringValue.parseField(retag, object, retag.readTag());
							}
							result.friends = object;
						}
					}
					break;
				case 4:
					{
						LinkedList fields = reader.readRepeated(4);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							StringValue object = new StringValue();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = StringValue.parseField(retag, object, retag.readTag());
							}
							result.groups = object;
						}
					}
					break;
				case 5:
					result.version = reader.readInt32();
					break;
				case 6:
					{
						LinkedList fields = reader.readRepeated(6);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							SessionRecord object = new SessionRecord();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = SessionRecord.parseField(retag, object, retag.readTag());
							}
							// Unlike the single-valued fields, each decoded SessionRecord is
							// appended, so repeated occurrences build up in arrival order.
							result.entries.add(object);
						}
					}
					break;
				case 7:
					{
						LinkedList fields = reader.readRepeated(7);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							StringValue object = new StringValue();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = StringValue.parseField(retag, object, retag.readTag());
							}
							result.tags = object;
						}
					}
					break;
				case 8:
					{
						LinkedList fields = reader.readRepeated(8);
						for (int i = 0; i < fields.size(); i++) {
							CodedReader retag = null;
							byte[] chunk = (byte[]) fields.get(i);
							ByteData object = new ByteData();
							retag = new CodedReader(chunk, REGISTRY);
							int state = 0;
							boolean parsed = true;
							while (parsed) {
								retag = retag;
								parsed = ByteData.parseField(retag, object, retag.readTag());
							}
							result.settings = object;
						}
					}
					break;
				case 9:
					result.remark = reader.readString();
					// Marks the string as present so computeSerializedSize and writeTo include
					// field 9.
					result.hasRemark = true;
					break;
				case 10:
					result.avatarUrl = reader.readString();
					result.hasAvatarUrl = true;
					break;
				default:
					handled = false;
					break;
			}
			// skipUnknown moves past the body of the unrecognized field; without it, the next
			// readTag would read body bytes as a tag.
			if (!handled) {
				reader.skipUnknown();
			}
			tag = reader.readTag();
		}
		return result;
	}
}
