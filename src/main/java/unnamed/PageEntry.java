package unnamed;

import java.io.UnsupportedEncodingException;

public final class PageEntry extends AbstractMessage
{

	/**
	 * Reads one field into m. It returns false for any tag other than 1 or 2, and the caller's
	 * loop stops there.
	 */
	public static boolean parseField(final CodedReader reader, final PageEntry m, final int tag)
			throws ParseException
	{
		switch (tag)
		{
			case 1:
				m.index = reader.readInt32();

				return true;
			case 2:
				// Each entry is parsed with its own reader. Only the last of several entries stays
				// in header.
				final LinkedList list1 = reader.readRepeatedBytes(2);
				int i = 0;

				while (i < list1.size())
				{
					final byte[] data2 = ((byte[]) list1.get(i));

					StringValue m2 = new StringValue();
					final CodedReader reader2 = new CodedReader(data2, equals);
					boolean checkNext = true;

					while (checkNext)
					{
						final int t2 = reader2.readTag();

						checkNext = StringValue.parseField(reader2, m2, t2);
					}

					m.header = m2;
					i++;
				}

				return true;
		}

		return false;
	}

	/**
	 * header must be non-null here and in writeTo. An entry parsed without field 2 leaves it null.
	 */
	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.int32Size(1, index);
		size += CodedSizes.messageSize(2, header.computeSerializedSize());

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.write(1, index);

		stream.writeMessageHeader(2, header.computeSerializedSize());
		header.writeTo(stream);
	}

	public final int getIndex()
	{
		return index;
	}

	private StringValue header;

	private int index;

	public final int getRet()
	{
		return index;
	}

	public final int getRetCode()
	{
		return index;
	}

	public final int getWidth()
	{
		return index;
	}

	public final int getFlags()
	{
		return index;
	}

	public final int getCount()
	{
		return index;
	}
}
