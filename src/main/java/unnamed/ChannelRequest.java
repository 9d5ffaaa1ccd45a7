package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Built with setters. endpoint must be set before sizing or writing, because both methods call
 * into it unchecked. name is written only after setName has been called.
 */
public final class ChannelRequest extends AbstractMessage implements Marker
{

	public static ChannelRequest newInstance()
	{
		return new ChannelRequest();
	}

	public final Marker setEndpoint(final Endpoint value)
	{
		endpoint = value;

		return this;
	}

	public final ChannelRequest setName(final String value)
	{
		name = value;
		hasName = true;

		return this;
	}

	public final int computeSerializedSize()
	{
		int size = 0;

		if (hasName)
		{
			size += CodedSizes.stringSize(2, name);
		}

		size += CodedSizes.messageSize(1, endpoint.computeSerializedSize());

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, endpoint.computeSerializedSize());
		endpoint.writeTo(stream);

		if (hasName)
		{
			stream.write(2, name);
		}
	}

	private Endpoint endpoint;

	private String name;

	private boolean hasName;

	public final ChannelRequest setToken(final String value)
	{
		return setName(value);
	}
}
