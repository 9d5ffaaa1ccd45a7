package unnamed;

/**
 * Only scene has a presence flag. The other five fields are always sized and written, even when
 * left at their defaults.
 */
public final class Endpoint extends AbstractMessage
{

	public static Endpoint newInstance()
	{
		return new Endpoint();
	}

	public final Endpoint setSessionKey(final Blob value)
	{
		sessionKey = value;

		return this;
	}

	public final Endpoint setUin(final int value)
	{
		uin = value;

		return this;
	}

	public final Endpoint setDeviceId(final Blob value)
	{
		deviceId = value;

		return this;
	}

	public final Endpoint setClientVersion(final int value)
	{
		// the argument is stored as given
		clientVersion = value;

		return this;
	}

	public final Endpoint setDeviceType(final Blob value)
	{
		deviceType = value;

		return this;
	}

	/**
	 * Marks field 6 present, so it is written even when the value is zero.
	 */
	public final Endpoint setScene(final int value)
	{
		scene = value;
		hasScene = true;

		return this;
	}

	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.blobSize(1, sessionKey);
		size += CodedSizes.int32Size(2, uin);
		size += CodedSizes.blobSize(3, deviceId);
		size += CodedSizes.int32Size(4, clientVersion);
		size += CodedSizes.blobSize(5, deviceType);

		if (hasScene)
		{
			size += CodedSizes.int32Size(6, scene);
		}

		return size;
	}

	/**
	 * Writes fields 1 to 6 in order. The bytes must match computeSerializedSize, which a parent
	 * uses for this message's length prefix.
	 */
	public final void writeTo(final CodedWriter stream)
	{
		stream.write(1, sessionKey);
		stream.write(2, uin);
		stream.write(3, deviceId);
		stream.write(4, clientVersion);
		stream.write(5, deviceType);

		if (hasScene)
		{
			stream.write(6, scene);
		}
	}

	public final Blob getSessionKey()
	{
		return sessionKey;
	}

	public final int getUin()
	{
		return uin;
	}

	public final Blob getDeviceId()
	{
		return deviceId;
	}

	public final int getClientVersion()
	{
		return clientVersion;
	}

	public final Blob getDeviceType()
	{
		return deviceType;
	}

	public final int getScene()
	{
		return scene;
	}

	private int uin;

	private Blob deviceType;

	private Blob deviceId;

	private Blob sessionKey;

	private int clientVersion;

	private int scene;

	private boolean hasScene;

	public final int getFlags()
	{
		return scene;
	}
}
