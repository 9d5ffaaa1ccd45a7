/*
 * Carries a status int and an ordered list of ChunkHeader entries, written as field 1 and repeated
 * field 2. parseFrom walks the top-level tags until readTag returns zero or less and skips unknown
 * fields. Each field-2 payload is decoded into a new ChunkHeader and appended to entries.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChunkList extends AbstractMessage {
	private int status;

	private LinkedList entries = new LinkedList();

	public final ChunkList setStatus(int status) {
		this.status = status;
		return this;
	}

	public final ChunkList setEntries(LinkedList entries) {
		this.entries = entries;
		return this;
	}

	public final LinkedList getEntries() {
		return entries;
	}

	public final int getSerializedSize() {
		int size = 0;

		size += CodedSizes.int32Size(1, this.status);

		size += CodedSizes.listSize(2, 8, this.entries);

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		out.writeInt32(1, this.status);

		out.writeRepeated(2, 8, this.entries);
	}

	public static ChunkList parseFrom(byte[] b)
	throws ParseException {
		CodedReader in = new CodedReader(b, ChunkList.registry);

		int tag = in.readTag();

		ChunkList m = new ChunkList();

		while (tag > 0) {
			switch (tag) {
			default:
				in.skipField();
				break;

			case 1:
				{
					int i = in.readInt32();

					m.status = i;
					break;
				}

			case 2:
				{
					LinkedList fv = in.readRepeatedBytes(2);

					// Every field-2 occurrence is added, so entries that arrive in several groups
					// all accumulate in order.
					for (int i = 0; i < fv.size(); i++) {
						byte[] sb = (byte[])fv.get(i);

						ChunkHeader sm = new ChunkHeader();
						CodedReader sin = new CodedReader(sb, ChunkList.registry);
						// nested fields are read until one is not recognised
						boolean more = true;
						while (more) {
							more = ChunkHeader.parseField(sin, sm, sin.readTag());
						}

						m.entries.add(sm);
					}

					break;
				}

			}

			tag = in.readTag();
		}

		return m;
	}

	/**
	 * Writes the given value into status; the class has no separate count field.
	 */
	public final ChunkList setCount(int count) {
		return setStatus(count);
	}
}
