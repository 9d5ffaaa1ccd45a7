package unnamed;

/**
 * Only duration has a presence flag. The other five fields are always sized and written, even when
 * left at their defaults.
 */
public final class Endpoint extends AbstractMessage
{

	public static Endpoint newInstance()
	{
		return new Endpoint();
	}

	public final Endpoint setSourceUrl(final Blob value)
	{
		sourceUrl = value;

		return this;
	}

	public final Endpoint setWidth(final int value)
	{
		width = value;

		return this;
	}

	public final Endpoint setThumbUrl(final Blob value)
	{
		thumbUrl = value;

		return this;
	}

	public final Endpoint setRatio(final int value)
	{
		// the argument is stored as given
		ratio = value;

		return this;
	}

	public final Endpoint setPosterUrl(final Blob value)
	{
		posterUrl = value;

		return this;
	}

	/**
	 * Marks field 6 present, so it is written even when the value is zero.
	 */
	public final Endpoint setDuration(final int value)
	{
		duration = value;
		hasDuration = true;

		return this;
	}

	public final int computeSerializedSize()
	{
		int size = 0;

		size += CodedSizes.blobSize(1, sourceUrl);
		size += CodedSizes.int32Size(2, width);
		size += CodedSizes.blobSize(3, thumbUrl);
		size += CodedSizes.int32Size(4, ratio);
		size += CodedSizes.blobSize(5, posterUrl);

		if (hasDuration)
		{
			size += CodedSizes.int32Size(6, duration);
		}

		return size;
	}

	/**
	 * Writes fields 1 to 6 in order. The bytes must match computeSerializedSize, which a parent
	 * uses for this message's length prefix.
	 */
	public final void writeTo(final CodedWriter stream)
	{
		stream.write(1, sourceUrl);
		stream.write(2, width);
		stream.write(3, thumbUrl);
		stream.write(4, ratio);
		stream.write(5, posterUrl);

		if (hasDuration)
		{
			stream.write(6, duration);
		}
	}

	public final Blob getSourceUrl()
	{
		return sourceUrl;
	}

	public final int getWidth()
	{
		return width;
	}

	public final Blob getThumbUrl()
	{
		return thumbUrl;
	}

	public final int getRatio()
	{
		return ratio;
	}

	public final Blob getPosterUrl()
	{
		return posterUrl;
	}

	public final int getDuration()
	{
		return duration;
	}

	private int width;

	private Blob posterUrl;

	private Blob thumbUrl;

	private Blob sourceUrl;

	private int ratio;

	private int duration;

	private boolean hasDuration;

	public final int getFlags()
	{
		return duration;
	}
}
