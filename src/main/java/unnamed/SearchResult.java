package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A page under field 1, a total under field 2 and any number of DataPair results under field 3.
 */
public final class SearchResult extends AbstractMessage implements Marker
{

	public static SearchResult parseFrom(final byte[] data)
			throws ParseException
	{
		boolean match;

		final CodedReader reader = new CodedReader(data, equals);
		int tag = reader.readTag();
		SearchResult message = new SearchResult();

		begin: while (tag > 0)
		{
			match = true;

			switch (tag)
			{
				case 1:
					// Only the last of several field 1 entries stays in page.
					final LinkedList list1 = reader.readRepeatedBytes(1);
					int i = 0;

					while (i < list1.size())
					{
						final byte[] data2 = ((byte[]) list1.get(i));

						PageEntry m = new PageEntry();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = PageEntry.parseField(reader2, m, t2);
						}

						message.page = m;
						i++;
					}
					break;
				case 2:
					message.total = reader.readInt32();

					break;
				case 3:
					// Unlike field 1, every field 3 entry is kept, appended in arrival order.
					final LinkedList list2 = reader.readRepeatedBytes(3);
					int i2 = 0;

					while (i2 < list2.size())
					{
						final byte[] data2 = ((byte[]) list2.get(i2));

						DataPair m = new DataPair();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = DataPair.parseField(reader2, m, t2);
						}

						message.results.add(m);
						i2++;
					}
					break;
				default:
					match = false;

					break;
			}

			if (match)
			{
				tag = reader.readTag();

				continue begin;
			}

			reader.skipField();

			tag = reader.readTag();
		}

		return message;
	}

	/**
	 * page must be non-null here and in writeTo. A result parsed without field 1 leaves it null.
	 */
	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.int32Size(2, total);
		size += CodedSizes.messageSize(1, page.computeSerializedSize());
		size += CodedSizes.listSize(3, 8, results);

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, page.computeSerializedSize());
		page.writeTo(stream);

		stream.write(2, total);
		stream.write(3, 8, results);
	}

	/**
	 * Returns the live list, so changes to it change what writeTo emits.
	 */
	public final LinkedList getResults()
	{
		return results;
	}

	private int total;

	private PageEntry page;

	private LinkedList results = new LinkedList();
}
