package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The account's own user info, sent by sync (cmd item 1) and in ThreePartMessage. Field 1 holds
 * bit flags telling which values changed. Fields 2 to 7: user name, nick name, bound email, bound
 * mobile, avatar, email status; 8 to 15: rank, caption (the sex, an int), locale, subtitle, title,
 * extra, alias and plugin switch.
 */
public final class UserInfo extends AbstractMessage
{

	private int kind;

	private String headers;

	private String meta;

	private StringValue body;

	private String depth;

	private Blob blob;

	private int width;

	private int rank;

	private int caption;

	private String locale;

	private String subtitle;

	private String title;

	private String extra;

	private String url;

	private int total;

	public static UserInfo parseFrom(final byte[] data) throws ParseException
	{
		final CodedReader reader = new CodedReader(data, registry);
		final UserInfo m = new UserInfo();

		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag())
		{
			if (!parseField(reader, m, tag))
			{
				reader.skipField();
			}
		}

		return m;
	}

	/** Reads one field into m; false when the tag is not one of its fields. */
	public static boolean parseField(final CodedReader reader, final UserInfo m, final int tag)
			throws ParseException
	{
		switch (tag)
		{
			case 1:
				m.kind = reader.readInt32();
				break;
			case 2:
				m.headers = reader.readString();
				break;
			case 3:
				m.meta = reader.readString();
				break;
			case 4:
				m.body = StringValue.readFrom(reader);
				break;
			case 5:
				m.depth = reader.readString();
				break;
			case 6:
				m.blob = reader.readBlob();
				break;
			case 7:
				m.width = reader.readInt32();
				break;
			case 8:
				m.rank = reader.readInt32();
				break;
			case 9:
				m.caption = reader.readInt32();
				break;
			case 10:
				m.locale = reader.readString();
				break;
			case 11:
				m.subtitle = reader.readString();
				break;
			case 12:
				m.title = reader.readString();
				break;
			case 13:
				m.extra = reader.readString();
				break;
			case 14:
				m.url = reader.readString();
				break;
			case 15:
				m.total = reader.readInt32();
				break;
			default:
				return false;
		}

		return true;
	}

	public static boolean mergeField(final CodedReader reader, final UserInfo m, final int tag)
			throws ParseException
	{
		return parseField(reader, m, tag);
	}

	public final int getKind()
	{
		return kind;
	}

	public final String getHeaders()
	{
		return headers;
	}

	public final String getMeta()
	{
		return meta;
	}

	public final StringValue getBody()
	{
		return body;
	}

	public final String getDepth()
	{
		return depth;
	}

	public final Blob getBlob()
	{
		return blob;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getRank()
	{
		return rank;
	}

	public final int getCaption()
	{
		return caption;
	}

	public final String getLocale()
	{
		return locale;
	}

	public final String getSubtitle()
	{
		return subtitle;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getExtra()
	{
		return extra;
	}

	public final String getUrl()
	{
		return url;
	}

	public final int getTotal()
	{
		return total;
	}

	public final int computeSize()
	{
		return CodedSizes.int32Size(1, kind) + CodedSizes.stringSize(2, headers)
				+ CodedSizes.stringSize(3, meta) + CodedSizes.messageSize(4, body)
				+ CodedSizes.stringSize(5, depth) + CodedSizes.blobSize(6, blob)
				+ CodedSizes.int32Size(7, width) + CodedSizes.int32Size(8, rank)
				+ CodedSizes.int32Size(9, caption) + CodedSizes.stringSize(10, locale)
				+ CodedSizes.stringSize(11, subtitle) + CodedSizes.stringSize(12, title)
				+ CodedSizes.stringSize(13, extra) + CodedSizes.stringSize(14, url)
				+ CodedSizes.int32Size(15, total);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeInt(1, kind);
		writer.writeString(2, headers);
		writer.writeString(3, meta);
		writer.writeMessage(4, body);
		writer.writeString(5, depth);
		writer.writeBlob(6, blob);
		writer.writeInt(7, width);
		writer.writeInt(8, rank);
		writer.writeInt(9, caption);
		writer.writeString(10, locale);
		writer.writeString(11, subtitle);
		writer.writeString(12, title);
		writer.writeString(13, extra);
		writer.writeString(14, url);
		writer.writeInt(15, total);
	}
}
