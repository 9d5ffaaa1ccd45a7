/*
 * Builds and reads a binary record made of a 12-byte header followed by tag/value pairs, written
 * in either the fixed format (4-byte big-endian tag and size) or the varint format selected by
 * format. appendRecord grows the buffer and writes the header on first use, and load validates and
 * copies an existing blob. The find methods walk the pairs with a FixedCursor or a VarintCursor.
 * The header object stays attached to the current buffer, so every reallocation must reattach it,
 * and length counts the header bytes too.
 */
package unnamed;

public final class RecordStore2
{
  /**
   * This value is written to header byte 0 and checked there by validate.
   */
  static final byte SCRAP2_MAGIC = -127;
  private static final int SCRAP2_FORMAT_FIXED = 0;
  private static final int SCRAP2_FORMAT_VARINT = 1;
  private static final int SCRAP2_RECORD_MIN_SIZE = 12; // Header size
  private static final int SCRAP2_TAG_SIZE = 4;
  private static final int SCRAP2_VALUE_SIZE = 4;
  private static final int SCRAP2_INT32_SIZE = 4;
  private static final int SCRAP2_MAX_VARINT_SIZE = 6;
  /**
   * Methods return ERROR_NONE or one of these codes negated.
   */
  private static final int ERROR_NONE = 0;
  private static final int ERROR_RESERVE_FAILED = 2;
  private static final int ERROR_INVALID_ARGUMENT = 4;
  private static final int ERROR_INVALID_DATA = 5;
  private static final int ERROR_SCRAP2_KEY_NOT_FOUND = 6;
  private static final int ERROR_TOO_SMALL = 7;
  private static final int ERROR_SCRAP2_CORRUPTED = 8;

  /**
   * Holds the header and the pairs; the bytes from length up to capacity are spare room for
   * appends.
   */
  private byte[] buffer;
  private int capacity;
  private int length; // Bytes in use, including the header
  private RecordHeader header;
  /**
   * Starts as varint; load replaces it with the format byte from the loaded header.
   */
  private int format = SCRAP2_FORMAT_VARINT;
  
  /**
   * The buffer stays null until the first append or load, so getLength is zero before then.
   */
  public RecordStore2(int id)
  {
    buffer = null;
    capacity = 0;
    length = 0;
    header = new RecordHeader(this);
  }
  
  /****************************************************************************
   * Returns the number of bytes in use, *includes* the 12 bytes header
   */
  public final int getLength() { return this.length; }

  /****************************************************************************
   * Update the header from the payload and copy the binary record to a caller
   * supplied array, starting at index 1.
   * If the buffer is too small we return -ERROR_TOO_SMALL
   * @param decoded caller supplied array
   * @param holder on input, holds the size of the input array, on output the length of the data
   * @return 0 if success, otherwise an error code
   */
  public final int readInto(byte[] decoded, int dummy, IntValue holder)
  {
    // Sanity check
    if(decoded == null || holder == null) 
      return -ERROR_INVALID_ARGUMENT;
    // holder brings in the caller's array size; when that is too small, holder returns the size
    // required, so the caller can retry with a larger array.
    int suppliedLength = holder.length;
    if(suppliedLength < this.length)
    {
      holder.length = this.length;
      return -ERROR_TOO_SMALL;
    }
    // Refresh the header key and length from the payload //////////////////////
    byte[] tmpBuffer = ByteCodec.copyRange(this.buffer, 
        SCRAP2_RECORD_MIN_SIZE, this.length - SCRAP2_RECORD_MIN_SIZE);
    // Setting the key to the first two payload bytes and the length to the payload size lets the
    // copied record pass validate when it is loaded again.
    this.header.setKey(tmpBuffer);
    this.header.setLength(this.length - SCRAP2_RECORD_MIN_SIZE);
    // Copy the whole record out
    if(this.length > 0)
    {
      // The record is copied starting at decoded[1]; decoded[0] is not written.
      System.arraycopy(this.buffer, 0, decoded, 1, this.length);
    }
    holder.length = this.length;
    return ERROR_NONE;
  }

