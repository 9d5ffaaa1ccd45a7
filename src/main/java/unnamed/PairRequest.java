/*
 * Request message with two nested messages, an integer mode and a list, sized and written as
 * fields 1 to 4 in order.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class PairRequest extends AbstractMessage implements Marker {
	private Endpoint header;
	private StringValue payload;
	private int mode;
	private LinkedList items;

	public PairRequest() {
		this.items = new LinkedList();
	}

	public static PairRequest create() {
		return new PairRequest();
	}

	/**
	 * Returns the Marker type rather than PairRequest, so chaining another setter after it needs a
	 * cast.
	 */
	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final PairRequest setPayload(StringValue payload) {
		this.payload = payload;
		return this;
	}

	public final PairRequest setMode(int mode) {
		this.mode = mode;
		return this;
	}

	/**
	 * Replaces the list made in the constructor; the given list is the one sized and written.
	 */
	public final PairRequest setItems(LinkedList items) {
		this.items = items;
		return this;
	}

	/**
	 * header and payload are sized without null checks, so both must be set before sizing or
	 * writing.
	 */
	public final int computeSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(3, this.mode);
		size += CodedSizes.messageSize(1, this.header.computeSerializedSize());
		size += CodedSizes.messageSize(2, this.payload.computeSerializedSize());
		size += CodedSizes.listSize(4, 8, this.items);
		return size;
	}

	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		writer.writeMessageSize(1, this.header.computeSerializedSize());
		this.header.writeTo(writer);
		writer.writeMessageSize(2, this.payload.computeSerializedSize());
		this.payload.writeTo(writer);
		writer.writeInt32(3, this.mode);
		writer.writeRepeated(4, 8, this.items);
	}
}
