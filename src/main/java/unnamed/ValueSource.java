/*
 * Supplies a record value as raw bytes; KeyValue pairs it with KeySource.
 */
package unnamed;

public interface ValueSource
{
	byte[] valueBytes();
}
