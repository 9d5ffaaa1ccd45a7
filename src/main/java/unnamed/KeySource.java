/*
 * Supplies a record key as bytes; KeyValue implements it for KeyValueStore.
 */
package unnamed;

public interface KeySource
{
	byte[] keyBytes();
}
