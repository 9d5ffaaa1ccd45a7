package unnamed;

import java.io.UnsupportedEncodingException;

public final class Panel extends AbstractMessage implements Marker {

	private int bottom;

	private String caption;

	private boolean hasCaption;

	private Endpoint header;

	private int left;

	private ByteData style;

	private String title;

	private boolean hasTitle;

	private int top;

	public static Panel create() {
		return new Panel();
	}

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final Panel setLeft(int left) {
		this.left = left;
		return this;
	}

	public final Panel setTop(int top) {
		this.top = top;
		return this;
	}

	/**
	 * The value is kept in bottom and is written as field 4.
	 */
	public final Panel setRight(int right) {
		this.bottom = right;
		return this;
	}

	public final Panel setStyle(ByteData style) {
		this.style = style;
		return this;
	}

	public final Panel setTitle(String title) {
		this.title = title;
		hasTitle = true;
		return this;
	}

	public final Panel setCaption(String caption) {
		this.caption = caption;
		hasCaption = true;
		return this;
	}

	/**
	 * This must cover the fields writeTo emits: header, style and ints 2 to 4 always, strings 6
	 * and 7 only when flagged. header and style must both be set.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(2, left);
			i1 = j1;
		}
		int k1 = i1;
		k1 += CodedSizes.int32Size(3, top);
		i1 = k1;
		int l1 = i1;
		l1 += CodedSizes.int32Size(4, bottom);
		i1 = l1;
		if (hasTitle) {
			String str1 = title;
			int i2_ = i1;
			int j2 = 6;
			String string = str1;
			i2_ += CodedSizes.stringSize(j2, string);
			i1 = i2_;
		}
		if (hasCaption) {
			String str1 = caption;
			int k2 = i1;
			int l2 = 7;
			String string = str1;
			k2 += CodedSizes.stringSize(l2, string);
			i1 = k2;
		}
		int n2 = i1;
		int i3 = 0;
		i3 += CodedSizes.messageSize(1, header.computeSerializedSize());
		i3 += CodedSizes.messageSize(5, style.computeSerializedSize());
		n2 += i3;
		i1 = n2;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		// Fields go out in number order, 1 to 7. The size sum does not depend on this order.
		if (true)
			writer.writeMessageHeader(1, header.computeSerializedSize());
		header.writeTo(writer);
		if (true) {

			int j1 = 2;
			int k1 = left;
			int j1_ = j1;
			int k1_ = k1;
			writer.writeInt(j1_, k1_);
		}

		int j1 = 3;
		int k1 = top;
		int j1_ = j1;
		int k1_ = k1;
		writer.writeInt(j1_, k1_);
		int j1_2 = 4;
		int k1_2 = bottom;
		int j1_2_ = j1_2;
		int k1_2_ = k1_2;
		writer.writeInt(j1_2_, k1_2_);
		// style is written as a nested message: a header with its size, then its own bytes. Its
		// size must not change between the two calls.
		int j1_3 = 5;
		ByteData byteData = style;
		int j1_3_ = j1_3;
		writer.writeMessageHeader(j1_3_, byteData.computeSerializedSize());
		style.writeTo(writer);
		if (hasTitle) {
			String str1 = title;
			int j3 = 6;
			String string = str1;
			int j3_ = j3;
			writer.writeString(j3_, string);
		}
		if (hasCaption) {
			String str1 = caption;
			int l3 = 7;
			String string = str1;
			int l3_ = l3;
			writer.writeString(l3_, string);
		}
	}

}
