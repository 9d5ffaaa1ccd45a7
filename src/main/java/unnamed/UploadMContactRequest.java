package unnamed;

import java.io.UnsupportedEncodingException;

public final class UploadMContactRequest extends AbstractMessage implements Marker {

	private int mode;

	private String label;

	private boolean hasLabel;

	private LinkedList extras = new LinkedList();

	private Endpoint header;

	private int priority;

	private LinkedList records = new LinkedList();

	private String name;

	private boolean hasName;

	public static UploadMContactRequest create() {
		return new UploadMContactRequest();
	}

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final UploadMContactRequest setName(String name) {
		this.name = name;
		hasName = true;
		return this;
	}

	// the argument is not used; the mode is always set to 1
	public final UploadMContactRequest activate(int active) {
		mode = 1;
		return this;
	}

	public final UploadMContactRequest setLabel(String label) {
		this.label = label;
		hasLabel = true;
		return this;
	}

	public final UploadMContactRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	/**
	 * This keeps the given list itself, not a copy, so later changes by the caller show up in the
	 * next write.
	 */
	public final UploadMContactRequest setRecords(LinkedList records) {
		this.records = records;
		return this;
	}

	/**
	 * This must cover exactly what writeTo emits. header, records and extras always count, as do
	 * mode, priority and a constant 0 as field 7. name and label count only when flagged. header
	 * must be set.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (hasName) {
			String str1 = name;
			int j1 = i1;
			int k1 = 2;
			String string = str1;
			j1 += CodedSizes.stringSize(k1, string);
			i1 = j1;
		}
		int l1 = i1;
		l1 += CodedSizes.int32Size(3, mode);
		i1 = l1;
		if (hasLabel) {
			String str1 = label;
			int i2_ = i1;
			int j2 = 4;
			String string = str1;
			i2_ += CodedSizes.stringSize(j2, string);
			i1 = i2_;
		}
		int k2 = i1;
		k2 += CodedSizes.int32Size(5, priority);
		i1 = k2;
		int l2 = i1;
		// Field 7 is always the constant 0. This line and writeInt(7, 0) in writeTo must stay in
		// step.
		l2 += CodedSizes.int32Size(7, 0);
		i1 = l2;

		int n2 = i1;
		int i3 = 0;
		i3 += CodedSizes.messageSize(1, header.computeSerializedSize());
		int j3 = i3;
		j3 += CodedSizes.listSize(6, 8, records);
		i3 = j3;
		int k3 = i3;
		k3 += CodedSizes.listSize(8, 8, extras);
		i3 = k3;
		n2 += i3;
		i1 = n2;
		return i1;
	}

	/**
	 * Fields are written in number order, 1 to 8.
	 */
	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, header.computeSerializedSize());
		header.writeTo(writer);
		if (hasName) {
			String str1 = name;
			int j1 = 2;
			String string = str1;
			int j1_ = j1;
			writer.writeString(j1_, string);
		}

		int j1 = 3;
		int k1 = mode;
		int j1_ = j1;
		int k1_ = k1;

		writer.writeInt(j1_, k1_);

		if (hasLabel) {
			String str1 = label;
			int j1_2 = 4;
			String string = str1;
			int j1_2_ = j1_2;
			writer.writeString(j1_2_, string);
		}

		int j1_3 = 5;
		int k1_3 = priority;
		int j1_3_ = j1_3;
		int k1_3_ = k1_3;

		writer.writeInt(j1_3_, k1_3_);

		int j1_4 = 6;
		int k1_4 = 8;
		LinkedList linkedList = records;
		int j1_4_ = j1_4;
		int k1_4_ = k1_4;

		writer.writeList(j1_4_, k1_4_, linkedList);

		int j1_5 = 7;
		int k1_5 = 0;
		int j1_5_ = j1_5;
		int k1_5_ = k1_5;

		writer.writeInt(j1_5_, k1_5_);

		// extras is written as field 8 even when empty, with the same second argument as in
		// computeListSize.
		int j1_6 = 8;
		int k1_6 = 8;
		LinkedList linkedList2 = extras;
		int j1_6_ = j1_6;
		int k1_6_ = k1_6;

		writer.writeList(j1_6_, k1_6_, linkedList2);
	}
}
