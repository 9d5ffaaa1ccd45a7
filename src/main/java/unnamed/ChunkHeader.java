/*
 * Holds one chunk descriptor made of an id, an optional name, a start index, an end index and a
 * total, and encodes it as tagged fields 1 to 5 through CodedSizes and CodedWriter. It is read
 * back one field at a time through parseField. getSerializedSize and writeTo must agree on which
 * fields appear: both always include the four ints, and both check hasName the same way.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChunkHeader extends AbstractMessage {
	private int id;

	private String name;
	/**
	 * Set by setName, including when field 2 is parsed; until then field 2 is neither counted nor
	 * written.
	 */
	private boolean hasName;

	private int startIndex;

	private int endIndex;

	private int total;

	public final ChunkHeader setId(int id) {
		this.id = id;
		return this;
	}

	public final ChunkHeader setName(String name) {
		this.name = name;
		this.hasName = true;
		return this;
	}

	public final ChunkHeader setStartIndex(int startIndex) {
		this.startIndex = startIndex;
		return this;
	}

	public final ChunkHeader setEndIndex(int endIndex) {
		this.endIndex = endIndex;
		return this;
	}

	public final ChunkHeader setTotal(int total) {
		this.total = total;
		return this;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getTotal() {
		return total;
	}

	public final int getSerializedSize() {
		int size = 0;

		size += CodedSizes.int32Size(1, this.id);

		if (this.hasName) {

			String sv = this.name;
			size += CodedSizes.stringSize(2, sv);
		}

		size += CodedSizes.int32Size(3, this.startIndex);
		size += CodedSizes.int32Size(4, this.endIndex);
		size += CodedSizes.int32Size(5, this.total);
		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		out.writeInt32(1, this.id);

		if (this.hasName) {
			out.writeString(2, this.name);
		}

		out.writeInt32(3, this.startIndex);

		out.writeInt32(4, this.endIndex);

		out.writeInt32(5, this.total);
	}

	/**
	 * Decodes a single field into m and returns false for any tag outside 1 to 5 without reading
	 * anything. Callers such as ChunkList.parseFrom treat that false as the signal to stop reading
	 * the nested message.
	 */
	public static boolean parseField(CodedReader in, ChunkHeader m, int tag)
	throws ParseException {
		boolean b = true;

		switch (tag) {
		default:
			b = false;
			break;

		case 1:
			{
				int i = in.readInt32();

				m.id = i;
				break;
			}

		case 2:
			{
				String sv = in.readString();

				m.setName(sv);
				break;
			}

		case 3:
			{
				int i = in.readInt32();

				m.startIndex = i;
				break;
			}

		case 4:
			{
				int i = in.readInt32();

				m.endIndex = i;
				break;
			}

		case 5:
			{
				int i = in.readInt32();

				m.total = i;
				break;
			}

		}

		return b;
	}

}
