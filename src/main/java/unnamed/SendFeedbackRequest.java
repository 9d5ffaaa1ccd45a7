package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Feedback request: the base request under field 1, the text under 2.
 */
public final class SendFeedbackRequest extends AbstractMessage implements Marker
{

	private Endpoint endpoint;

	private String content;

	public static SendFeedbackRequest newInstance()
	{
		return new SendFeedbackRequest();
	}

	public final Marker setEndpoint(final Endpoint value)
	{
		endpoint = value;

		return this;
	}

	public final SendFeedbackRequest setContent(final String value)
	{
		content = value;

		return this;
	}

	public final int computeSize()
	{
		return CodedSizes.messageSize(1, endpoint) + CodedSizes.stringSize(2, content);
	}

	public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException
	{
		writer.writeMessage(1, endpoint);
		writer.writeString(2, content);
	}
}
