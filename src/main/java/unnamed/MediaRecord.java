package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Record with five int fields, two optional strings, three Address fields and one ByteData field.
 * It is read by parseFrom and written back by writeTo.
 */
public final class MediaRecord extends AbstractMessage
{

	/**
	 * Fields may arrive in any order. A field absent from data keeps its default, so object fields
	 * stay null and int fields stay zero.
	 */
	public static MediaRecord parseFrom(final byte[] data)
			throws ParseException
	{
		boolean match;

		final CodedReader reader = new CodedReader(data, equals);
		int tag = reader.readTag();
		MediaRecord message = new MediaRecord();

		// Runs until readTag returns zero or less. Each pass consumes exactly one field before the
		// next tag is read.
		begin: while (tag > 0)
		{
			match = true;

			switch (tag)
			{
				case 1:
					message.revision = reader.readInt32();

					break;
				case 2:
					// Each entry gets its own reader over its own bytes, so a nested parse cannot
					// run past that entry. When several entries arrive, only the last one is kept.
					final LinkedList list1 = reader.readRepeatedBytes(2);
					int i = 0;

					while (i < list1.size())
					{
						final byte[] data2 = ((byte[]) list1.get(i));

						StringValue m = new StringValue();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						// Stops at the first tag that Address.parseField does not handle.
						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = StringValue.parseField(reader2, m, t2);
						}

						message.header = m;
						i++;
					}
					break;
				case 3:
					final LinkedList list2 = reader.readRepeatedBytes(3);
					int i2 = 0;

					while (i2 < list2.size())
					{
						final byte[] data2 = ((byte[]) list2.get(i2));

						StringValue m = new StringValue();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = StringValue.parseField(reader2, m, t2);
						}

						message.footer = m;
						i2++;
					}
					break;
				case 4:
					message.count = reader.readInt32();

					break;
				case 5:
					final LinkedList list3 = reader.readRepeatedBytes(5);
					int i3 = 0;

					while (i3 < list3.size())
					{
						final byte[] data2 = ((byte[]) list3.get(i3));

						StringValue m = new StringValue();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = StringValue.parseField(reader2, m, t2);
						}

						message.trailer = m;
						i3++;
					}
					break;
				case 6:
					message.flags = reader.readInt32();

					break;
				case 7:
					message.size = reader.readInt32();

					break;
				case 8:
					final LinkedList list4 = reader.readRepeatedBytes(8);
					int i4 = 0;

					while (i4 < list4.size())
					{
						final byte[] data2 = ((byte[]) list4.get(i4));

						ByteData m = new ByteData();
						final CodedReader reader2 = new CodedReader(data2, equals);
						boolean checkNext = true;

						while (checkNext)
						{
							final int t2 = reader2.readTag();

							checkNext = ByteData.parseField(reader2, m, t2);
						}

						message.extra = m;
						i4++;
					}
					break;
				case 9:
					message.offset = reader.readInt32();

					break;
				case 10:
					message.label = reader.readString();
					// The flag is set together with the value so that writeTo emits the label
					// again.
					message.hasLabel = true;

					break;
				case 11:
					message.note = reader.readString();
					message.hasNote = true;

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

			// Unknown fields are skipped, not stored, so they are dropped when the record is
			// written again.
			reader.skipField();

			tag = reader.readTag();
		}

		return message;
	}

	/**
	 * Must equal the byte count writeTo produces. The order of the sum does not matter, but every
	 * field written must be counted. header, footer, trailer and extra must be non-null here and
	 * in writeTo.
	 */
	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.int32Size(1, revision);
		size += CodedSizes.int32Size(4, count);
		size += CodedSizes.int32Size(6, flags);
		size += CodedSizes.int32Size(7, this.size);
		size += CodedSizes.int32Size(9, offset);

		if (hasLabel)
		{
			size += CodedSizes.stringSize(10, label);
		}

		if (hasNote)
		{
			size += CodedSizes.stringSize(11, note);
		}

		size += CodedSizes.messageSize(2, header.computeSerializedSize());
		size += CodedSizes.messageSize(3, footer.computeSerializedSize());
		size += CodedSizes.messageSize(5, trailer.computeSerializedSize());
		size += CodedSizes.messageSize(8, extra.computeSerializedSize());

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.write(1, revision);

		// This length prefix comes from computeSerializedSize. A nested message whose size and
		// writeTo disagree makes everything after it misread.
		stream.writeMessageHeader(2, header.computeSerializedSize());
		header.writeTo(stream);

		stream.writeMessageHeader(3, footer.computeSerializedSize());
		footer.writeTo(stream);

		stream.write(4, count);

		stream.writeMessageHeader(5, trailer.computeSerializedSize());
		trailer.writeTo(stream);

		stream.write(6, flags);
		stream.write(7, size);

		stream.writeMessageHeader(8, extra.computeSerializedSize());
		extra.writeTo(stream);

		stream.write(9, offset);

		if (hasLabel)
		{
			stream.write(10, label);
		}

		if (hasNote)
		{
			stream.write(11, note);
		}
	}

	public final int getRevision()
	{
		return revision;
	}

	public final StringValue getHeader()
	{
		return header;
	}

	public final StringValue getFooter()
	{
		return footer;
	}

	public final int getCount()
	{
		return count;
	}

	public final StringValue getTrailer()
	{
		return trailer;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final ByteData getExtra()
	{
		return extra;
	}

	public final int getOffset()
	{
		return offset;
	}

	private StringValue header;

	private int flags;

	private StringValue footer;

	private String label;

	private int size;

	private int revision;

	private StringValue trailer;

	private boolean hasLabel;

	private int offset;

	private int count;

	private String note;

	private boolean hasNote;

	private ByteData extra;
}
