package unnamed;

/**
 * An element AppSupport's sort orders: negative, zero or positive as this sorts before, with or
 * after the other.
 */
public interface ComparableItem
{

	int compareTo(Object other);
}
