package unnamed;

import java.io.UnsupportedEncodingException;

public final class Tally extends AbstractMessage implements Marker {

	private int count;

	private boolean hasCount;

	private PageEntry details;

	public final PageEntry getDetails() {
		return details;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * details is only set by parseFrom from field 1; without it, this method and writeTo fail.
	 * count counts only when field 2 was read.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (hasCount) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(2, count);
			i1 = j1;
		}

		int k1 = i1;
		int l1 = 0;
		l1 += CodedSizes.messageSize(1, details.computeSerializedSize());
		i1 = l1;
		k1 += l1;
		i1 = k1;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, details.computeSerializedSize());
		details.writeTo(writer);
		if (hasCount) {

			int j = 2;
			int k = count;
			int j_ = j;
			int k_ = k;
			writer.writeInt(j_, k_);
		}
	}

	public static Tally parseFrom(byte data[])
			throws ParseException {
		CodedReader reader = new CodedReader(data, readOptions);
		CodedReader in = reader;
		CodedReader in2 = reader;
		int tag = reader.readTag();
		Tally message = new Tally();
		// Tags are matched as field numbers. Reading stops once readTag returns 0 or less, and
		// other fields are skipped.
		for (; tag > 0; tag = in.readTag()) {
			int j1 = tag;
			Tally x = message;
			CodedReader x_ = in;
			boolean flag = true;
			switch (j1) {
			case 1: 
				LinkedList list6 = x_.readBytesList(1);
				for (int i = 0; i < list6.size(); i++) {
					byte bytes[] = (byte[]) list6.get(i);
					PageEntry pageEntry = new PageEntry();
					CodedReader in3 = new CodedReader(bytes,
							Tally.readOptions);
					int tag2 = 0;
					boolean flag2 = true;
					while (flag2) {
						tag2 = in3.readTag();
						flag2 = PageEntry.parseField(in3, pageEntry,
								tag2);
					}
					PageEntry y = pageEntry;
					Tally x7 = x;
					// Each entry replaces details, so the last one is kept.
					x.details = pageEntry;
				}
				break;
			case 2: 
				int a5 = x_.readInt();
				x.count = a5;
				// hasCount marks count as present, so it is written back even when the value read
				// is 0.
				x.hasCount = true;
				break;
			default:
				flag = false;
				break;
			}
			if (!flag) {
				x_.skipField();
			}
			in = x_;
		}
		return message;
	}
}
