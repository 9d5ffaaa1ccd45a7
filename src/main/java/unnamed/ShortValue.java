/*
 * Mutable holder for a short read back through a parameter, as MmPacker's header lookups do.
 */
package unnamed;

public final class ShortValue {

	public ShortValue() {
	}

	public short shortValue;
}
