package unnamed;

/**
 * Represents the position of a URI link in a text string
 */
public final class LinkMatch {
    /** Start of the link */
    public int start = 0;

    /** Length of the link */
    public int length = 0;
}
