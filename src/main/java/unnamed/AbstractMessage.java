package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base of the message classes. The size and write methods each stand under several names; each
 * delegates to the next in a cycle, and a subclass overrides exactly one name of each, which ends
 * the cycle.
 */
public abstract class AbstractMessage
{

	/** One shared registry under every name the message classes use. */
	public static final ExtensionRegistry registry = DescriptorRegistry.getInstance(), REGISTRY = registry,
			EXTENSIONS = registry, extensionRegistry = registry, defaultRegistry = registry,
			readOptions = registry, readerConfig = registry, equals = registry;

	public int computeSize()
	{
		return computeSerializedSize();
	}

	public int computeSerializedSize()
	{
		return getSerializedSize();
	}

	public int getSerializedSize()
	{
		return measureSize();
	}

	public int measureSize()
	{
		return computeSize();
	}

	public void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		serializeTo(writer);
	}

	public void serializeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writeFields(writer);
	}

	public void writeFields(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writeTo(writer);
	}

	/**
	 * Sizes the message first, then writes it into a buffer of exactly that size.
	 */
	public byte[] toByteArray() throws IOException
	{
		final byte[] buffer = new byte[computeSize()];

		writeTo(new CodedWriter(buffer));

		return buffer;
	}

	public byte[] encode() throws IOException
	{
		return toByteArray();
	}
}
