/*
 * Reads and writes the fields of a record header inside a shared byte array: a type byte at 0, a
 * format byte at 1, a two-byte key at 2 and a four-byte length at 4, all relative to offset.
 * attach must be called before any accessor. The setters return the header, so calls can be
 * chained.
 */
package unnamed;

/**
 * Accessor for the 12 byte record header at offset in the attached buffer
 */
final class RecordHeader
{
  private static final int SCRAP2_TYPE_OFFSET = 0;
  private static final int SCRAP2_FORMAT_OFFSET = 1;
  private static final int SCRAP2_KEY_OFFSET = 2;
  private static final int SCRAP2_LENGTH_OFFSET = 4;

  private byte[] buffer;
  int offset = 0;
  
  RecordHeader(RecordStore2 owner) {}
  
  final byte getType() { return this.buffer[offset + SCRAP2_TYPE_OFFSET]; }
  
  // Always writes the record magic
  final RecordHeader setMagic(byte value)
    { this.buffer[offset + SCRAP2_TYPE_OFFSET] = RecordStore2.SCRAP2_MAGIC; return this; }
  
  final byte getFormat() { return this.buffer[offset + SCRAP2_FORMAT_OFFSET]; }
  
  final RecordHeader setFormat(byte value)
    { this.buffer[offset + SCRAP2_FORMAT_OFFSET] = value; return this; }
  
  final byte[] getKey() 
  { 
    byte[] result = new byte[2]; 
    result[0] = this.buffer[offset + SCRAP2_KEY_OFFSET + 0];
    result[1] = this.buffer[offset + SCRAP2_KEY_OFFSET + 1];
    return result;
  }
  
  final RecordHeader setKey(byte[] value) 
  {
    this.buffer[offset + SCRAP2_KEY_OFFSET + 0] = value[0];
    this.buffer[offset + SCRAP2_KEY_OFFSET + 1] = value[1];
    return this;
  }
  
  /**
   * The length is stored low byte first; e.g. bytes 0x10,0,0,0 read as 16.
   */
  final int getLength()
  {
    return (this.buffer[offset + SCRAP2_LENGTH_OFFSET] & 0xff
          | (this.buffer[offset + SCRAP2_LENGTH_OFFSET + 1] & 0xff) << 8) |
          (this.buffer[offset + SCRAP2_LENGTH_OFFSET + 2] & 0xff) << 16 |
          (this.buffer[offset + SCRAP2_LENGTH_OFFSET + 3] & 0xff) << 24;
  }
  
  final RecordHeader setLength(int value)
  {
    this.buffer[offset + SCRAP2_LENGTH_OFFSET + 0] = (byte)value;
    this.buffer[offset + SCRAP2_LENGTH_OFFSET + 1] = (byte)(value >> 8);
    this.buffer[offset + SCRAP2_LENGTH_OFFSET + 2] = (byte)(value >> 16);
    // The top byte uses an unsigned shift; either way the cast keeps only the low eight bits.
    this.buffer[offset + SCRAP2_LENGTH_OFFSET + 3] = (byte)(value >>> 24);
    return this;
  }
  
  /**
   * Replaces the array the header reads and writes; offset is left as it was, so callers reset it
   * when they need to.
   */
  static byte[] attach(RecordHeader header, byte[] buffer){
    header.buffer = buffer; return buffer;
    }
}
