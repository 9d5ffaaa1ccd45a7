package unnamed;

import java.io.UnsupportedEncodingException;

public final class Response extends AbstractMessage implements Marker {

	private PageEntry page;

	private LinkedList records = new LinkedList();

	private int revision;

	public final PageEntry getPage() {
		return page;
	}

	public final LinkedList getRecords() {
		return records;
	}

	/**
	 * page is only set by parseFrom from field 1. A Response without it fails here and in writeTo.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(2, revision);
			i1 = j1;
		}

		int k1 = i1;
		int l1 = 0;
		l1 += CodedSizes.messageSize(1, page.computeSerializedSize());
		int n2 = l1;
		n2 += CodedSizes.listSize(3, 8, records);
		i1 = n2;
		k1 += n2;
		i1 = k1;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, page.computeSerializedSize());
		page.writeTo(writer);
		if (true) {

			int l2 = 2;
			int i3 = revision;
			int i3_ = l2;
			writer.writeInt(i3_, i3);
		}

		int j = 3;
		int k = 8;
		LinkedList linkedList = records;
		int j_ = j;
		int k_ = k;

		writer.writeList(j_, k_, linkedList);
	}

	public static Response parseFrom(byte data[])
			throws ParseException {
		CodedReader reader = new CodedReader(data, readOptions);
		CodedReader in = reader;
		CodedReader in2 = reader;
		int tag = reader.readTag();
		Response message = new Response();
		// Tags are matched as field numbers. Reading stops once readTag returns 0 or less, and
		// fields with other numbers are skipped.
		for (; tag > 0; tag = in.readTag()) {
			int j1 = tag;
			Response x = message;
			CodedReader x_ = in;
			boolean flag = true;
			switch (j1) {
			case 1: 
				LinkedList list7 = x_.readBytesList(1);
				// Each entry is parsed into a new PageEntry with its own reader. The last entry
				// wins.
				for (int i = 0; i < list7.size(); i++) {
					byte bytes[] = (byte[]) list7.get(i);
					PageEntry pageEntry = new PageEntry();
					CodedReader in3 = new CodedReader(bytes, Response.readOptions);
					int tag2 = 0;
					boolean flag2 = true;
					while (flag2) {
						tag2 = in3.readTag();
						flag2 = PageEntry.parseField(in3, pageEntry,
								tag2);
					}
					PageEntry y = pageEntry;
					Response x2 = x;
					x.page = pageEntry;
				}
				break;
			case 2: 
				int a7 = x_.readInt();
				Response x9;
				x9 = x;
				x.revision = a7;
				break;
			case 3: 
				// Unlike page, records accumulate: every entry returned is appended in order,
				// after any already in the list.
				LinkedList list8 = x_.readBytesList(3);
				for (int i2 = 0; i2 < list8.size(); i2++) {
					byte bytes2[] = (byte[]) list8.get(i2);
					SyncRecord syncRecord = new SyncRecord();
					CodedReader in4 = new CodedReader(bytes2, Response.readOptions);
					int tag3 = 0;
					boolean flag3 = true;
					// Fields are read until SyncRecord.parseField returns false.
					while (flag3) {
						tag3 = in4.readTag();
						flag3 = SyncRecord.parseField(in4, syncRecord,
								tag3);
					}
					SyncRecord syncRecord2 = syncRecord;
					Response x2_ = x;
					x.records.add(syncRecord);
				}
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
