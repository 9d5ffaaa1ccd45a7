/*
 * Mutable holder for a long array that a method fills through a parameter.
 */
package unnamed;

public final class LongArrayValue {

	public LongArrayValue() {
	}

	public long longData[];
}