  /****************************************************************************
   * Initialize a Scrap2 object from a blob of binary data
   * @param buffer data blob
   * @param size buffer length
   * @param offset offset into data
   * @return 0 if success, otherwise error code
   */
  public final int load(byte[] buffer, int size, int offset, int dummy)
  {
    // Validate /////////////////////////////////////////////////////////////////
    if(buffer == null) // Validate input
      if(size < SCRAP2_RECORD_MIN_SIZE) 
        return -ERROR_INVALID_ARGUMENT;
    if(size < 0) // Check length
      return -ERROR_INVALID_ARGUMENT;
    // Check the integrity of the data
    if(false == validate(buffer, size, offset))
      return -ERROR_INVALID_DATA;
    // The existing array is reused when it is large enough; otherwise a new one of exactly size
    // bytes is allocated.
    if(this.buffer == null || this.buffer.length < size)
    {
      this.buffer = new byte[size];
    }
    // Because the bytes are copied, later appends never touch the caller's blob.
    System.arraycopy(buffer, offset, this.buffer, 0, size);
    RecordHeader.attach(this.header, this.buffer);
    // With capacity equal to length, the next append always grows the buffer and copies the loaded
    // bytes across.
    this.capacity = size;
    this.length = size;
    // Later appends and lookups then follow the loaded format rather than the default.
    this.format = this.header.getFormat();
    return ERROR_NONE;
  }

  /****************************************************************************
   * Append a tag/value pair, growing the buffer and writing the header if needed
   */
  public final int appendRecord(int id, byte[] value, int valueLength)
  {
    // Determine the final record size /////////////////////////////////////////
    int rsize = 0;
    if(this.format == SCRAP2_FORMAT_FIXED) 
    {
      // e.g. a 3-byte value takes 4 + 4 + 3 = 11 bytes.
      rsize = (SCRAP2_TAG_SIZE + SCRAP2_VALUE_SIZE) + valueLength;
    
    }
    else if(this.format == SCRAP2_FORMAT_VARINT)
    {
      // The tag and the value length, each at its real varint size
      rsize += CodedSizes.varintSize(id) + CodedSizes.varintSize(valueLength);
      rsize += valueLength;
    }
    else
      return -ERROR_RESERVE_FAILED;
    // Include the header size if first append
    if(this.buffer == null || this.length <= 0)
    {
      // The header is counted only when nothing has been written yet, so the first append reserves
      // 12 extra bytes.
      rsize += SCRAP2_RECORD_MIN_SIZE;
    }
    // Check the validity of the sizes
    if(rsize < 0 || (rsize + this.length) < 0) 
      return -ERROR_RESERVE_FAILED;
    // Check if we need to reallocate (extend) the store behind scenes
    if(rsize > (this.capacity - this.length)) // Including header is first record
    {
      // Calculate the new size
      int newCap = this.capacity + 1024; // Linear, default initial base size
      // Grows by 1024 first, then doubles; e.g. capacity 0, length 0 and rsize 3000 give 1024,
      // then 2048, then 4096.
      while(newCap < (rsize + this.length))
      {
        newCap <<= 1; // Grow by a factor of 2
      }
      // If doubling overflowed, the new capacity falls back to exactly the bytes needed.
      if(newCap < 0) // Overflowed int32 limitation
        newCap = rsize + this.length;
      // Reallocate
      byte[] tempBuffer = new byte[newCap];
      boolean addHeader = false;
      // A null buffer with no content has nothing to copy and needs a fresh header instead.
      if(this.buffer == null && this.length <= 0)
      {
        addHeader = true;
      }
      else
      {
        System.arraycopy(this.buffer, 0, tempBuffer, 0, this.length);
      }
      this.capacity = newCap;
      this.buffer = tempBuffer;
      // The header must point at the new array, or its setters would write into the discarded one.
      RecordHeader.attach(this.header, this.buffer);
      if(addHeader) // Write an empty header into the fresh buffer
      {
        // initHeader sets length to 12, so the pair below is written right after the header.
        initHeader();
      }
    }
    if(this.format == SCRAP2_FORMAT_FIXED)
    {
      // Write the ID - Big endian
      System.arraycopy(ByteCodec.encodeInt(id, SCRAP2_TAG_SIZE, true),
          0, this.buffer, this.length, SCRAP2_TAG_SIZE);
      // Each part is written at length, and length advances after it, so the value lands directly
      // after its size field.
      this.length += SCRAP2_TAG_SIZE;
      // Write the size of the value
      System.arraycopy(ByteCodec.encodeInt(valueLength, SCRAP2_VALUE_SIZE, true),
          0, this.buffer, this.length, SCRAP2_VALUE_SIZE);
      this.length += SCRAP2_VALUE_SIZE;
    }
    else if(this.format == SCRAP2_FORMAT_VARINT)
    {
      // Append the key value pair

    int numCharsWritten = 0;
    // Write the tag ID
    numCharsWritten = ByteCodec.writeVarint(id, this.buffer, this.length);
    this.length += numCharsWritten;
    // Write the value size
    numCharsWritten = ByteCodec.writeVarint(valueLength, this.buffer, this.length);
    this.length += numCharsWritten;
    }
    else
      return -ERROR_SCRAP2_CORRUPTED;
    // Store the value
    System.arraycopy(value, 0, this.buffer, this.length, valueLength);
    this.length += valueLength;
    return ERROR_NONE;
  }

