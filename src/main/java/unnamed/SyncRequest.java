/*
 * Decodes and re-encodes a request holding a PageEntry header that is always written, string and
 * int32 fields, and three optional nested messages: a RecordList, a Bundle and a Descriptor.
 * parseFrom assigns every field and sets its has-flag, and getSerializedSize and writeTo then
 * count and emit only the flagged fields plus the header. Field number 9 has no case, so tag 9 is
 * skipped like any unknown tag. Each nested field is decoded by handing its byte array to the
 * nested type's own field parser.
 */
package unnamed;

@SuppressWarnings("cast")
public final class SyncRequest extends AbstractMessage implements Marker
{

	// PageEntry header = 1 (always written)
	private PageEntry header;
	public PageEntry getHeader() { return header; }

	// optional string name = 2;
	private boolean hasName;
	private java.lang.String name;
	public java.lang.String getName() { return name; }

	// optional string label = 3;
	private boolean hasLabel;
	/**
	 * label, footer and weight are set only by parseFrom; footer and weight have no accessor, so
	 * they are only carried through writeTo.
	 */
	private java.lang.String label;

	// optional int32 count = 4;
	private boolean hasCount;
	private int count;
	public int getCount() { return count; }

	// optional string label2 = 5;
	private boolean hasLabel2;
	private java.lang.String label2;
	public java.lang.String getLabel2() { return label2; }

	// optional string summary = 6;
	private boolean hasSummary;
	private java.lang.String summary;
	public java.lang.String getSummary() { return summary; }

	// optional RecordList details = 7;
	private boolean hasDetails;
	private RecordList details;
	public RecordList getDetails() { return details; }

	// optional Bundle settings = 8;
	private boolean hasSettings;
	/**
	 * Decoded from field 8 with Bundle.mergeFrom; hasSettings becomes true only if at least one
	 * entry was parsed.
	 */
	private Bundle settings;
	public Bundle getSettings() { return settings; }

	// optional string description = 10;
	private boolean hasDescription;
	private java.lang.String description;
	public java.lang.String getDescription() { return description; }

	// optional int32 priority = 11;
	private boolean hasPriority;
	private int priority;
	public int getPriority() { return priority; }

	// optional string footer = 12;
	private boolean hasFooter;
	private java.lang.String footer;

	// optional int32 weight = 13;
	private boolean hasWeight;
	private int weight;

	// optional Descriptor extras = 14;
	private boolean hasExtras;
	private Descriptor extras;
	public Descriptor getExtras() { return extras; }


	/**
	 * Totals the same set of fields that writeTo emits, in a different order. header is used
	 * without a check, so a request parsed without field 1 throws NullPointerException here.
	 */
	public final int getSerializedSize() {
		int size = 0;
		if (hasName) {
			size += CodedSizes.stringSize(2, name);
		}
		if (hasLabel) {
			size += CodedSizes.stringSize(3, label);
		}
		if (hasCount) {
			size += CodedSizes.int32Size(4, count);
		}
		if (hasLabel2) {
			size += CodedSizes.stringSize(5, label2);
		}
		if (hasSummary) {
			size += CodedSizes.stringSize(6, summary);
		}
		if (hasDescription) {
			size += CodedSizes.stringSize(10, description);
		}
		if (hasPriority) {
			size += CodedSizes.int32Size(11, priority);
		}
		if (hasFooter) {
			size += CodedSizes.stringSize(12, footer);
		}
		if (hasWeight) {
			size += CodedSizes.int32Size(13, weight);
		}
		size += CodedSizes.messageSize(1, header.getSerializedSize());
		if (hasDetails) {
			size += CodedSizes.messageSize(7, details.getSerializedSize());
		}
		if (hasSettings) {
			size += CodedSizes.messageSize(8, settings.getSerializedSize());
		}
		if (hasExtras) {
			size += CodedSizes.messageSize(14, extras.getSerializedSize());
		}
		return size;
	}

