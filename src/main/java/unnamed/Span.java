package unnamed;

import java.io.UnsupportedEncodingException;

public final class Span extends AbstractMessage implements Marker {

	private int receivedLength;

	private PageEntry details;

	private String note;

	private boolean hasNote;

	private int totalLength;

	public final PageEntry getDetails() {
		return details;
	}

	public final int getTotalLength() {
		return totalLength;
	}

	public final int getReceivedLength() {
		return receivedLength;
	}

	/**
	 * details is only set by parseFrom. totalLength and receivedLength always count, even at 0. note counts only
	 * when field 4 was read.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(2, totalLength);
			i1 = j1;
		}
		int k1 = i1;
		k1 += CodedSizes.int32Size(3, receivedLength);
		i1 = k1;
		if (hasNote) {
			String str1 = note;
			int l1 = i1;
			int i2_ = 4;
			String string = str1;
			l1 += CodedSizes.stringSize(i2_, string);
			i1 = l1;
		}

		int n2 = i1;
		n2 += CodedSizes.messageSize(1, details.computeSerializedSize());
		i1 = n2;
		i2 = i1;
		return i1;
	}

	/**
	 * Fields are written in number order, 1 to 4.
	 */
	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, details.computeSerializedSize());
		details.writeTo(writer);
		if (true) {

			int j1 = 2;
			int k1 = totalLength;
			int j1_ = j1;
			int k1_ = k1;
			writer.writeInt(j1_, k1_);
		}

		int j1 = 3;
		int k1 = receivedLength;
		int j1_ = j1;
		int k1_ = k1;

		writer.writeInt(j1_, k1_);

		if (hasNote) {
			String str1 = note;
			int j1_2 = 4;
			String string = str1;
			int j1_2_ = j1_2;
			writer.writeString(j1_2_, string);
		}
	}

	public static Span parseFrom(byte data[])
			throws ParseException {
		CodedReader reader = new CodedReader(data, readOptions);
		CodedReader in = reader;
		CodedReader in2 = reader;
		int tag = reader.readTag();
		Span message = new Span();
		// Tags are matched as field numbers. Reading stops once readTag returns 0 or less, and
		// other fields are skipped.
		for (; tag > 0; tag = in.readTag()) {
			int j1 = tag;
			Span x = message;
			CodedReader x_ = in;
			boolean flag = true;
			switch (j1) {
			case 1: 
				LinkedList list7 = x_.readBytesList(1);
				for (int i = 0; i < list7.size(); i++) {
					byte bytes[] = (byte[]) list7.get(i);
					PageEntry pageEntry = new PageEntry();
					CodedReader in3 = new CodedReader(bytes, readOptions);
					int tag2 = 0;
					boolean flag2 = true;
					while (flag2) {
						tag2 = in3.readTag();
						flag2 = PageEntry.parseField(in3, pageEntry,
								tag2);
					}
					PageEntry y = pageEntry;
					Span x2 = x;
					// Each entry replaces details, so the last one is kept.
					x.details = pageEntry;
				}
				break;
			case 2: 
				int a4 = x_.readInt();
				Span x4;
				x4 = x;
				x.totalLength = a4;
				break;
			case 3: 
				int a6 = x_.readInt();
				Span x6;
				x6 = x;
				x.receivedLength = a6;
				break;
			case 4: 
				// hasNote is set on read, so the note is written back even when it is empty.
				x.note = x_.readString();
				x.hasNote = true;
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
