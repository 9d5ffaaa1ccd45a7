package unnamed;

import java.io.IOException;

/**
 * Raised when message bytes are truncated or malformed.
 */
public class ParseException extends IOException
{

	public ParseException()
	{
	}

	public ParseException(final String message)
	{
		super(message);
	}
}
