package unnamed;

/**
 * An immutable byte string (a bytes field). The byte accessors stand under the several names
 * callers use; all return the same array.
 */
public final class Blob
{

	private final byte[] bytes;

	private Blob(final byte[] bytes)
	{
		this.bytes = bytes;
	}

	public static Blob wrap(final byte[] bytes)
	{
		return new Blob(bytes);
	}

	public final int size()
	{
		return bytes.length;
	}

	public final byte[] toByteArray()
	{
		return bytes;
	}

	public final byte[] toBytes()
	{
		return bytes;
	}

	public final byte[] getBytes()
	{
		return bytes;
	}

	public final byte[] getEnd()
	{
		return bytes;
	}

	public final byte[] getFlags()
	{
		return bytes;
	}

	public final byte[] getHeader()
	{
		return bytes;
	}
}