	/**
	 * Emits fields in ascending number, starting with the header. Each nested message is preceded
	 * by its size, which must equal what getSerializedSize counted for it.
	 */
	public final void writeTo(CodedWriter output)
			throws java.io.UnsupportedEncodingException {
		output.writeMessageHeader(1, header.getSerializedSize());
		header.writeTo(output);
		if (hasName) {
			output.writeString(2, name);
		}
		if (hasLabel) {
			output.writeString(3, label);
		}
		if (hasCount) {
			output.writeInt32(4, count);
		}
		if (hasLabel2) {
			output.writeString(5, label2);
		}
		if (hasSummary) {
			output.writeString(6, summary);
		}
		if (hasDetails) {
			output.writeMessageHeader(7, details.getSerializedSize());
			details.writeTo(output);
		}
		if (hasSettings) {
			output.writeMessageHeader(8, settings.getSerializedSize());
			settings.writeTo(output);
		}
		if (hasDescription) {
			output.writeString(10, description);
		}
		if (hasPriority) {
			output.writeInt32(11, priority);
		}
		if (hasFooter) {
			output.writeString(12, footer);
		}
		if (hasWeight) {
			output.writeInt32(13, weight);
		}
		if (hasExtras) {
			output.writeMessageHeader(14, extras.getSerializedSize());
			extras.writeTo(output);
		}
	}

	/**
	 * Builds a request from one complete byte array using the shared extensionRegistry; fields
	 * that are absent keep their Java defaults and their flags stay false.
	 */
	public static SyncRequest parseFrom(byte[] data)
			throws ParseException {
		CodedReader input = new CodedReader(
				data, extensionRegistry);
		// The loop ends once readTag returns zero or less.
		int tag = input.readTag();
		SyncRequest request = new SyncRequest();
		while (tag > 0) {
			switch (tag) {
			// Every PageEntry in the list is decoded and assigned in turn, so only the last one
			// survives; an empty list leaves header unchanged.
			case 1: {
				LinkedList messages =
						input.readRepeatedBytes(1);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					PageEntry message0 =
							new PageEntry();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					// Stops at the first tag that parseField does not accept, without skipping it.
					while (PageEntry.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					request.header = message0;
				}
				break;
			}			
			case 2: {
				// 'name'
				request.name = input.readString();
				request.hasName = true;
				break;
			}			
			case 3: {
				// 'label'
				request.label = input.readString();
				request.hasLabel = true;
				break;
			}			
			case 4: {
				// 'count'
				request.count = input.readInt32();
				request.hasCount = true;
				break;
			}			
			case 5: {
				// 'label2'
				request.label2 = input.readString();
				request.hasLabel2 = true;
				break;
			}			
			case 6: {
				// 'summary'
				request.summary = input.readString();
				request.hasSummary = true;
				break;
			}			
			case 7: {
				LinkedList messages =
						input.readRepeatedBytes(7);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					RecordList message0 =
							new RecordList();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					while (RecordList.parseField(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					request.details = message0;
					// Because the flag is set only inside the loop, an empty list leaves details
					// absent.
					request.hasDetails = true;
				}
				break;
			}			
			case 8: {
				LinkedList messages =
						input.readRepeatedBytes(8);
				for (int i = 0; i < messages.size(); i++) {
					byte[] data0 = (byte[]) messages.get(i);
					Bundle message0 =
							new Bundle();
					CodedReader input0 = new CodedReader(
							data0, extensionRegistry);
					int tag0 = input0.readTag();
					// Bundle supplies mergeFrom rather than parseField, with the same contract of
					// returning true while it handles a tag; an unknown tag ends the loop.
					while (Bundle.mergeFrom(
							input0, message0, tag0)) {
						tag0 = input0.readTag();
					}
					request.settings = message0;
					request.hasSettings = true;
				}
				break;
			}			
			case 10: {
				// 'description'
				request.description = input.readString();
				request.hasDescription = true;
				break;
			}			
			case 11: {
				// 'priority'
				request.priority = input.readInt32();
				request.hasPriority = true;
				break;
			}			
			case 12: {
				// 'footer'
				request.footer = input.readString();
				request.hasFooter = true;
				break;
			}			
			case 13: {
				// 'weight'
				request.weight = input.readInt32();
				request.hasWeight = true;
				break;
			}			
			case 14: {
				LinkedList messages =
						input.readRepeatedBytes(14);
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
					request.extras = message0;
					// As with details and settings, the last decoded Descriptor wins when several
					// arrive.
					request.hasExtras = true;
				}
				break;
			}			
			// Any tag without a case, including 9 and numbers above 14, is skipped so parsing
			// continues with the next field.
			default: {
				input.skipField();
				break;
			}
			} // End of switch (tag)
			tag = input.readTag();
		}
		return request;
	}

	/**
	 * Returns null when field 3 was never parsed.
	 */
	public java.lang.String getLabel() {
		return label;
	}
}
