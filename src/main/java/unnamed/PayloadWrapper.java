/*
 * Wraps a single StringValue as field 1, writing its size prefix and then its body.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class PayloadWrapper extends AbstractMessage {
	private StringValue payload;

	public static PayloadWrapper create() {
		return new PayloadWrapper();
	}

	public final PayloadWrapper setPayload(StringValue payload) {
		this.payload = payload;
		return this;
	}

	/**
	 * payload must be set first, because its size is read without a null check.
	 */
	public final int computeSerializedSize() {
		int size = 0;
		size += CodedSizes.messageSize(1, this.payload.computeSerializedSize());
		return size;
	}

	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		writer.writeMessageSize(1, this.payload.computeSerializedSize());
		this.payload.writeTo(writer);
	}
}
