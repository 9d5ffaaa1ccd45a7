package unnamed;

import java.io.UnsupportedEncodingException;

public final class UpdateSafeDeviceRequest extends AbstractMessage implements Marker {

	private String author;

	private boolean hasAuthor;

	private String description;

	private boolean hasDescription;

	private Endpoint header;

	private String title;

	private boolean hasTitle;

	public static UpdateSafeDeviceRequest create() {
		return new UpdateSafeDeviceRequest();
	}

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	/**
	 * This marks the title present even when it is empty, so field 2 is then written.
	 */
	public final UpdateSafeDeviceRequest setTitle(String title) {
		this.title = title;
		hasTitle = true;
		return this;
	}

	public final UpdateSafeDeviceRequest setAuthor(String author) {
		this.author = author;
		hasAuthor = true;
		return this;
	}

	public final UpdateSafeDeviceRequest setDescription(String description) {
		this.description = description;
		hasDescription = true;
		return this;
	}

	/**
	 * Strings count only when their flag is set, as in writeTo. header always counts and must be
	 * set before this call.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		int i3;
		if (hasTitle) {
			String str1 = title;
			int j1 = i1;
			int k1 = 2;
			String string = str1;
			j1 += CodedSizes.stringSize(k1, string);
			i1 = j1;
		}
		if (hasAuthor) {
			String str1 = author;
			int l1 = i1;
			int i2_ = 3;
			String string = str1;
			l1 += CodedSizes.stringSize(i2_, string);
			i1 = l1;
		}
		if (hasDescription) {
			String str1 = description;
			int j2 = i1;
			int k2 = 4;
			String string = str1;
			j2 += CodedSizes.stringSize(k2, string);
			i1 = j2;
		}
		int n2 = i1;
		n2 += CodedSizes.messageSize(1, header.computeSerializedSize());
		i1 = n2;
		i2 = i1;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		// The header goes first as field 1, then fields 2 to 4 in order. The size sum does not
		// depend on this order.
		if (true)
			writer.writeMessageHeader(1, header.computeSerializedSize());
		header.writeTo(writer);
		if (hasTitle) {
			String str1 = title;
			int j1 = 2;
			String string = str1;
			int j1_ = j1;
			String string_ = string;
			writer.writeString(j1_, string_);
		}
		if (hasAuthor) {
			String str1 = author;
			int j = 3;
			String string = str1;
			int j_ = j;
			String string_ = string;
			writer.writeString(j_, string_);
		}
		if (hasDescription) {
			String str1 = description;
			int l = 4;
			String string = str1;
			int l_ = l;
			String string_ = string;
			writer.writeString(l_, string_);
		}
	}

}
