package unnamed;

/**
 * Protobuf field keys.
 */
public final class WireFormat
{

	private WireFormat()
	{
	}

	public static int makeTag(final int field, final int wireType)
	{
		return field << 3 | wireType;
	}
}