  /****************************************************************************
   * Append a single byte value to the end of the buffer
   * @param value byte value
   * @return 0 if success, otherwise an error code
   */
  public final int appendByte(int tag, byte value)
  {
    // A one-byte value, so the pair is the tag and size fields plus one byte.
    return appendRecord(tag, new byte[]{value}, 1);
  }
  
  /****************************************************************************
   * Append an int32 to the RecordStore
   * @return 0 if success, otherwise an error code
   */
  public final int appendInt(int tag, int value)
  {
    // The flag selects big-endian bytes only in fixed format, matching how findInt decodes them.
    return appendRecord(tag, ByteCodec.encodeInt(value, 4, this.format == SCRAP2_FORMAT_FIXED), 4);
  }
  
  /****************************************************************************
   * Append a short to the buffer, big endian in fixed format, otherwise low byte first
   * @return 0 if success, otherwise error code
   */
  public final int appendShort(int tag, int value)
  {
    return appendRecord(tag, this.format == SCRAP2_FORMAT_FIXED
        ? new byte[]{(byte)(value >> 8),(byte)value}
        : new byte[]{(byte)value,(byte)(value >> 8)}, 2);
  }
  
  /****************************************************************************
   * Find a value associated with the tag
   * @return 0 if success, otherwise an error code
   */
  public final int findValue(int tag, ByteValue value)
  {
    // Validate /////////////////////////////////////////////////////////////////
    if(value == null) 
      return -ERROR_INVALID_ARGUMENT;
    // A record that holds only the header has no pairs to search.
    if(this.length == SCRAP2_RECORD_MIN_SIZE) // No Content
    {
      return -ERROR_SCRAP2_KEY_NOT_FOUND;
    }
    RecordCursor fixedCursor = new FixedCursor(this);
    RecordCursor varintCursor = new VarintCursor(this);
    RecordCursor cursor = null;
    if(this.format == SCRAP2_FORMAT_VARINT)
      cursor = varintCursor;
    else if(this.format == SCRAP2_FORMAT_FIXED)
      cursor = fixedCursor;
    else
      return -ERROR_SCRAP2_CORRUPTED;
    // Parsing starts right after the header, and each later parse uses the previous pair's
    // nextOffset; with duplicate tags, the first match wins because the loop stops there.
    if(false == cursor.parse(this.buffer, this.length, SCRAP2_RECORD_MIN_SIZE))
      return -ERROR_INVALID_DATA;
    // Walk through all fields until the matching tag is found, or the end of the
    // input is encountered
    while(cursor.id != tag) // Match
    {
      // A cursor sets nextOffset to zero once a pair ends exactly at length.
      if(cursor.nextOffset == 0) // End
      {
        break;
      }
      if(false == cursor.parse(this.buffer, this.length, cursor.nextOffset))
        return -ERROR_INVALID_DATA;
    }
    // Check if the key was found
    if(cursor.id != tag)
    {
      return -ERROR_SCRAP2_KEY_NOT_FOUND;
    }
    // Extract the chunk, careful for large values!
    value.data = new byte[cursor.valueLength];
    // The cursor checked valueOffset and valueLength against length, so the copy stays inside the
    // buffer.
    System.arraycopy(cursor.data, cursor.valueOffset, value.data, 0, cursor.valueLength);
    return ERROR_NONE;
  }
  
  /****************************************************************************
   * Find and return the Int16 value associated with the tag
   * @return 0 if success, otherwise an error code
   */
  public final int findShort(int tag, ShortValue outValue)
  {
    ByteValue bValue = new ByteValue();
    int rc = ERROR_NONE;
    // Errors from findValue pass through unchanged. The decoding below mirrors appendShort: fixed
    // bytes 0x01,0x02 and varint-format bytes 0x02,0x01 both give 258.
    if((rc = findValue(tag, bValue)) < 0)
      return rc;
    // Decode, fixed format is big endian
    if(this.format == SCRAP2_FORMAT_FIXED)
    outValue.shortValue = (short)(((bValue.data[0] & 0xFF) << 8) | ((bValue.data[1] & 0xFF) << 0));
    else
      outValue.shortValue = (short)(((bValue.data[1] & 0xFF) << 8) | ((bValue.data[0] & 0xFF) << 0));
    return ERROR_NONE;
  }
  
