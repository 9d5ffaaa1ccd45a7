package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Built with setters. endpoint must be set before sizing or writing, because both methods call
 * into it unchecked. title is written only after setTitle.
 */
public final class StreamRequest extends AbstractMessage implements Marker
{

	public static StreamRequest newInstance()
	{
		return new StreamRequest();
	}

	public final Marker setEndpoint(final Endpoint e)
	{
		endpoint = e;

		return this;
	}

	public final StreamRequest setTitle(final String s)
	{
		title = s;
		hasTitle = true;

		return this;
	}

	public final int computeSerializedSize()
	{
		int size = 0;

		if (hasTitle)
		{
			size += CodedSizes.stringSize(2, title);
		}

		size += CodedSizes.messageSize(1, endpoint.computeSerializedSize());

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, endpoint.computeSerializedSize());
		endpoint.writeTo(stream);

		if (hasTitle)
		{
			stream.write(2, title);
		}
	}

	private String title;

	private Endpoint endpoint;

	private boolean hasTitle;
}
