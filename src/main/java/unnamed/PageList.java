package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Holds a single PageEntry under field 1.
 */
public final class PageList extends AbstractMessage implements Marker
{

	public static PageList parseFrom(final byte[] data)
			throws ParseException
	{
		boolean match;

		final CodedReader reader = new CodedReader(data, equals);
		int tag = reader.readTag();
		PageList message = new PageList();

		begin: while (tag > 0)
		{
			match = true;

			switch (tag)
			{
				case 1:
					// If field 1 carries several entries, each is parsed with its own reader and
					// only the last stays in pages.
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

						message.pages = m;
						i++;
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

			// Unknown fields are skipped so parsing continues past them.
			reader.skipField();

			tag = reader.readTag();
		}

		return message;
	}

	/**
	 * pages must be non-null here and in writeTo. A list parsed without field 1 leaves it null.
	 */
	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.messageSize(1, pages.computeSerializedSize());

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, pages.computeSerializedSize());
		pages.writeTo(stream);
	}

	public final PageEntry getPages()
	{
		return pages;
	}

	private PageEntry pages;
}
