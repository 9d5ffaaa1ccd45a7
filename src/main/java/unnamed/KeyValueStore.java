/*
 * Typed key-value storage over an RmsDatabase, where each short key becomes a two-byte
 * little-endian record key. Getters load the raw record and decode it with the shared DataBuffer
 * (little-endian int or long) or as UTF-8. When the record is absent, they return the caller's
 * default. Putters encode the value and save it wrapped in a KeyValue. open selects the named
 * store, and clear and close pass straight through to the database.
 */
package unnamed;

/**
 * 基于RmsDatabase的键值存储
 */
public final class KeyValueStore
{
	/**
	 * Reused by every numeric getter through setBuffer, so its cursor is reset on each read.
	 */
	private DataBuffer buffer;
	private RmsDatabase store;

	public KeyValueStore()
	{
		this.buffer = new DataBuffer();
		this.store = new RmsDatabase();
	}

	public final void clear()
	{
		store.clear();
	}

	public final void close()
	{
		store.close();
	}

	private byte[] loadBytes(short key)
	{
		byte[] value = (byte[]) store.getRecord(DataBuffer.shortBytes(key));
		return value;
	}


	private boolean saveBytes(short key, byte[] value)
	{
		// A record id of zero or more counts as success.
		int recordId = store.saveRecord(new KeyValue(key, value), true);
		if (recordId >= 0)
		{
			return true;
		}
		return false;
	}
	
	public final void open(String storeName)
	{
		store.open(storeName);
	}


	public final int getInt(short key, int defaultValue)
	{
		byte[] bytes = loadBytes(key);
		if (bytes == null)
		{
			return defaultValue;
		}
		// Only the first four bytes are read; a stored value shorter than four bytes throws.
		return buffer.setBuffer(bytes).readInt();
	}


	public final long getLong(short key, long defaultValue)
	{
		byte[] bytes = loadBytes(key);
		if (bytes == null)
		{
			return defaultValue;
		}
		return buffer.setBuffer(bytes).readLong();
	}


	public final String getString(short key, String defaultValue)
	{
		byte[] bytes = loadBytes(key);
		if (bytes == null)
		{
			return defaultValue;
		}

		// A decoding failure falls back to the default, just like a missing record.
		String str = decodeUtf8(bytes);
		if (str == null)
		{
			return defaultValue;
		}
		return str;
	}


	public final byte[] getBytes(short key, byte[] defaultValue)
	{
		byte[] bytes = loadBytes(key);
		if (bytes == null) return defaultValue;
		return bytes;
	}


	public final boolean putInt(short key, int value)
	{
		return saveBytes(key, DataBuffer.intBytes(value));
	}


	public final boolean putLong(short key, long value)
	{
		return saveBytes(key, DataBuffer.longBytes(value));
	}


	public final boolean putBytes(short key, byte[] value)
	{
		if (value == null)
		{
			return false;
		}
		return saveBytes(key, value);
	}


	public final boolean putString(short key, String value)
	{
		if (value == null)
		{
			return false;
		}
		// encodeUtf8 yields null on failure, and that null is passed on to saveBytes.
		byte[] bytes = encodeUtf8(value);
		return saveBytes(key, bytes);
	}


	public final boolean remove(short key)
	{
		return store.deleteRecord(DataBuffer.shortBytes(key));
	}


	private static byte[] encodeUtf8(String value)
	{
		try
		{
			return value.getBytes("UTF-8");
		}
		catch (Exception ex)
		{
			
		}
		return null;
	}


	private static String decodeUtf8(byte[] buffer)
	{
		try
		{
			return new String(buffer, "UTF-8");
		}
		catch (Exception ex)
		{
			
		}
		return null;
	}
}
