package unnamed;

/**
 * A bytes wrapper message: the length under field 1, the bytes under field 2. Both are written
 * only once set.
 */
public final class ByteData extends AbstractMessage
{

	private int length;

	private Blob data;

	private boolean hasLength;

	public static ByteData newInstance()
	{
		return new ByteData();
	}

	public static ByteData create()
	{
		return new ByteData();
	}

	public static ByteData newBuilder()
	{
		return new ByteData();
	}

	public final ByteData setLength(final int value)
	{
		length = value;
		hasLength = true;

		return this;
	}

	public final ByteData setBlob(final Blob value)
	{
		data = value;

		return this;
	}

	public final ByteData setBuffer(final Blob value)
	{
		return setBlob(value);
	}

	public final ByteData setData(final byte[] value)
	{
		return setBlob(Blob.wrap(value));
	}

	public final ByteData setBytes(final byte[] value)
	{
		return setData(value);
	}

	/** Copies len bytes from off and sets both fields. */
	public final ByteData decode(final byte[] value, final int off, final int len)
	{
		final byte[] copy = new byte[len];

		System.arraycopy(value, off, copy, 0, len);

		return setLength(len).setData(copy);
	}

	public final ByteData decode(final byte[] value)
	{
		return decode(value, 0, value.length);
	}

	public final int getLength()
	{
		return length;
	}

	public final Blob getData()
	{
		return data;
	}

	public final Blob getBuffer()
	{
		return data;
	}

	public final Blob getBlob()
	{
		return data;
	}

	public final Blob getValue()
	{
		return data;
	}

	public final Blob getSecond()
	{
		return data;
	}

	/** True once the bytes are present. */
	public final boolean isTypeFlagSet()
	{
		return data != null;
	}

	public final int computeSize()
	{
		return (hasLength ? CodedSizes.int32Size(1, length) : 0) + CodedSizes.blobSize(2, data);
	}

	public final void writeTo(final CodedWriter writer)
	{
		if (hasLength)
		{
			writer.writeInt(1, length);
		}

		writer.writeBlob(2, data);
	}

	/** Reads one field into m; false when the tag is not one of its fields. */
	public static boolean parseField(final CodedReader reader, final ByteData m, final int tag)
			throws ParseException
	{
		switch (tag)
		{
			case 1:
				m.setLength(reader.readInt32());

				return true;
			case 2:
				m.data = reader.readBlob();

				return true;
		}

		return false;
	}

	public static boolean mergeField(final CodedReader reader, final ByteData m, final int tag)
			throws ParseException
	{
		return parseField(reader, m, tag);
	}

	public static boolean mergeFrom(final CodedReader reader, final ByteData m, final int tag)
			throws ParseException
	{
		return parseField(reader, m, tag);
	}
}
