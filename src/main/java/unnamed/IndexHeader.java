/*
 * Holds the persisted index header fields; reset restores the defaults used for a new or cleared
 * index, with no extra data.
 */
package unnamed;

/**
 * RMS 索引头。
 * 保存索引格式版本、头长度以及可选扩展数据。
 */
public final class IndexHeader {

    public int magic;
    public int formatVersion;
    public int flags;
    public int headerSize;
    public byte[] extraData;

    public IndexHeader() {
        reset();
    }

    public final void reset() {
        magic = 0x64626966; // "dbif"
        formatVersion = 1;
        flags = 1;
        headerSize = 16;
        extraData = null;
    }
}
