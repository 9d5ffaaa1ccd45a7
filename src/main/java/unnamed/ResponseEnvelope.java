/*
 * Decodes and re-encodes a response made of two nested messages that are always written and eleven
 * optional fields. Each optional field pairs its value with a has-flag that parseFrom sets when
 * the field arrives, and getSerializedSize and writeTo include a field only when its flag is set.
 * The header and owner messages carry no flag and are always counted and written, so both must be
 * present before either method runs. parseFrom is the only place the fields are assigned.
 */
package unnamed;

@SuppressWarnings("cast")
public final class ResponseEnvelope extends AbstractMessage implements Marker
{

	// PageEntry header = 1 (always written)
	private PageEntry header;
	public PageEntry getHeader() { return header; }

	// optional string name = 2;
	private boolean hasName;
	private java.lang.String name;
	public java.lang.String getName() { return name; }

	// ByteData owner = 3 (always written)
	private ByteData owner;
	public ByteData getOwner() { return owner; }

	// optional int32 status = 4;
	private boolean hasStatus;
	private int status;

	// optional int32 errorCode = 5;
	private boolean hasErrorCode;
	private int errorCode;

	// optional string message = 6;
	private boolean hasMessage;
	private java.lang.String message;

	// optional int32 version = 7;
	private boolean hasVersion;
	private int version;

	// optional string reason = 8;
	private boolean hasReason;
	private java.lang.String reason;

	// optional Address address = 9;
	private boolean hasAddress;
	/**
	 * The declared type is StringValue; parseFrom decodes field 9 with StringValue.parseField.
	 */
	private StringValue address;

	// optional ByteData data = 10;
	private boolean hasData;
	private ByteData data;

	// optional ByteData extra = 11;
	private boolean hasExtra;
	private ByteData extra;

	// optional Descriptor descriptor = 12;
	private boolean hasDescriptor;
	private Descriptor descriptor;

	// optional int32 count = 13;
	private boolean hasCount;
	private int count;
	public int getCount() { return count; }

	/**
	 * Adds up only the fields that writeTo emits. The order of the additions differs from writeTo,
	 * but only the total matters, so a field added to one method must be added to the other with
	 * the same guard.
	 */
	public final int getSerializedSize() {
		int size = 0;
		if (hasName) {
			size += CodedSizes.stringSize(2, name);
		}
		if (hasStatus) {
			size += CodedSizes.int32Size(4, status);
		}
		if (hasErrorCode) {
			size += CodedSizes.int32Size(5, errorCode);
		}
		if (hasMessage) {
			size += CodedSizes.stringSize(6, message);
		}
		if (hasVersion) {
			size += CodedSizes.int32Size(7, version);
		}
		if (hasReason) {
			size += CodedSizes.stringSize(8, reason);
		}
		if (hasCount) {
			size += CodedSizes.int32Size(13, count);
		}
		// header and owner are used without a null check, so an envelope parsed from input that
		// lacked field 1 or 3 throws NullPointerException here.
		size += CodedSizes.messageSize(1, header.getSerializedSize());
		size += CodedSizes.messageSize(3, owner.getSerializedSize());
		if (hasAddress) {
			size += CodedSizes.messageSize(9, address.getSerializedSize());
		}
		if (hasData) {
			size += CodedSizes.messageSize(10, data.getSerializedSize());
		}
		if (hasExtra) {
			size += CodedSizes.messageSize(11, extra.getSerializedSize());
		}
		if (hasDescriptor) {
			size += CodedSizes.messageSize(12, descriptor.getSerializedSize());
		}
		return size;
	}

