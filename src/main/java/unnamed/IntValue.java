/*
 * Mutable holder for an int returned through a parameter; MmPacker uses its length field for any
 * int value.
 */
package unnamed;

public final class IntValue {

	public IntValue() {
	}

	public int length;
}
