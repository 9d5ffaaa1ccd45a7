package unnamed;

/**
 * The header must be set before computeSerializedSize or writeTo is called.
 */
public final class PackedBatch extends AbstractMessage implements Marker {

	private Endpoint header;

	private int packedSize;

	private LinkedList values = new LinkedList();

	private int version;

	public static PackedBatch create() {
		return new PackedBatch();
	}

	public final Marker setHeader(Endpoint header) {
		this.header = header;
		return this;
	}

	public final PackedBatch setVersion(int version) {
		this.version = version;
		return this;
	}

	public final PackedBatch setValues(LinkedList values) {
		this.values = values;
		return this;
	}

	/**
	 * This also stores the packed payload length in packedSize, and writeTo emits that as the
	 * length prefix. So it must run after the last change to values and before every writeTo.
	 */
	public final int computeSerializedSize() {
		int i = 0;
		int i1 = i;
		int i2;
		if (true) {
			int i3 = i1;
			i3 += CodedSizes.int32Size(2, version);
			i1 = i3;
		}

		int i4 = 0;

		{
			NodeIterator iterator = values.iterator();
			while (iterator.hasNext()) {
				Integer j2 = (Integer) iterator.next();
				int l4 = i4;

				// The payload length is the sum of each value's varint size, with no per-value
				// tags.
				i4 = l4 + CodedSizes.varintSize(j2.intValue());
			}
		}
		i2 = i4;
		if (values != null && values.size() > 0) {
			// packed values: one tag byte plus the length prefix
			int i5 = i1 + 1;
			i5 += CodedSizes.varintSize(i2);
			i1 = i5;
		}
		int i6 = i1;
		i6 += i4;
		packedSize = i4;
		i1 = i6;
		if (true) {
			int j5 = i1;
			j5 += CodedSizes.messageSize(1, header.computeSerializedSize());
			i1 = j5;
		}
		return i1;
	}

	public final void writeTo(CodedWriter writer) {
		if (true)
			writer.writeMessageHeader(1, header.computeSerializedSize());
		header.writeTo(writer);
		if (true) {

			int i1 = 2;
			int i2 = version;
			int j1 = i1;
			int k1 = i2;
			writer.writeInt(j1, k1);
		}
		// Field 3 goes out packed: a tag, then packedSize, then the bare varints below. Nothing is
		// written for an empty list.
		if (values != null && values.size() > 0) {
			int l1 = WireFormat.makeTag(3, 2);
			writer.writeVarint(l1);
			int i2 = packedSize;
			writer.writeVarint(i2);
		}
		NodeIterator iterator = values.iterator();
		while (iterator.hasNext()) {
			int k2 = ((Integer) iterator.next()).intValue();
			writer.writeVarint(k2);
		}
	}

}
