package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Contact search reply: status (field 1), user name 2, signature 3, sex 4, region 5, location 6,
 * industry 7, birthday 8, image flags 9, image url 10, head url 11, alias 12, cover 13, meta 14.
 * The wrapper fields stay null when absent.
 */
public final class SearchContactResponse extends AbstractMessage
{

	private PageEntry baseResponse;

	private String userName;

	private StringValue userInfo;

	private int sex;

	private String region;

	private String location;

	private String industry;

	private StringValue birthday;

	private int flags;

	private String imageUrl;

	private String headUrl;

	private String alias;

	private StringValue cover;

	private ByteData meta;

	public static SearchContactResponse parseFrom(final byte[] data) throws ParseException
	{
		final CodedReader reader = new CodedReader(data, registry);
		final SearchContactResponse m = new SearchContactResponse();

		for (int tag = reader.readTag(); tag > 0; tag = reader.readTag())
		{
			final CodedReader in;

			switch (tag)
			{
				case 1:
					in = reader.readMessage();
					m.baseResponse = new PageEntry();
					while (PageEntry.parseField(in, m.baseResponse, in.readTag()))
					{
					}
					break;
				case 2:
					m.userName = reader.readString();
					break;
				case 3:
					m.userInfo = StringValue.readFrom(reader);
					break;
				case 4:
					m.sex = reader.readInt32();
					break;
				case 5:
					m.region = reader.readString();
					break;
				case 6:
					m.location = reader.readString();
					break;
				case 7:
					m.industry = reader.readString();
					break;
				case 8:
					m.birthday = StringValue.readFrom(reader);
					break;
				case 9:
					m.flags = reader.readInt32();
					break;
				case 10:
					m.imageUrl = reader.readString();
					break;
				case 11:
					m.headUrl = reader.readString();
					break;
				case 12:
					m.alias = reader.readString();
					break;
				case 13:
					m.cover = StringValue.readFrom(reader);
					break;
				case 14:
					in = reader.readMessage();
					m.meta = new ByteData();
					while (ByteData.parseField(in, m.meta, in.readTag()))
					{
					}
					break;
				default:
					reader.skipField();
			}
		}

		return m;
	}

	public final PageEntry getBaseResponse()
	{
		return baseResponse;
	}

	public final String getUserName()
	{
		return userName;
	}

	public final StringValue getUserInfo()
	{
		return userInfo;
	}

	public final int getSex()
	{
		return sex;
	}

	public final String getRegion()
	{
		return region;
	}

	public final String getLocation()
	{
		return location;
	}

	public final String getIndustry()
	{
		return industry;
	}

	public final StringValue getBirthday()
	{
		return birthday;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final String getImageUrl()
	{
		return imageUrl;
	}

	public final String getHeadUrl()
	{
		return headUrl;
	}

	public final String getAlias()
	{
		return alias;
	}

	public final StringValue getCover()
	{
		return cover;
	}

	public final ByteData getMeta()
	{
		return meta;
	}

	public final int computeSize()
	{
		return CodedSizes.messageSize(1, baseResponse) + CodedSizes.stringSize(2, userName)
				+ CodedSizes.messageSize(3, userInfo) + CodedSizes.int32Size(4, sex)
				+ CodedSizes.stringSize(5, region) + CodedSizes.stringSize(6, location)
				+ CodedSizes.stringSize(7, industry) + CodedSizes.messageSize(8, birthday)
				+ CodedSizes.int32Size(9, flags) + CodedSizes.stringSize(10, imageUrl)
				+ CodedSizes.stringSize(11, headUrl) + CodedSizes.stringSize(12, alias)
				+ CodedSizes.messageSize(13, cover) + CodedSizes.messageSize(14, meta);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeMessage(1, baseResponse);
		writer.writeString(2, userName);
		writer.writeMessage(3, userInfo);
		writer.writeInt(4, sex);
		writer.writeString(5, region);
		writer.writeString(6, location);
		writer.writeString(7, industry);
		writer.writeMessage(8, birthday);
		writer.writeInt(9, flags);
		writer.writeString(10, imageUrl);
		writer.writeString(11, headUrl);
		writer.writeString(12, alias);
		writer.writeMessage(13, cover);
		writer.writeMessage(14, meta);
	}
}
