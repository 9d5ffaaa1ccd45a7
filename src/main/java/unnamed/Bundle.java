/*
 * Holds three int32 values and two lists of Range entries, and has no setters, so its fields are
 * filled only through mergeFrom. parseFrom reads one tag at a time and hands each to mergeFrom,
 * which either decodes the field and returns true or returns false so parseFrom can skip it.
 * getSerializedSize and writeTo walk the same fields in the same order (1, 2, 5, 3, 4), so the
 * reported size matches the bytes written.
 */
package unnamed;

@SuppressWarnings("cast")
public final class Bundle extends AbstractMessage
{

	// int32 start = 1;
	private int start;
	public int getStart() { return start; }

	// int32 limit = 2;
	private int limit;
	public int getLimit() { return limit; }


	// repeated Range ranges = 3;
	private LinkedList ranges = new LinkedList();
	public LinkedList getRanges() { return ranges; }

	// repeated Range excludes = 4;
	private LinkedList excludes = new LinkedList();
	public LinkedList getExcludes() { return excludes; }
	
	// int32 stride = 5;
	private int stride;

	public final int getSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(1, start);
		size += CodedSizes.int32Size(2, limit);
		size += CodedSizes.int32Size(5, stride);
		// The second argument 8 must stay equal to the one passed to writeRepeatedMessage for the
		// same field, or the reported size stops matching the output.
		size += CodedSizes.listSize(3, 8, ranges);
		size += CodedSizes.listSize(4, 8, excludes);
		return size;
	}

	public final void writeTo(CodedWriter output)
			throws java.io.UnsupportedEncodingException
	{
		output.writeInt32(1, start);
		output.writeInt32(2, limit);
		output.writeInt32(5, stride);
		output.writeRepeatedMessage(3, 8, ranges);
		output.writeRepeatedMessage(4, 8, excludes);
	}

	public static Bundle parseFrom(byte[] data)	throws ParseException
	{
		CodedReader input = new CodedReader(data, extensionRegistry);
		int tag = input.readTag();
		Bundle message = new Bundle();
		// Reading continues while readTag returns a positive tag; zero or less ends the message.
		while (tag > 0)
		{
			if (!mergeFrom(input, message, tag)) {
				input.skipField();
			}
			tag = input.readTag();
		}
		return message;
	}

	public static boolean mergeFrom(CodedReader input,
			Bundle message, int tag)
			throws ParseException
	{
		switch (tag) {
		case 1: {
			// 'start'
			message.start = input.readInt32();
			break;
		}

		case 2: {
			// 'limit'
			message.limit = input.readInt32();
			break;
		}
		case 3: {
			LinkedList messages =
					input.readRepeatedBytes(3);
			for (int i = 0; i < messages.size(); i++) {
				byte[] data0 = (byte[]) messages.get(i);
				Range message0 =
						new Range();
				CodedReader input0 = new CodedReader(
						data0, extensionRegistry);
				int tag0 = input0.readTag();
				// Fills the new Range until mergeFrom meets a tag it does not handle; that field
				// is not skipped here, so nothing after it in the entry is read.
				while (Range.mergeFrom(input0, message0, tag0)) {
					tag0 = input0.readTag();
				}
				// Entries are appended, so several occurrences of field 3 add to the list rather
				// than replace it.
				message.ranges.add(message0);
			}
			break;
		}
		case 4: {
			LinkedList messages =
					input.readRepeatedBytes(4);
			for (int i = 0; i < messages.size(); i++) {
				byte[] data0 = (byte[]) messages.get(i);
				Range message0 =
						new Range();
				CodedReader input0 = new CodedReader(
						data0, extensionRegistry);
				int tag0 = input0.readTag();
				while (Range.mergeFrom(input0, message0, tag0)) {
					tag0 = input0.readTag();
				}
				message.excludes.add(message0);
			}
			break;
		}
		case 5: {
			// 'stride'
			message.stride = input.readInt32();
			break;
		}
		default: { return false; }
		}
		return true;
	}
	
}
