/*
 * Decodes one varint-format tag/value pair: the tag and the value size are each read as a varint,
 * and the value bytes follow. It fills the inherited cursor fields the same way FixedCursor does,
 * so RecordStore2 can walk either format with one loop.
 */
package unnamed;

/**
 * Varint format cursor: varint tag and value size, then the value
 */
final class VarintCursor extends RecordCursor
{
  VarintCursor(RecordStore2 owner)
  {
    super(owner);
  }
  
  public final boolean parse(byte[] buffer, int bufferSize, int offset)
  {
    // Sanity checks
    if(buffer == null || bufferSize <= 0 || offset < 0 || offset >= bufferSize)
      return false;
    IntValue holder = new IntValue();
    int newIdOffset = offset;
    // readVarint returns the number of bytes it consumed and leaves the decoded number in
    // holder.length; the same holder is reused for the size.
    int idLength = ByteCodec.readVarint(holder, buffer, newIdOffset);
    int id = holder.length;
    int newLengthOffset = newIdOffset + idLength;
    int lengthLength = ByteCodec.readVarint(holder, buffer, newLengthOffset);
    int valueLength = holder.length;
    int valueOffset = newLengthOffset + lengthLength;
    this.valueOffset = valueOffset;
    int nextOffset = newLengthOffset + lengthLength + valueLength;
    // Integrity checks
    if(valueLength < 0) // Size < 0?
      return false;
    if(valueOffset < 0 || valueOffset > bufferSize) // Are boundaries exceeded?
      return false;
    if(valueLength > bufferSize - valueOffset)
      return false;
    // Zero marks the last pair
    if(nextOffset == bufferSize)
    {
      this.nextOffset = 0;
    }
    else
    {
      this.nextOffset = nextOffset;
    }
    this.id = id;
    this.valueLength = valueLength;
    this.data = buffer;
    return true;
  }
}
