package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The login request (cmd 178): owner (the base request) under field 1, account 2, password
 * digest 3, hex password or ticket 4, device id 5, device name 6, client seed 7, flags 8,
 * auto-auth ticket 9, language 10. Unset fields are not written.
 */
public final class NewAuthRequest extends AbstractMessage implements Marker
{

	private Endpoint owner;

	private StringValue first;

	private StringValue second;

	private String name;

	private StringValue third;

	private StringValue fourth;

	private ByteData extra;

	private int flags;

	private String alias;

	private String description;

	public static NewAuthRequest create()
	{
		return new NewAuthRequest();
	}

	public final Marker setOwner(final Endpoint value)
	{
		owner = value;

		return this;
	}

	public final NewAuthRequest setFirst(final StringValue value)
	{
		first = value;

		return this;
	}

	public final NewAuthRequest setSecond(final StringValue value)
	{
		second = value;

		return this;
	}

	public final NewAuthRequest setName(final String value)
	{
		name = value;

		return this;
	}

	public final NewAuthRequest setThird(final StringValue value)
	{
		third = value;

		return this;
	}

	public final NewAuthRequest setFourth(final StringValue value)
	{
		fourth = value;

		return this;
	}

	public final NewAuthRequest setExtra(final ByteData value)
	{
		extra = value;

		return this;
	}

	public final NewAuthRequest setFlags(final int value)
	{
		flags = value;

		return this;
	}

	public final NewAuthRequest setAlias(final String value)
	{
		alias = value;

		return this;
	}

	public final NewAuthRequest setDescription(final String value)
	{
		description = value;

		return this;
	}

	public final Endpoint getOwner()
	{
		return owner;
	}

	public final StringValue getFirst()
	{
		return first;
	}

	public final StringValue getSecond()
	{
		return second;
	}

	public final String getName()
	{
		return name;
	}

	public final String getDescription()
	{
		return description;
	}

	/** The client seed given to setExtra; the reply is decrypted with it. */
	public final ByteData getKeyBuffer()
	{
		return extra;
	}

	public final int computeSize()
	{
		return CodedSizes.messageSize(1, owner) + CodedSizes.messageSize(2, first)
				+ CodedSizes.messageSize(3, second) + CodedSizes.stringSize(4, name)
				+ CodedSizes.messageSize(5, third) + CodedSizes.messageSize(6, fourth)
				+ CodedSizes.messageSize(7, extra) + CodedSizes.int32Size(8, flags)
				+ CodedSizes.stringSize(9, alias) + CodedSizes.stringSize(10, description);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeMessage(1, owner);
		writer.writeMessage(2, first);
		writer.writeMessage(3, second);
		writer.writeString(4, name);
		writer.writeMessage(5, third);
		writer.writeMessage(6, fourth);
		writer.writeMessage(7, extra);
		writer.writeInt(8, flags);
		writer.writeString(9, alias);
		writer.writeString(10, description);
	}
}
