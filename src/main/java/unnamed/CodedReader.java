package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Reads the protobuf wire format. readTag returns the field number (0 at the end) and remembers
 * the wire type for skipField. Truncated or malformed input raises ParseException.
 */
public final class CodedReader
{

	private final byte[] data;

	private int position;

	private int wireType;

	public CodedReader(final byte[] data, final ExtensionRegistry registry)
	{
		this.data = data;
	}

	private int readByte() throws ParseException
	{
		if (position >= data.length)
		{
			throw new ParseException("truncated message");
		}

		return data[position++];
	}

	private long readRawVarint64() throws ParseException
	{
		long result = 0;

		for (int shift = 0; shift < 64; shift += 7)
		{
			final int b = readByte();

			result |= (long) (b & 0x7F) << shift;

			if ((b & 0x80) == 0)
			{
				return result;
			}
		}

		throw new ParseException("malformed varint");
	}

	private byte[] readRawBytes() throws ParseException
	{
		final int length = readInt32();

		if (length < 0 || length > data.length - position)
		{
			throw new ParseException("truncated message");
		}

		final byte[] bytes = new byte[length];

		System.arraycopy(data, position, bytes, 0, length);
		position += length;

		return bytes;
	}

	public final int readTag() throws ParseException
	{
		if (position >= data.length)
		{
			return 0;
		}

		final int tag = readInt32();

		if (tag >>> 3 == 0)
		{
			throw new ParseException("invalid tag");
		}

		wireType = tag & 7;

		return tag >>> 3;
	}

	public final int readFieldNumber() throws ParseException
	{
		return readTag();
	}

	/** Skips the value of the field whose tag was read last. */
	public final boolean skipField() throws ParseException
	{
		switch (wireType)
		{
			case 0:
				readRawVarint64();
				break;
			case 1:
				skip(8);
				break;
			case 2:
				readRawBytes();
				break;
			case 5:
				skip(4);
				break;
			default:
				throw new ParseException("invalid wire type");
		}

		return true;
	}

	private void skip(final int count) throws ParseException
	{
		if (count > data.length - position)
		{
			throw new ParseException("truncated message");
		}

		position += count;
	}

	public final boolean skipUnknown() throws ParseException
	{
		return skipField();
	}

	public final long readLong() throws ParseException
	{
		return readRawVarint64();
	}

	public final long readInt64() throws ParseException
	{
		return readRawVarint64();
	}

	public final int readInt() throws ParseException
	{
		return (int) readRawVarint64();
	}

	public final int readInt32() throws ParseException
	{
		return (int) readRawVarint64();
	}

	public final boolean readBool() throws ParseException
	{
		return readRawVarint64() != 0;
	}

	public final String readString() throws ParseException
	{
		try
		{
			return new String(readRawBytes(), "UTF-8");
		}
		catch (final UnsupportedEncodingException e)
		{
			throw new ParseException(e.getMessage());
		}
	}

	public final Blob readBlob() throws ParseException
	{
		return Blob.wrap(readRawBytes());
	}

	/** A reader over the current length-delimited value (a nested message). */
	public final CodedReader readMessage() throws ParseException
	{
		return new CodedReader(readRawBytes(), null);
	}

	/**
	 * The current length-delimited value and those of every field with the same number that
	 * follows it directly, each as byte[].
	 */
	public final LinkedList readRepeatedBytes(final int field) throws ParseException
	{
		final LinkedList list = new LinkedList();

		list.add(readRawBytes());

		while (position < data.length)
		{
			final int start = position;

			if (readTag() != field || wireType != 2)
			{
				position = start;
				break;
			}

			list.add(readRawBytes());
		}

		return list;
	}

	public final LinkedList readMessageBytes(final int field) throws ParseException
	{
		return readRepeatedBytes(field);
	}

	public final LinkedList readBytesList(final int field) throws ParseException
	{
		return readRepeatedBytes(field);
	}

	public final LinkedList readRepeated(final int field) throws ParseException
	{
		return readRepeatedBytes(field);
	}

	public final LinkedList readBytes(final int field) throws ParseException
	{
		return readRepeatedBytes(field);
	}

	public final LinkedList readFieldValues(final int field) throws ParseException
	{
		return readRepeatedBytes(field);
	}

	/** Varints up to the end of the data, as Integer (the body of a packed int32 list). */
	public final LinkedList readIntList() throws ParseException
	{
		final LinkedList list = new LinkedList();

		while (position < data.length)
		{
			list.add(new Integer(readInt32()));
		}

		return list;
	}

	public final LinkedList readAll() throws ParseException
	{
		return readIntList();
	}
}
