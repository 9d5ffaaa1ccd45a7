/*
 * Single-cursor byte buffer that reads and writes little-endian fixed-width integers, base-128
 * varints, and varint-length-prefixed byte arrays and UTF-8 strings. The constructor picks the
 * mode. It can be a fixed-size write area, a reader over an existing array, or a writer that grows
 * through ensureCapacity. In count-only mode, writes only advance position, so getPosition gives
 * the encoded size. Reads index the array directly, so reading past the end throws
 * ArrayIndexOutOfBoundsException. Static helpers encode single values into new exact-size arrays.
 */
package unnamed;

/**
 * 二进制数据存储封装
 * 
 */
public class DataBuffer
{
    /**
     * Null after the no-argument and count-only constructors until ensureCapacity first allocates.
     */
    private byte[] buffer;
    private int position;
    /**
     * End of readable data when reading, or of allocated space when writing.
     */
    private int limit;
    /**
     * When true, buffer stays null, so toByteArray returns null even after writes.
     */
    private boolean countOnly;
    /**
     * Extra bytes allocated beyond each growth request, to avoid reallocating on every small
     * write.
     */
    private int growSize = 200;

    /**
     * 构造一个只写出固定长度空间的缓冲区
     */
    public DataBuffer(int limit)
    {
        buffer = new byte[limit];
        this.limit = limit;
        this.position = 0;
    }

    /**
     * 构造用以读取bytes数组的缓冲区
     */
    public DataBuffer(byte[] buffer)
    {
        this.buffer = buffer;
        this.limit = buffer.length;
        this.position = 0;
    }

    /**
     * 构造写动态变长buffer
     */
    public DataBuffer()
    {
    }

    /**
     * 构造计算写进数据长度的对象
     */
    public DataBuffer(boolean calclen)
    {
        this.countOnly = calclen;
    }

    /**
     * Moves the cursor with no check; a negative count moves it back.
     */
    public final void skipBytes(int count)
    {
        position += count;
    }

    public final int remaining()
    {
        return limit - position;
    }

    public final boolean isAtEnd()
    {
        return position >= limit;
    }

    public final byte[] getBuffer()
    {
        return buffer;
    }

    public final int getPosition()
    {
        return position;
    }

    public final byte[] toByteArray()
    {
        // Nothing written, or count-only mode, yields null rather than an empty array.
        if (position <= 0 || buffer == null)
        {
            return null;
        }
        byte[] data = new byte[position];
        System.arraycopy(buffer, 0, data, 0, position);
        return data;
    }

    /**
     * 将字节数组封装到内部缓冲区，以便进行读取操作
     */
    public final DataBuffer setBuffer(byte[] data)
    {
        // Returns this so callers can chain a read, as KeyValueStore does with
        // buffer.setBuffer(bytes).readInt().
        buffer = data;
        position = 0;
        limit = buffer.length;
        return this;
    }

    private byte readByte()
    {
        byte data = buffer[position++];
        return data;
    }

    public final int readInt()
    {
        // Masking with 0xff stops sign extension; bytes 01 00 00 00 read as 1, since the first
        // byte is the lowest.
        int r0 = (int)readByte() & 0xff;
        int r1 = (int)readByte() & 0xff;
        int r2 = (int)readByte() & 0xff;
        int r3 = (int)readByte() & 0xff;
        return r0 | (r1 << 8) | (r2 << 16) | (r3 << 24);
    }

    public final long readLong()
    {
        // Also little-endian: despite its name, c7 is the first and lowest byte.
        long c7 = ((long)readByte()) & 0xffL;
        long c6 = ((long)readByte()) & 0xffL;
        long c5 = ((long)readByte()) & 0xffL;
        long c4 = ((long)readByte()) & 0xffL;
        long c3 = ((long)readByte()) & 0xffL;
        long c2 = ((long)readByte()) & 0xffL;
        long c1 = ((long)readByte()) & 0xffL;
        long c0 = ((long)readByte()) & 0xffL;
        return c7 | (c6 << 8) | (c5 << 16) | (c4 << 24) | (c3 << 32) | (c2 << 40) | (c1 << 48) | (c0 << 56);
    }

