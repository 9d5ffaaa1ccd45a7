package unnamed;

import java.io.UnsupportedEncodingException;

public final class SendMsgRequest extends AbstractMessage implements Marker {

	private Endpoint header;

	private LinkedList values = new LinkedList();

	private int version;

	public static SendMsgRequest create() {
		return new SendMsgRequest();
	}

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final SendMsgRequest setVersion(int version) {
		this.version = version;
		return this;
	}

	public final SendMsgRequest setValues(LinkedList values) {
		this.values = values;
		return this;
	}

	/**
	 * This sums the same fields writeTo emits. The order differs from writeTo, but the total does
	 * not. header must be set first.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int j1 = i1;
			j1 += CodedSizes.int32Size(2, version);
			i1 = j1;
		}

		int k1 = i1;
		int l1 = 0;
		l1 += CodedSizes.messageSize(1, header.computeSerializedSize());
		int n2 = l1;
		n2 += CodedSizes.listSize(3, 8, values);
		i1 = n2;
		k1 += n2;
		i1 = k1;
		return i1;
	}

	public final void writeTo(CodedWriter writer)
			throws UnsupportedEncodingException {
		if (true)
			writer.writeMessageHeader(1, header.computeSerializedSize());
		header.writeTo(writer);
		if (true) {

			int l2 = 2;
			int i3 = version;
			int i3_ = l2;
			writer.writeInt(i3_, i3);
		}

		int j = 3;
		int k = 8;
		LinkedList linkedList = values;
		int j_ = j;
		int k_ = k;

		// The field number and second argument must match the computeListSize call, or the
		// reported size drifts from the bytes written.
		writer.writeList(j_, k_, linkedList);
	}

}
