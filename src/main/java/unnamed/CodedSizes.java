package unnamed;

/**
 * Sizes of fields as CodedWriter writes them, byte for byte: tag, then value. A negative int32
 * takes ten bytes; a null string or blob takes none.
 */
public final class CodedSizes
{

	private CodedSizes()
	{
	}

	/** Varint size of an int32 without a tag. */
	public static int varintSize(final int value)
	{
		return value < 0 ? 10 : longVarintSize(value);
	}

	private static int longVarintSize(long value)
	{
		int size = 1;

		while ((value & ~0x7FL) != 0)
		{
			value >>>= 7;
			size++;
		}

		return size;
	}

	private static int tagSize(final int field)
	{
		return varintSize(WireFormat.makeTag(field, 0));
	}

	public static int int32Size(final int field, final int value)
	{
		return tagSize(field) + varintSize(value);
	}

	public static int int64Size(final int field, final long value)
	{
		return tagSize(field) + longVarintSize(value);
	}

	public static int boolSize(final int field, final boolean value)
	{
		return tagSize(field) + 1;
	}

	/** Tag, length prefix and body of a nested message whose own size is given. */
	public static int messageSize(final int field, final int size)
	{
		return tagSize(field) + varintSize(size) + size;
	}

	/** A nested message field; a null message takes none. */
	public static int messageSize(final int field, final AbstractMessage message)
	{
		return message == null ? 0 : messageSize(field, message.computeSize());
	}

	public static int stringSize(final int field, final String value)
	{
		return value == null ? 0 : messageSize(field, utf8(value).length);
	}

	public static int blobSize(final int field, final Blob value)
	{
		return value == null ? 0 : messageSize(field, value.size());
	}

	/** Repeated field of messages (type 8, the only one used). */
	public static int listSize(final int field, final int type, final LinkedList list)
	{
		int size = 0;

		for (int i = 0; i < list.size(); i++)
		{
			size += messageSize(field, (AbstractMessage) list.get(i));
		}

		return size;
	}

	/** UTF-8 bytes of a string; a pair of surrogates takes four bytes. */
	static byte[] utf8(final String value)
	{
		final byte[] out = new byte[value.length() * 3];
		int n = 0;

		for (int i = 0; i < value.length(); i++)
		{
			int c = value.charAt(i);

			if (c < 0x80)
			{
				out[n++] = (byte) c;
			}
			else if (c < 0x800)
			{
				out[n++] = (byte) (0xC0 | c >> 6);
				out[n++] = (byte) (0x80 | c & 0x3F);
			}
			else if (c >= 0xD800 && c < 0xDC00 && i + 1 < value.length()
					&& value.charAt(i + 1) >= 0xDC00 && value.charAt(i + 1) < 0xE000)
			{
				c = 0x10000 + ((c - 0xD800) << 10) + (value.charAt(++i) - 0xDC00);
				out[n++] = (byte) (0xF0 | c >> 18);
				out[n++] = (byte) (0x80 | c >> 12 & 0x3F);
				out[n++] = (byte) (0x80 | c >> 6 & 0x3F);
				out[n++] = (byte) (0x80 | c & 0x3F);
			}
			else
			{
				out[n++] = (byte) (0xE0 | c >> 12);
				out[n++] = (byte) (0x80 | c >> 6 & 0x3F);
				out[n++] = (byte) (0x80 | c & 0x3F);
			}
		}

		final byte[] result = new byte[n];

		System.arraycopy(out, 0, result, 0, n);

		return result;
	}
}