	/**
	 * Writes fields in ascending field number, from the header first to count last.
	 */
	public final void writeTo(CodedWriter output)
			throws java.io.UnsupportedEncodingException {
		// Each nested message is preceded by a header carrying its size, which is computed again
		// here, so the nested object must not change between getSerializedSize and writeTo.
		output.writeMessageHeader(1, header.getSerializedSize());
		header.writeTo(output);
		if (hasName) {
			output.writeString(2, name);
		}
		output.writeMessageHeader(3, owner.getSerializedSize());
		owner.writeTo(output);
		if (hasStatus) {
			output.writeInt32(4, status);
		}
		if (hasErrorCode) {
			output.writeInt32(5, errorCode);
		}
		if (hasMessage) {
			output.writeString(6, message);
		}
		if (hasVersion) {
			output.writeInt32(7, version);
		}
		if (hasReason) {
			output.writeString(8, reason);
		}
		if (hasAddress) {
			output.writeMessageHeader(9, address.getSerializedSize());
			address.writeTo(output);
		}
		if (hasData) {
			output.writeMessageHeader(10, data.getSerializedSize());
			data.writeTo(output);
		}
		if (hasExtra) {
			output.writeMessageHeader(11, extra.getSerializedSize());
			extra.writeTo(output);
		}
		if (hasDescriptor) {
			output.writeMessageHeader(12, descriptor.getSerializedSize());
			descriptor.writeTo(output);
		}
		if (hasCount) {
			output.writeInt32(13, count);
		}
	}

	public static ResponseEnvelope parseFrom(byte[] data)
			throws ParseException {
		CodedReader input = new CodedReader(
				data, extensionRegistry);
		// Tags are handled until readTag returns zero or less.
		int tag = input.readTag();
		ResponseEnvelope envelope = new ResponseEnvelope();
		while (tag > 0) {
			switch (tag) {
			case 1: {
				// Each byte array in the list is decoded into a fresh PageEntry and assigned to
				// header, so when several arrive the last one wins; an empty list leaves header as
				// it was.
				LinkedList messages =
						input.readRepeatedBytes(1);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					PageEntry message0 =
							new PageEntry();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					// The inner loop stops at the first tag that parseField rejects and does not
					// skip it, so later fields in that nested entry are not read.
					while (PageEntry.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.header = message0;	
				}
				break;
			}
			case 2: {
				// 'name'
				envelope.name = input.readString();
				envelope.hasName = true;
				break;
			}
			case 3: {
				LinkedList messages =
						input.readRepeatedBytes(3);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					ByteData message0 =
							new ByteData();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (ByteData.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.owner = message0;
				}
				break;
			}
			case 4: {
				// 'status'
				envelope.status = input.readInt32();
				envelope.hasStatus = true;
				break;
			}
			case 5: {
				// 'errorCode'
				envelope.errorCode = input.readInt32();
				envelope.hasErrorCode = true;
				break;
			}
			case 6: {
				// 'message'
				envelope.message = input.readString();
				envelope.hasMessage = true;
				break;
			}
			case 7: {
				// 'version'
				envelope.version = input.readInt32();
				envelope.hasVersion = true;
				break;
			}
			case 8: {
				// 'reason'
				envelope.reason = input.readString();
				envelope.hasReason = true;
				break;
			}
			case 9: {
				LinkedList messages =
						input.readRepeatedBytes(9);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					StringValue message0 =
							new StringValue();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (StringValue.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.address = message0;
					// The flag is set inside the loop, so an empty list for field 9 leaves
					// hasAddress false and address unset.
					envelope.hasAddress = true;
				}
				break;
			}			
			case 10: {
				LinkedList messages =
						input.readRepeatedBytes(10);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					ByteData message0 =
							new ByteData();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (ByteData.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.data = message0;
					envelope.hasData = true;
				}
				break;
			}			
			case 11: {
				LinkedList messages =
						input.readRepeatedBytes(11);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					ByteData message0 =
							new ByteData();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (ByteData.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.extra = message0;
					envelope.hasExtra = true;
				}
				break;
			}			
			case 12: {
				LinkedList messages =
						input.readRepeatedBytes(12);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					Descriptor message0 =
							new Descriptor();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (Descriptor.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					envelope.descriptor = message0;
					envelope.hasDescriptor = true;
				}
				break;
			}
			case 13: {
				// 'count'
				envelope.count = input.readInt32();
				envelope.hasCount = true;
				break;
			}			
			// Tags that no case matches, such as numbers above 13, are passed to skipField rather
			// than failing the parse.
			default: {
				input.skipField();
				break;
			}
			} // End of switch (tag)
			tag = input.readTag();
		}
		return envelope;
	}

}