  /****************************************************************************
   * Find an int in the Scrap2 object
   * @return 0 if success, otherwise an error code
   */
  public final int findInt(int tag, IntValue outValue)
  {
    ByteValue bValue = new ByteValue();
    int rc = ERROR_NONE;
    if((rc = findValue(tag, bValue)) < 0)
      return rc;
    // Fixed format is big endian
    byte[] buffer = bValue.data;
    int index = 0;
    // The result is returned in IntValue's length field and read big-endian only in fixed format,
    // the same way appendInt wrote it.
    outValue.length = ByteCodec.readInt(buffer, index, SCRAP2_INT32_SIZE, this.format == SCRAP2_FORMAT_FIXED);
    return ERROR_NONE;
  }

  /***************************************************************************
   * Basic data integrity check
   */
  private final boolean validate(byte[] buffer, int size, int offset)
  {
    // Returns true only for a blob of at least 12 bytes whose magic, length field and key match
    // its payload and whose pairs parse to the end.
    if(buffer == null) 
      return false;
    // Comparing by subtraction keeps size + offset from overflowing.
    if(offset < 0 || size < 0 || size > buffer.length - offset) // Check bounds
      return false;
    if(size >= SCRAP2_RECORD_MIN_SIZE) // Check length
    {
      // Header and key validation ///////////////////////////////////////////////
      RecordHeader header = new RecordHeader(this);
      RecordHeader.attach(header, buffer);
      // Header fields are read at offset, because the blob may start inside a larger array.
      header.offset = offset;
      if(header.getType() != SCRAP2_MAGIC) // Check magic
        return false;
      int contentLen = size - SCRAP2_RECORD_MIN_SIZE;
      if(header.getLength() != contentLen)
        return false;
      byte[] decodedKey = ByteCodec.copyRange(buffer, offset + SCRAP2_RECORD_MIN_SIZE, contentLen);
      byte[] headerKey = header.getKey();
      // The key is compared only when the payload has two bytes to compare it against.
      if(contentLen >= 2 && (decodedKey[0] != headerKey[0] || decodedKey[1] != headerKey[1])) 
        return false;  
      // Format specific content validation /////////////////////////////////////////
      if(contentLen != 0) // May be zero (Empty Records)
      {
        RecordCursor fixedCursor = new FixedCursor(this);
        RecordCursor varintCursor = new VarintCursor(this);
        RecordCursor cursor = null;
        if(header.getFormat() == SCRAP2_FORMAT_FIXED)
          cursor = fixedCursor;
        else if(header.getFormat() == SCRAP2_FORMAT_VARINT)
          cursor = varintCursor;
        else
          return false;
        // Make sure that the first key value pair can be decoded
        if(false == cursor.parse(buffer, offset + size, offset + SCRAP2_RECORD_MIN_SIZE))
          return false;
        // Walk through all fields
        while(cursor.nextOffset != 0) // Walk
        {
          // The bound is offset + size because pair offsets are absolute indexes into buffer; the
          // walk ends when a pair finishes exactly there.
          if(false == cursor.parse(buffer, offset + size, cursor.nextOffset)) // Validate
            return false;
        }
      }
      return true; // Consistent!
    }
    // A blob shorter than a header is rejected.
    return false;
  }
  
  /****************************************************************************
   * Initialize the binary data chunk
   */
  private final void initHeader()
  {
    // With no buffer, the store is reset to empty.
    if(this.buffer == null)
    {
      this.capacity = 0;
      this.length = 0;
      this.header = null;
    }
    else if(this.capacity < SCRAP2_RECORD_MIN_SIZE) // Not enough room for a header
    {
      this.header = null;
      this.length = 0;
    }
    else // Initialize the header
    {
      byte[] data = this.buffer;
      for(int i = 0; i < data.length; i++)
      {
        data[0] = 0;
      }
      // length is set to the header size, so the first pair is written right after the header.
      this.length = SCRAP2_RECORD_MIN_SIZE;
      // The header is reattached with offset 0, because this store's header always sits at the
      // start of its own buffer.
      RecordHeader.attach(this.header, this.buffer);
      this.header.offset = 0;
      // Key and length start at zero, and the format byte records the current format so that load
      // and the cursors later pick the matching decoder.
      this.header.setMagic(SCRAP2_MAGIC).setKey(new byte[]{0,0}).setLength(0).setFormat((byte)this.format);
    }
  }
}
