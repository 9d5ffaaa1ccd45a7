package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Contact search request (cmd 34): the base request under field 1, the searched name under 2.
 */
public final class SearchContactRequest extends AbstractMessage implements Marker
{

	private Endpoint endpoint;

	private StringValue address;

	public static SearchContactRequest newInstance()
	{
		return new SearchContactRequest();
	}

	public final Marker setEndpoint(final Endpoint value)
	{
		endpoint = value;

		return this;
	}

	public final SearchContactRequest setAddress(final StringValue value)
	{
		address = value;

		return this;
	}

	public final int computeSize()
	{
		return CodedSizes.messageSize(1, endpoint) + CodedSizes.messageSize(2, address);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeMessage(1, endpoint);
		writer.writeMessage(2, address);
	}
}
