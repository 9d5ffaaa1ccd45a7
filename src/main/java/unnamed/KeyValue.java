/*
 * Pairs a short key, exposed as two little-endian bytes, with a raw value, for passing to
 * RmsDatabase.saveRecord.
 */
package unnamed;

final class KeyValue implements ValueSource, KeySource
{
	private short key;
	private byte[] value;

	public KeyValue(short key, byte[] value)
	{
		this.key = key;
		this.value = value;
	}

	public final byte[] keyBytes()
	{
		return DataBuffer.shortBytes(key);
	}

	public final byte[] valueBytes()
	{
		return value;
	}
}
