package unnamed;

/**
 * Raised by a builder when a required field is missing.
 */
public class InvalidBuildException extends RuntimeException
{

	public InvalidBuildException(final String message)
	{
		super(message);
	}
}
