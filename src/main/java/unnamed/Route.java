package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Sync item "message status changed": sender under field 1, receiver under 2, the server
 * message id under 3 and the new status under 4.
 */
public final class Route extends AbstractMessage
{

	private StringValue first;

	private StringValue second;

	private int limit;

	private int count;

	public static Route parseFrom(final byte[] data) throws ParseException
	{
		final CodedReader reader = new CodedReader(data, registry);
		final Route m = new Route();

		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag())
		{
			switch (tag)
			{
				case 1:
					m.first = StringValue.readFrom(reader);
					break;
				case 2:
					m.second = StringValue.readFrom(reader);
					break;
				case 3:
					m.limit = reader.readInt32();
					break;
				case 4:
					m.count = reader.readInt32();
					break;
				default:
					reader.skipField();
			}
		}

		return m;
	}

	public final StringValue getFirst()
	{
		return first;
	}

	public final StringValue getSecond()
	{
		return second;
	}

	public final int getLimit()
	{
		return limit;
	}

	public final int getCount()
	{
		return count;
	}

	public final int computeSize()
	{
		return CodedSizes.messageSize(1, first) + CodedSizes.messageSize(2, second)
				+ CodedSizes.int32Size(3, limit) + CodedSizes.int32Size(4, count);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeMessage(1, first);
		writer.writeMessage(2, second);
		writer.writeInt(3, limit);
		writer.writeInt(4, count);
	}
}
