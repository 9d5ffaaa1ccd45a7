package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The trusted-device list: a device count under field 1 and one DeviceItem per field 2
 * occurrence. The count is the server's and need not match the items read.
 */
public final class Descriptor extends AbstractMessage
{

	private int count;

	private final LinkedList devices = new LinkedList();

	public static Descriptor parseFrom(final byte[] data) throws ParseException
	{
		final CodedReader reader = new CodedReader(data, registry);
		final Descriptor m = new Descriptor();

		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag())
		{
			if (!parseField(reader, m, tag))
			{
				reader.skipField();
			}
		}

		return m;
	}

	/** Reads one field into m; false when the tag is not one of its fields. */
	public static boolean parseField(final CodedReader reader, final Descriptor m, final int tag)
			throws ParseException
	{
		switch (tag)
		{
			case 1:
				m.count = reader.readInt32();

				return true;
			case 2:
				final LinkedList list = reader.readRepeatedBytes(2);

				for (int i = 0; i < list.size(); i++)
				{
					m.devices.add(DeviceItem.parseFrom((byte[]) list.get(i)));
				}

				return true;
		}

		return false;
	}

	public final int getDeviceCount()
	{
		return count;
	}

	public final int size()
	{
		return count;
	}

	/** DeviceItem elements. */
	public final LinkedList getDevices()
	{
		return devices;
	}

	public final int computeSize()
	{
		return CodedSizes.int32Size(1, count) + CodedSizes.listSize(2, 8, devices);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeInt(1, count);
		writer.writeList(2, 8, devices);
	}
}