    public final int readVarInt()
    {
        // Each byte carries 7 bits, lowest group first, with the high bit meaning another byte
        // follows; bytes 0xAC 0x02 give 0x2C | (2 << 7) = 300.
        byte tmp = readByte();
        if (tmp >= 0)
        {
            return tmp;
        }
        int result = tmp & 0x7f;
        if ((tmp = readByte()) >= 0)
        {
            result |= tmp << 7;
        }
        else
        {
            result |= (tmp & 0x7f) << 7;
            if ((tmp = readByte()) >= 0)
            {
                result |= tmp << 14;
            }
            else
            {
                result |= (tmp & 0x7f) << 14;
                if ((tmp = readByte()) >= 0)
                {
                    result |= tmp << 21;
                }
                else
                {
                    result |= (tmp & 0x7f) << 21;
                    // Shifting the sign-extended fifth byte by 28 keeps only its low four bits, in
                    // bits 28 to 31.
                    result |= (tmp = readByte()) << 28;
                    if (tmp < 0)
                    {
                        // Discard upper 32 bits.
                        for (int i = 0; i < 5; i++)
                        {
                            if (readByte() >= 0)
                            {
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public final long readVarLong()
    {
        int shift = 0;
        long result = 0;
        // Ten bytes fit before shift reaches 64; if all ten have the continuation bit set, the
        // result is 0.
        while (shift < 64)
        {
            byte b = readByte();
            result |= (long)(b & 0x7F) << shift;
            if ((b & 0x80) == 0)
            {
                return result;
            }
            shift += 7;
        }
        return 0;
    }

    public final byte[] readBytes()
    {
        int len = readVarInt();
        // A zero length returns null, not an empty array, and consumes only the length byte.
        if (len <= 0) return null;

        byte[] bytes = new byte[len];
        System.arraycopy(buffer, position, bytes, 0, len);
        position += len;
        return bytes;
    }

    public final String readString()
    {
        int len = readVarInt();
        // A zero length returns an empty string; on a decoding failure position is not advanced
        // and null is returned.
        if (len < 0)
        {
            return null;
        }

        try
        {
            String s = new String(buffer, position, len, "UTF-8");
            position += len;
            return s;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.error("DataSerial", "read string fail =" + ex.getMessage());
        }
        return null;
    }

    /**
     * 预留空间
     */
    private void ensureCapacity(int count)
    {
        // Growth allocates limit + count + growSize and copies only the first position bytes; from
        // limit 0, a 4-byte request allocates 204.
        if (limit - position >= count)
        {
            return;
        }
        int newLimit = limit + count + growSize;
        byte[] newBuf = new byte[newLimit];
        if (buffer != null && position > 0)
        {
            System.arraycopy(buffer, 0, newBuf, 0, position);
        }
        buffer = null;
        buffer = newBuf;
        limit = newLimit;
    }

    public final void writeFixedInt(int value)
    {
        if (countOnly)
        {
            position += 4;
            return;
        }
        ensureCapacity(4);

        buffer[position++] = (byte)value;
        buffer[position++] = (byte)(value >> 8);
        buffer[position++] = (byte)(value >> 16);
        // Unsigned shift for the top byte; the layout matches readInt.
        buffer[position++] = (byte)(value >>> 24);
    }

    public final void writeVarInt(int value)
    {
        if (countOnly)
        {
            position += DataBuffer.varIntSize(value);
            return;
        }

        // Reserves the exact encoded size first, so the loop below never indexes past the array.
        ensureCapacity(DataBuffer.varIntSize(value));

        while (true)
        {
            if ((value & ~0x7F) == 0)
            {
                buffer[position++] = (byte)value;
                return;
            }
            else
            {
                buffer[position++] = (byte)((value & 0x7F) | 0x80);
                // The unsigned shift makes negative values end after five bytes, matching
                // varIntSize's 5.
                value >>>= 7;
            }
        }
    }

    public final void writeBytes(byte[] bytes)
    {
        // A null array writes nothing, not even a length prefix.
        if (bytes == null) return;
        if (countOnly)
        {
            position += DataBuffer.bytesSize(bytes);
            return;
        }

        // Reserving the whole prefixed size here leaves the nested writeVarInt's own reservation
        // nothing to grow.
        ensureCapacity(DataBuffer.bytesSize(bytes));

        writeVarInt(bytes.length);
        writeRaw(bytes, 0, bytes.length);
    }

    public final void writeString(String value)
    {
        if (value == null) return;

        if (countOnly)
        {
            position += stringSize(value);
            return;
        }

        // The string is encoded to UTF-8 twice: once for the size, and again for the write.
        ensureCapacity(stringSize(value));

        try
        {
            byte[] bytes = value.getBytes("UTF-8");
            writeVarInt(bytes.length);
            writeRaw(bytes, 0, bytes.length);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.error("DataSerial", "write string fail =" + ex.getMessage());
        }

    }

    private void writeRaw(byte[] out, int offset, int len)
    {
        if (out == null || len <= 0) return;

        // Callers reserve room beforehand; this copies len bytes to the cursor.
        System.arraycopy(out, 0, buffer, position, len);
        position += len;
    }

    /**
     * Counts 7-bit groups by testing whether any bit above 7, 14, 21 or 28 is set: 300 gives 2,
     * and any negative value gives 5.
     */
    private static int varIntSize(int value)
    {
        if ((value & (0xffffffff << 7)) == 0)
        {
            return 1;
        }
        if ((value & (0xffffffff << 14)) == 0)
        {
            return 2;
        }
        if ((value & (0xffffffff << 21)) == 0)
        {
            return 3;
        }
        if ((value & (0xffffffff << 28)) == 0)
        {
            return 4;
        }
        return 5;
    }

    public static int bytesSize(byte[] bytes)
    {
        if (bytes == null) return 0;

        return varIntSize(bytes.length) + bytes.length;
    }

    private static int stringSize(String value)
    {
        if (value == null) return 0;

        try
        {
            byte[] bytes = value.getBytes("UTF-8");
            return varIntSize(bytes.length) + bytes.length;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Logger.error("DataSerial", "sizeofString fail =" + ex.getMessage());
            throw new IllegalStateException("sizeofString fail");
        }
    }

    /**
     * Little-endian two-byte form, used by KeyValue and KeyValueStore as record keys.
     */
    public static byte[] shortBytes(short v)
    {
        byte[] buffer = new byte[2];
        buffer[0] = (byte)v;
        buffer[1] = (byte)(v >> 8);
        return buffer;
    }

    public static byte[] intBytes(int v)
    {
        byte[] buffer = new byte[4];
        buffer[0] = (byte)v;
        buffer[1] = (byte)(v >> 8);
        buffer[2] = (byte)(v >> 16);
        buffer[3] = (byte)(v >>> 24);
        return buffer;
    }

    public static byte[] longBytes(long v)
    {
        byte[] buffer = new byte[8];
        buffer[0] = (byte)v;
        buffer[1] = (byte)(v >> 8);
        buffer[2] = (byte)(v >> 16);
        buffer[3] = (byte)(v >> 24);
        buffer[4] = (byte)(v >> 32);
        buffer[5] = (byte)(v >> 40);
        buffer[6] = (byte)(v >> 48);
        buffer[7] = (byte)(v >> 56);
        return buffer;
    }

    /**
     * Same encoding as writeVarInt, written into a fresh array of exactly varIntSize bytes.
     */
    public static byte[] varIntBytes(int value)
    {
        byte[] buffer = new byte[varIntSize(value)];
        int p = 0;
        while (true)
        {
            if ((value & ~0x7F) == 0)
            {
                buffer[p++] = (byte)value;
                return buffer;
            }
            else
            {
                buffer[p++] = (byte)((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }
}
