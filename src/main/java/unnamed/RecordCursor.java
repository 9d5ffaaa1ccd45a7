/*
 * Shared cursor state: after a successful parse, id, valueLength, valueOffset and data locate one
 * pair, and nextOffset holds the next pair's offset or zero at the end.
 */
package unnamed;

/******************************************************************************
 * Cursor used to parse keys from the binary stream, this class is extended
 * to support both fixed and varint formats
 */
abstract class RecordCursor
{
  // Parse the tag/value pair at offset, returns false if failure
  abstract boolean parse(byte[] buffer, int bufferSize, int offset);
  public int id = 0;
  public int valueLength = 0;
  public byte[] data = null;
  int valueOffset = 0;
  public int nextOffset = 0;
  public RecordCursor(RecordStore2 owner)
  {
  }
}
