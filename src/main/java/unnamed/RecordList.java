/*
 * Holds a count and a list of LabelledText items as field 1 and repeated field 2. parseFrom feeds
 * each top-level tag to parseField and skips the field whenever parseField reports it unknown, so
 * both entry points share one decoding switch.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class RecordList extends AbstractMessage {
	private int count;

	private LinkedList items = new LinkedList();

	public final int getCount() {
		return count;
	}

	public final LinkedList getItems() {
		return items;
	}

	public final int getSerializedSize() {
		int size = 0;

		size += CodedSizes.int32Size(1, this.count);

		size += CodedSizes.listSize(2, 8, this.items);

		return 0 + size;
	}

	public final void writeTo(CodedWriter out)
	throws UnsupportedEncodingException {
		out.writeInt32(1, this.count);

		out.writeRepeated(2, 8, this.items);
	}

	public static boolean parseField(CodedReader in, RecordList m, int tag)
	throws ParseException {
		boolean b = true;

		switch (tag) {
		default:
			b = false;
			break;

		case 1:
			{
				int i = in.readInt32();

				m.count = i;
				break;
			}

		case 2:
			{
				LinkedList fv = in.readRepeatedBytes(2);

				// Items from every field-2 occurrence are appended in arrival order rather than
				// replacing earlier ones.
				for (int i = 0; i < fv.size(); i++) {
					byte[] sb = (byte[])fv.get(i);

					LabelledText sm = new LabelledText();
					CodedReader sin = new CodedReader(sb, RecordList.registry);
					// nested fields are read until one is not recognised
					boolean more = true;
					while (more) {
						more = LabelledText.parseField(sin, sm, sin.readTag());
					}

					m.items.add(sm);
				}

				break;
			}

		}

		return b;
	}

	public static RecordList parseFrom(byte[] b)
	throws ParseException {
		CodedReader in = new CodedReader(b, registry);

		int tag = in.readTag();

		RecordList m = new RecordList();

		while (tag > 0) {
			// parseField reads nothing for a tag it does not know, so skipField consumes that
			// field here before the next readTag.
			if (!RecordList.parseField(in, m, tag)) {
				in.skipField();
			}

			tag = in.readTag();
		}

		return m;
	}

}
