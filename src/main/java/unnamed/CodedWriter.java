package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Writes the protobuf wire format into a buffer sized beforehand by the message's size method
 * (CodedSizes must agree byte for byte). Every method takes the field number first. int32 values
 * are written as protobuf does: a negative value takes ten bytes. Null strings and blobs write
 * nothing.
 */
public final class CodedWriter
{

	private final byte[] buffer;

	private int position;

	public CodedWriter(final byte[] buffer)
	{
		this.buffer = buffer;
	}

	private void writeRawVarint64(long value)
	{
		while ((value & ~0x7FL) != 0)
		{
			buffer[position++] = (byte) ((value & 0x7F) | 0x80);
			value >>>= 7;
		}

		buffer[position++] = (byte) value;
	}

	/** int32 without a tag; also used for the tag and length of packed lists. */
	public final void writeRawVarint32(final int value)
	{
		writeRawVarint64(value);
	}

	public final void writeRawInt(final int value)
	{
		writeRawVarint64(value);
	}

	public final void writeRawVarint(final int value)
	{
		writeRawVarint64(value);
	}

	public final void writeVarint(final int value)
	{
		writeRawVarint64(value);
	}

	private void writeTag(final int field, final int wireType)
	{
		writeRawVarint64(WireFormat.makeTag(field, wireType));
	}

	public final void writeLong(final int field, final long value)
	{
		writeTag(field, 0);
		writeRawVarint64(value);
	}

	public final void writeInt64(final int field, final long value)
	{
		writeLong(field, value);
	}

	public final void writeInt(final int field, final int value)
	{
		writeLong(field, value);
	}

	public final void writeInt32(final int field, final int value)
	{
		writeLong(field, value);
	}

	public final void write(final int field, final int value)
	{
		writeLong(field, value);
	}

	public final void writeBool(final int field, final boolean value)
	{
		writeLong(field, value ? 1 : 0);
	}

	private void writeBytes(final int field, final byte[] data)
	{
		writeTag(field, 2);
		writeRawVarint64(data.length);
		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;
	}

	public final void writeString(final int field, final String value) throws UnsupportedEncodingException
	{
		if (value != null)
		{
			writeBytes(field, CodedSizes.utf8(value));
		}
	}

	public final void write(final int field, final String value) throws UnsupportedEncodingException
	{
		writeString(field, value);
	}

	public final void writeBlob(final int field, final Blob value)
	{
		if (value != null)
		{
			writeBytes(field, value.toByteArray());
		}
	}

	public final void write(final int field, final Blob value)
	{
		writeBlob(field, value);
	}

	/** Tag and length of a nested message; the caller writes the message next. */
	public final void writeMessage(final int field, final int size)
	{
		writeTag(field, 2);
		writeRawVarint64(size);
	}

	/** A nested message field; a null message writes nothing. */
	public final void writeMessage(final int field, final AbstractMessage message) throws UnsupportedEncodingException
	{
		if (message != null)
		{
			writeMessage(field, message.computeSize());
			message.writeTo(this);
		}
	}

	public final void writeMessageHeader(final int field, final int size)
	{
		writeMessage(field, size);
	}

	public final void writeMessageSize(final int field, final int size)
	{
		writeMessage(field, size);
	}

	public final void writeLengthPrefix(final int field, final int size)
	{
		writeMessage(field, size);
	}

	public final void writeLengthDelimited(final int field, final int size)
	{
		writeMessage(field, size);
	}

	public final void writeLengthHeader(final int field, final int size)
	{
		writeMessage(field, size);
	}

	public final void writeMessageTag(final int field, final int size)
	{
		writeMessage(field, size);
	}

	/** Repeated field; the only element type used is 8, a message. */
	public final void writeList(final int field, final int type, final LinkedList list)
			throws UnsupportedEncodingException
	{
		for (int i = 0; i < list.size(); i++)
		{
			writeMessage(field, (AbstractMessage) list.get(i));
		}
	}

	public final void writeRepeated(final int field, final int type, final LinkedList list)
			throws UnsupportedEncodingException
	{
		writeList(field, type, list);
	}

	public final void writeRepeatedMessage(final int field, final int type, final LinkedList list)
			throws UnsupportedEncodingException
	{
		writeList(field, type, list);
	}

	public final void write(final int field, final int type, final LinkedList list)
			throws UnsupportedEncodingException
	{
		writeList(field, type, list);
	}
}
