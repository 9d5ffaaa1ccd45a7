/*
 * Decodes one fixed-format tag/value pair and stores its id, value position, value length and the
 * offset of the following pair in the inherited cursor fields, so callers can step through a
 * record pair by pair.
 */
package unnamed;

/**
 * Fixed format cursor: 4 byte big endian tag and value size, then the value
 */
final class FixedCursor extends RecordCursor
{
  FixedCursor(RecordStore2 owner)
  {
    super(owner);
  }
  
  public final boolean parse(byte[] buffer, int bufferSize, int offset)
  {
    // Sanity checks
    if(buffer == null || bufferSize <= 0 || offset < 0 || offset >= bufferSize)
      return false;
    // The tag and size fields need eight bytes from offset; e.g. with bufferSize 20, offsets up to
    // 12 pass.
    if(offset > bufferSize - (4 + 4)) // Room for the tag and the value size
      return false;
    int id = ByteCodec.readInt(buffer, offset, 4, true);
    int fixedValueLength = ByteCodec.readInt(buffer, offset + 4, 4, true);
    this.data = buffer;
    int newTagOffset = offset;
    int valueOffset = newTagOffset + 4 + 4;
    this.valueOffset = valueOffset;
    int valueLength = fixedValueLength;
    int nextOffset = newTagOffset + 4 + 4 + fixedValueLength;
    // Integrity checks
    if(valueLength < 0) // Size < 0?
      return false;
    if(valueOffset > bufferSize) // Are boundaries exceeded?
      return false;
    // Comparing by subtraction avoids adding valueOffset and valueLength, which could overflow
    // int.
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
