/*
 * Holds two int32 values and a Blob. mergeFrom fills one field for each tag from 1 to 3 and
 * returns false for any other tag, which is how Bundle's per-entry loop knows to stop.
 * getSerializedSize and writeTo cover the same three fields in the same order.
 */
package unnamed;

@SuppressWarnings("cast")
public final class Range extends AbstractMessage
{

	// int32 start = 1;
	private int start;

	// int32 end = 2;
	private int end;
	public int getEnd() { return end; }

	// blob range = 3;
	private Blob range;
	public Blob getRange() { return range; }

	public final int getSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(1, start);
		size += CodedSizes.int32Size(2, end);
		size += CodedSizes.blobSize(3, range);
		return size;
	}

	public final void writeTo(CodedWriter output) {
		output.writeInt32(1, start);
		output.writeInt32(2, end);
		output.writeBlob(3, range);
	}

	public static boolean mergeFrom(CodedReader input,
			Range message, int tag) throws ParseException {
		switch (tag) {
		case 1: {
			// 'start'
			message.start = input.readInt32();
			break;
		}
		case 2: {
			// 'end'
			message.end = input.readInt32();
			break;
		}
		case 3: {
			Blob message0 = input.readBlob();
			message.range = message0;
			break;
		}
		default: { return false; }
		}
		return true;
	}

}
