/*
 * Pairs a ByteData and a StringValue as nested messages 1 and 2, each written as a writeMessage
 * header followed by that message's own bytes. Neither part has a presence flag, so
 * getSerializedSize and writeTo expect both to be set. parseField fills them from nested byte
 * payloads.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class DataPair extends AbstractMessage {
	private ByteData first;

	private StringValue second;

	public final ByteData getFirst() {
		return first;
	}

	public final StringValue getSecond() {
		return second;
	}

	public final int getSerializedSize() {
		int size = 0;

		int size0 = this.first.getSerializedSize();
		size += CodedSizes.messageSize(1, size0);

		size0 = this.second.getSerializedSize();
		size += CodedSizes.messageSize(2, size0);

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		// The size is computed again here rather than cached, and it must equal what first.writeTo
		// emits next.
		out.writeMessage(1, this.first.getSerializedSize());
		this.first.writeTo(out);

		out.writeMessage(2, this.second.getSerializedSize());
		this.second.writeTo(out);
	}

	public static boolean parseField(CodedReader in, DataPair m, int tag)
	throws ParseException {
		boolean b = true;

		switch (tag) {
		default:
			b = false;
			break;

		case 1:
			{
				LinkedList fv = in.readRepeatedBytes(1);

				for (int i = 0; i < fv.size(); i++) {
					byte[] sb = (byte[])fv.get(i);

					ByteData sm = new ByteData();
					CodedReader sin = new CodedReader(sb, registry);
					// nested fields are read until one is not recognised
					boolean more = true;
					while (more) {
						more = ByteData.parseField(sin, sm, sin.readTag());
					}
					// Assigned on each pass, so when field 1 occurs more than once the last
					// payload wins.
					m.first = sm;
				}
				break;
			}

		case 2:
			{
				LinkedList fv = in.readRepeatedBytes(2);

				for (int i = 0; i < fv.size(); i++) {
					byte[] sb = (byte[])fv.get(i);

					StringValue sm = new StringValue();
					CodedReader sin = new CodedReader(sb, registry);
					boolean more = true;
					while (more) {
						more = StringValue.parseField(sin, sm, sin.readTag());
					}
					m.second = sm;
				}
				break;
			}

		}

		return b;
	}
}
