/*
 * Contract for objects that serialize themselves into a byte array.
 */
package unnamed;

/**
 * 可编码内容
 */
public interface Encodable
{
	byte[] encode();
}
