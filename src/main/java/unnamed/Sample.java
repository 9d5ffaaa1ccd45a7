package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Fields 2 to 4 go out only when their has-flag is set. Field 1 is always written, even when it is
 * zero.
 */
public final class Sample extends AbstractMessage {

	private int count;

	private boolean hasCount;

	private String name;

	private boolean hasName;

	private long timestamp;

	private boolean hasTimestamp;

	private int type;

	/**
	 * This must check the same flags as writeTo, or the size no longer matches the bytes written.
	 */
	@Override
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		int i3;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(1, type);
			i1 = j1;
		}
		if (hasName) {
			String str1 = name;
			int k1 = i1;
			int l1 = 2;
			String string = str1;
			k1 += CodedSizes.stringSize(l1, string);
			i1 = k1;
		}
		if (hasTimestamp) {
			long l2 = timestamp;
			int i3_ = i1;
			int j3 = 3;
			i3_ += CodedSizes.int64Size(j3, l2);
			i1 = i3_;
		}
		if (hasCount) {
			int k3 = i1;

			k3 += CodedSizes.int32Size(4, count);

			i1 = k3;
		}
		i3 = i1;
		return i3;
	}

	@Override
	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true) {

			int j = 1;
			int k = type;
			int j_ = j;
			int k_ = k;
			writer.writeInt(j_, k_);
		}
		if (hasName) {
			String str1 = name;
			int l = 2;
			String string = str1;
			int l_ = l;
			writer.writeString(l_, string);
		}
		if (hasTimestamp) {
			long l2 = timestamp;
			int j3 = 3;
			long l2_ = l2;
			int j3_ = j3;
			writer.writeLong(j3_, l2_);
		}
		if (hasCount) {
			int k3 = 4;
			int l3 = count;
			int k3_ = k3;
			int l3_ = l3;
			writer.writeInt(k3_, l3_);
		}
	}

	/**
	 * Applies one field to x and returns false for any number it does not handle, leaving the
	 * caller to skip or stop. Reading fields 2 to 4 also sets their has-flag.
	 */
	public static boolean parseField(CodedReader in, Sample x,
			int tag) throws ParseException {
		int j1 = tag;
		boolean flag = true;
		switch (j1) {
		case 1: 
			x.type = in.readInt();
			break;
		case 2: 
			x.name = in.readString();
			x.hasName = true;
			break;
		case 3: 
			x.timestamp = in.readLong();
			x.hasTimestamp = true;
			break;
		case 4: 
			x.count = in.readInt();
			x.hasCount = true;
			break;
		default: 
			flag = false;
			break;
		}
		return flag;
	}
}
