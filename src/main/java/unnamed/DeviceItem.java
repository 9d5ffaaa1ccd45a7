package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One trusted device of a Descriptor: id under field 1, name under 2, description under 3.
 */
public final class DeviceItem extends AbstractMessage
{

	private String id;

	private String name;

	private String description;

	public static DeviceItem parseFrom(final byte[] data) throws ParseException
	{
		final CodedReader reader = new CodedReader(data, registry);
		final DeviceItem m = new DeviceItem();

		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag())
		{
			switch (tag)
			{
				case 1:
					m.id = reader.readString();
					break;
				case 2:
					m.name = reader.readString();
					break;
				case 3:
					m.description = reader.readString();
					break;
				default:
					reader.skipField();
			}
		}

		return m;
	}

	public final String getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final String getDescription()
	{
		return description;
	}

	public final int computeSize()
	{
		return CodedSizes.stringSize(1, id) + CodedSizes.stringSize(2, name)
				+ CodedSizes.stringSize(3, description);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeString(1, id);
		writer.writeString(2, name);
		writer.writeString(3, description);
	}
}
