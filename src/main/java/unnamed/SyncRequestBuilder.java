/*
 * Builds an outgoing request through chained setters and encodes it; it has no parsing side. Each
 * optional string setter stores its value and raises its has-flag. header, version and rank carry
 * no flag and are always written, with version and rank written as 0 when never set.
 * getSerializedSize and writeTo must cover the same fields for the size to match the output.
 */
package unnamed;

@SuppressWarnings("cast")
public final class SyncRequestBuilder extends AbstractMessage implements Marker
{

	public static SyncRequestBuilder create()
	{
		return new SyncRequestBuilder();
	}


	// Endpoint header = 1 (always written)
	private Endpoint header;

	/**
	 * Returns the builder itself, but typed as Marker rather than SyncRequestBuilder.
	 */
	public final Marker setHeader(Endpoint header)
	{
		this.header = header;
		return this;
	}		

	// int32 version = 2 (always written)
	private int version;

	public final SyncRequestBuilder setVersion( int value )
	{
		version = value;
		return this;
	}
	
	// optional string title = 3;
	private boolean hasTitle;
	private java.lang.String title;

	/**
	 * Any call marks title present, even with a value equal to the default, so from then on the
	 * field is always written.
	 */
	public final SyncRequestBuilder setTitle( java.lang.String value )
	{
		title = value;
		hasTitle = true;
		return this;
	}

	// optional string url = 4;
	private boolean hasUrl;
	private java.lang.String url;

	public final SyncRequestBuilder setUrl( java.lang.String value )
	{
		url = value;
		hasUrl = true;
		return this;
	}

	// optional string icon = 5;
	private boolean hasIcon;
	private java.lang.String icon;

	public final SyncRequestBuilder setIcon( java.lang.String value )
	{
		icon = value;
		hasIcon = true;
		return this;
	}

	// optional string body = 6;
	private boolean hasBody;
	private java.lang.String body;

	public final SyncRequestBuilder setBody( java.lang.String value )
	{
		body = value;
		hasBody = true;
		return this;
	}

	// int32 rank = 7 (always written)
	private int rank;

	public final SyncRequestBuilder setRank( int value )
	{
		rank = value;
		return this;
	}

	// optional string tag = 11;
	private boolean hasTag;
	private java.lang.String tag;

	public final SyncRequestBuilder setTag( java.lang.String value )
	{
		tag = value;
		hasTag = true;
		return this;
	}

	// optional string footer = 12;
	private boolean hasFooter;
	private java.lang.String footer;

	public final SyncRequestBuilder setFooter( java.lang.String value )
	{
		footer = value;
		hasFooter = true;
		return this;
	}		

	/**
	 * header must be set before this runs, because its size is read without a null check.
	 */
	public final int getSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(2, version);
		if (hasTitle) {
			size += CodedSizes.stringSize(3, title);
		}
		if (hasUrl) {
			size += CodedSizes.stringSize(4, url);
		}
		if (hasIcon) {
			size += CodedSizes.stringSize(5, icon);
		}
		if (hasBody) {
			size += CodedSizes.stringSize(6, body);
		}
		size += CodedSizes.int32Size(7, rank);
		if (hasTag) {
			// Field numbers 8 to 10 have no member here, so nothing is counted or written for
			// them.
			size += CodedSizes.stringSize(11, tag);
		}
		if (hasFooter) {
			size += CodedSizes.stringSize(12, footer);
		}
		size += CodedSizes.messageSize(1, header.getSerializedSize());
		return size;
	}

	public final void writeTo(CodedWriter output) throws java.io.UnsupportedEncodingException
	{
		// Writes in ascending field number: header first, then version, the optional strings, rank
		// and the two high-numbered strings.
		output.writeMessageHeader(1, header.getSerializedSize());
		header.writeTo(output);
		output.writeInt32(2, version);
		if (hasTitle) {
			output.writeString(3, title);
		}
		if (hasUrl) {
			output.writeString(4, url);
		}
		if (hasIcon) {
			output.writeString(5, icon);
		}
		if (hasBody) {
			output.writeString(6, body);
		}
		output.writeInt32(7, rank);
		if (hasTag) {
			output.writeString(11, tag);
		}
		if (hasFooter) {
			output.writeString(12, footer);
		}
	}
}
