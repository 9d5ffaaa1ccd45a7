package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * endpoint must be set before sizing or writing, because both methods call into it unchecked.
 */
public final class SearchRequest extends AbstractMessage implements Marker
{

	public static SearchRequest newInstance()
	{
		return new SearchRequest();
	}

	public final Marker setEndpoint(final Endpoint value)
	{
		endpoint = value;

		return this;
	}

	public final SearchRequest setLimit(final int value)
	{
		limit = value;

		return this;
	}

	public final SearchRequest setFilters(final LinkedList list)
	{
		// Stores the caller's list itself, so later changes to that list change what is written.
		filters = list;

		return this;
	}

	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.int32Size(2, limit);
		size += CodedSizes.messageSize(1, endpoint.computeSerializedSize());
		// The 8 passed here must match the one passed in writeTo, or the size will not fit the
		// bytes written.
		size += CodedSizes.listSize(3, 8, filters);

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, endpoint.computeSerializedSize());
		endpoint.writeTo(stream);

		stream.write(2, limit);
		stream.write(3, 8, filters);
	}

	private Endpoint endpoint;

	private int limit;

	private LinkedList filters = new LinkedList();
}
