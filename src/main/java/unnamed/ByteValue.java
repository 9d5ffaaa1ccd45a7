/*
 * Mutable holder that lets a method hand a byte array back through a parameter.
 */
package unnamed;

public final class ByteValue {

	public ByteValue() {
	}

	public byte data[];
}
