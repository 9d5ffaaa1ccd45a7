package unnamed;

import java.io.UnsupportedEncodingException;

public final class SyncKeyBuf extends AbstractMessage {

	private int revision;

	private LinkedList items = new LinkedList();

	public static SyncKeyBuf create() {
		return new SyncKeyBuf();
	}

	public final SyncKeyBuf setRevision(int revision) {
		this.revision = revision;
		return this;
	}

	/**
	 * This keeps the given list itself, not a copy, so later changes by the caller show up in the
	 * next size and write.
	 */
	public final SyncKeyBuf setItems(LinkedList items) {
		this.items = items;
		return this;
	}

	public final LinkedList getItems() {
		return items;
	}

	/**
	 * revision always counts. items follow as field 2, with the same arguments as writeList in
	 * writeTo.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(1, revision);
			i1 = j1;
		}

		int k1 = i1;
		int l1 = 0;
		l1 += CodedSizes.listSize(2, 8, items);
		i1 = l1;
		k1 += l1;
		i1 = k1;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true) {

			int j = 1;
			int k = revision;
			int j_ = j;
			int k_ = k;
			writer.writeInt(j_, k_);
		}

		int j = 2;
		int k = 8;
		LinkedList linkedList = items;
		int j_ = j;
		int k_ = k;

		writer.writeList(j_, k_, linkedList);
	}

	/**
	 * Tags are matched as field numbers. Reading stops once readTag returns 0 or less, and other
	 * fields are skipped.
	 */
	public static SyncKeyBuf parseFrom(byte data[])
			throws ParseException {
		CodedReader reader = new CodedReader(data, readOptions);
		CodedReader in = reader;
		CodedReader in2 = reader;
		int tag = reader.readTag();
		SyncKeyBuf message = new SyncKeyBuf();
		for (; tag > 0; tag = in.readTag()) {
			int j1 = tag;
			SyncKeyBuf x = message;
			CodedReader x_ = in;
			boolean flag = true;
			switch (j1) {
			case 1: 
				int a4 = x_.readInt();
				SyncKeyBuf x6;
				x6 = x;
				x.revision = a4;
				break;
			case 2: 
				// Each entry becomes a new SyncKeyEntry, filled by mergeField until it returns false.
				// It is then appended after any items already present.
				LinkedList list5 = x_.readBytesList(2);
				for (int i = 0; i < list5.size(); i++) {
					byte bytes[] = (byte[]) list5.get(i);
					SyncKeyEntry range3 = new SyncKeyEntry();
					CodedReader in3 = new CodedReader(bytes, readOptions);
					int tag2 = 0;
					boolean flag2 = true;
					while (flag2) {
						tag2 = in3.readTag();
						flag2 = SyncKeyEntry.mergeField(in3, range3,
								tag2);
					}
					SyncKeyEntry y = range3;
					SyncKeyBuf x7 = x;
					x.items.add(range3);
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
