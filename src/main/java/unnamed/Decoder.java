/*
 * Turns a raw byte array into an object chosen by the implementer.
 */
package unnamed;

public interface Decoder
{
    Object decode(byte[] data);
}
