package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Most fields are optional, each with its own presence flag. endpoint and state are always
 * written, so endpoint must be set before sizing or writing.
 */
public final class SessionInfo extends AbstractMessage implements Marker
{

	public static SessionInfo newInstance()
	{
		return new SessionInfo();
	}

	public final Marker setEndpoint(final Endpoint value)
	{
		endpoint = value;

		return this;
	}

	public final SessionInfo setToken(final String value)
	{
		token = value;
		hasToken = true;

		return this;
	}

	public final SessionInfo setUserId(final String value)
	{
		userId = value;
		hasUserId = true;

		return this;
	}

	public final SessionInfo setState(final int value)
	{
		state = value;

		return this;
	}

	public final SessionInfo setRegion(final String value)
	{
		region = value;
		hasRegion = true;

		return this;
	}

	public final SessionInfo setRetries(final int value)
	{
		retries = value;
		hasRetries = true;

		return this;
	}

	public final SessionInfo setLocale(final String value)
	{
		locale = value;
		hasLocale = true;

		return this;
	}

	public final SessionInfo setAgent(final String value)
	{
		agent = value;
		hasAgent = true;

		return this;
	}

	public final SessionInfo setPriority(final int value)
	{
		// the argument is stored as given
		priority = value;
		// Marks field 9 present, so it is written with the stored value.
		hasPriority = true;

		return this;
	}

	public final SessionInfo setDevice(final String value)
	{
		device = value;
		hasDevice = true;

		return this;
	}

	public final SessionInfo setOrigin(final String value)
	{
		origin = value;
		hasOrigin = true;

		return this;
	}

	public final SessionInfo setExtras(final ByteData value)
	{
		extras = value;
		hasExtras = true;

		return this;
	}

	/**
	 * Each optional field is counted under the same flag that writeTo checks. The two must stay in
	 * step, or a parent's length prefix for this message will be wrong.
	 */
	public final int computeSerializedSize()
	{
		int size = 0;

		if (hasToken)
		{
			size += CodedSizes.stringSize(2, token);
		}

		if (hasUserId)
		{
			size += CodedSizes.stringSize(3, userId);
		}

		size += CodedSizes.int32Size(4, state);

		if (hasRegion)
		{
			size += CodedSizes.stringSize(5, region);
		}

		if (hasRetries)
		{
			size += CodedSizes.int32Size(6, retries);
		}

		if (hasLocale)
		{
			size += CodedSizes.stringSize(7, locale);
		}

		if (hasAgent)
		{
			size += CodedSizes.stringSize(8, agent);
		}

		if (hasPriority)
		{
			size += CodedSizes.int32Size(9, priority);
		}

		if (hasDevice)
		{
			size += CodedSizes.stringSize(10, device);
		}

		if (hasOrigin)
		{
			size += CodedSizes.stringSize(11, origin);
		}

		// Field 1 is counted late here but written first. Only the total matters for the size.
		size += CodedSizes.messageSize(1, endpoint.computeSerializedSize());

		if (hasExtras)
		{
			size += CodedSizes.messageSize(12, extras.computeSerializedSize());
		}

		return size;
	}

	public final void writeTo(final CodedWriter stream)
			throws UnsupportedEncodingException
	{
		stream.writeMessageHeader(1, endpoint.computeSerializedSize());
		endpoint.writeTo(stream);

		if (hasToken)
		{
			stream.write(2, token);
		}

		if (hasUserId)
		{
			stream.write(3, userId);
		}

		stream.write(4, state);

		if (hasRegion)
		{
			stream.write(5, region);
		}

		if (hasRetries)
		{
			stream.write(6, retries);
		}

		if (hasLocale)
		{
			stream.write(7, locale);
		}

		if (hasAgent)
		{
			stream.write(8, agent);
		}

		if (hasPriority)
		{
			stream.write(9, priority);
		}

		if (hasDevice)
		{
			stream.write(10, device);
		}

		if (hasOrigin)
		{
			stream.write(11, origin);
		}

		// extras is written as a nested message whose length prefix comes from its own
		// computeSerializedSize, so its sizing and writing must agree.
		if (hasExtras)
		{
			stream.writeMessageHeader(12, extras.computeSerializedSize());
			extras.writeTo(stream);
		}
	}

	public final ByteData getExtras()
	{
		return extras;
	}

	private String origin;

	private String userId;

	private boolean hasOrigin;

	private int priority;

	private String agent;

	private int state;

	private String device;

	private int retries;

	private ByteData extras;

	private boolean hasPriority;

	private boolean hasRetries;

	private String region;

	private String locale;

	private boolean hasUserId;

	private Endpoint endpoint;

	private boolean hasToken;

	private boolean hasExtras;

	private boolean hasAgent;

	private boolean hasDevice;

	private String token;

	private boolean hasRegion;

	private boolean hasLocale;
}
