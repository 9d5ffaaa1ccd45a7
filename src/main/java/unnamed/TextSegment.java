package unnamed;

/**
 * A portion of a line of text.
 */
public final class TextSegment {
	/** The text of this segment */
	public String text;

	/** The type of this segment: 0 for regular text, 1 for a link */
	public int type;


}
