/*
 * Keeps an in-memory list of RecordData entries and persists it as store record 1. Each entry ties
 * a store record id (the version field) to key bytes (payload) and encoded bytes (signature). The
 * saved form is four 4-byte ints, optional extra header data, then each entry as tagged fields 0,
 * 1 and 2. Every change goes through markDirty, which counts changes and posts one IndexSaveTask
 * per batch; saveIndex writes the record and zeroes the count. loadIndex replaces the in-memory
 * state from record 1, and both reach the store through RmsDatabase, so they need it open.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * RMS 索引管理器。
 * 在内存中维护记录 ID 与逻辑主键的映射，并将索引持久化到首条系统记录。
 *
 *
 */
public final class IndexManager {

    public IndexHeader header;
    /**
     * Index entries in insertion order; every lookup scans this list linearly.
     */
    public Vector entries;
    /**
     * Changes since the last save; markDirty posts a save task only when this goes from 0 to 1.
     */
    private int pendingChanges;
    private final RmsDatabase database;

    protected IndexManager(RmsDatabase database) {
        this.database = database;
        header = new IndexHeader();
        entries = new Vector(100, 200);
        pendingChanges = 0;
    }

    /**
     * For each entry, writes the record id as tag 0, then tags 1 and 2; readEntries relies on tag
     * 0 coming first to start a new entry.
     */
    private static void writeEntries(Vector entries, TaggedBuffer buffer) {
        Enumeration enm = entries.elements();
        while (enm.hasMoreElements()) {
            RecordData entry = (RecordData) enm.nextElement();
            buffer.writeTaggedInt(0, entry.version);
            buffer.writeTaggedBytes(1, entry.payload);
            buffer.writeTaggedBytes(2, entry.signature);
        }
    }

    /**
     * Saves only if changes are pending, then clears the header and entries. RmsDatabase.close
     * calls this before closing the store, because saving needs the store open.
     */
    public final void close() {
        saveIndex(true);
        database.index.reset();
    }

    /**
     * Reads until the buffer ends: tag 0 creates and appends an entry, tags 1 and 2 fill the
     * latest one, and any other tag is skipped.
     */
    private static void readEntries(Vector entries, TaggedBuffer buffer) {
        RecordData current = null;
        while (!buffer.isAtEnd()) {
            int tag = buffer.readFieldNumber();
            if (tag == 0) {
                current = new RecordData();
                entries.addElement(current);
                current.version = buffer.readVarInt();
            } else if (tag == 1) {
                current.payload = buffer.readBytes();
            } else if (tag == 2) {
                current.signature = buffer.readBytes();
            } else {
                buffer.skipField();
            }
        }
    }

    public final void reset() {
        header.reset();
        entries.removeAllElements();
    }

    /*
     * 将索引写回 ID=1 的系统记录。
     */
    final synchronized void saveIndex(boolean flag) {
        // The store must be open. With flag true the write happens only if changes are pending;
        // with flag false it always happens, as when a new store first gets its index record.
        if (RmsDatabase.getRecordStore(database) != null && (!flag || pendingChanges > 0)) {
            Vector vector2 = entries;
            IndexManager realthis = this;
            // The sizing pass measures the entry bytes: buffer size = 16 header bytes + any extra
            // header data + entry bytes.
            TaggedBuffer sizingBuffer = new TaggedBuffer(true);
            writeEntries(vector2, sizingBuffer);
            // Example: 40 bytes of entries and no extra data give a 56-byte buffer.
            int size = 16 + sizingBuffer.getPosition()
                    + (realthis.header.extraData == null ? 0 : DataBuffer.bytesSize(realthis.header.extraData));
            TaggedBuffer buffer = new TaggedBuffer(size);
            IndexHeader head = realthis.header;
            DataBuffer stream = buffer;
            IndexHeader header = head;
            // Header layout is magic, format version, flags and header size: four ints making up
            // the 16 fixed bytes.
            stream.writeFixedInt(0x64626966);
            stream.writeFixedInt(header.formatVersion);
            stream.writeFixedInt(header.flags);
            if(header.extraData == null) {
                stream.writeFixedInt(header.headerSize);
            } else {
                // The saved header size becomes 16 plus the extra data's size; loadIndex reads
                // extra data only when that size exceeds 16.
                header.headerSize = 16 + DataBuffer.bytesSize(header.extraData);
                stream.writeFixedInt(header.headerSize);
                stream.writeBytes(header.extraData);
            }
            writeEntries(entries, buffer);
            try {
                // An empty store has no index record yet, so the first record added must receive
                // id 1; any other id aborts the save.
                if (RmsDatabase.getRecordStore(database).getNumRecords() == 0) {
                    if (1 != RmsDatabase.getRecordStore(database).addRecord(buffer.getBuffer(), 0, buffer.getPosition())) {
                        Logger.error("RmsDB", "save db index pos error!");
                        throw new IllegalStateException("invalid db index id");
                    }
                } else {
                    // Otherwise record 1 already holds the index and is overwritten in place.
                    RmsDatabase.getRecordStore(database).setRecord(1, buffer.getBuffer(), 0, buffer.getPosition());
                }
            } catch (Exception e) {
                RmsDatabase.logIndexError(database, "xxx save index  fail", e, false);
            }
            // Cleared whether or not the write succeeded, so the next markDirty posts a new save
            // task.
            pendingChanges = 0;

        }
    }

    /*
     * 从 ID=1 的系统记录恢复索引。
     */
    final boolean loadIndex() {
        try {
            // A missing record 1 makes getRecord throw, which lands in the catch and returns
            // false.
            byte[] indexData = RmsDatabase.getRecordStore(database).getRecord(1);
            if (indexData == null) {
                return false;
            }
            new StringBuffer("xxx load key len=").append(indexData.length).toString();
            Logger.reset();
            // Clears the current header and entries so parsed data does not mix with the old
            // state.
            reset();
            TaggedBuffer buffer = new TaggedBuffer(indexData);
            IndexHeader head = header;
            boolean version_ok = false;
            DataBuffer stream = buffer;
            IndexHeader header = head;
            // Fewer than 16 bytes cannot hold the fixed header, so the load counts as failed.
            if (stream.remaining() >= 16) {
                header.magic = stream.readInt();
                header.formatVersion = stream.readInt();
                header.flags = stream.readInt();
                header.headerSize = stream.readInt();
                // Extra header data is present only when the saved header size exceeds the fixed
                // 16 bytes.
                if (header.headerSize > 16) {
                    header.extraData = stream.readBytes();
                }
                if (header.magic == 0x64626966) {
                    version_ok = true;
                } else {
                    version_ok = false;
                }
            } else {
                version_ok = false;
            }
            if (!version_ok) {
                return false;
            }
            readEntries(entries, buffer);
            return true;
        } catch (Exception e) {
            RmsDatabase.logIndexError(database, "xxx load index  fail", e, false);
            return false;
        }
    }

    final void markDirty() {
        pendingChanges++;
        // Example: three edits before the task runs post only one task; saveIndex then resets the
        // count to 0.
        if (pendingChanges == 1) {
            EventCenter.postTask(new IndexSaveTask(this));
        }
    }

    /*
     * 根据逻辑主键查找索引项。
     */
    final RecordData findByKey(byte[] key) {
        // Returns the first entry, in list order, whose key bytes compare equal through
        // AppUtils.bytesEqual.
        if (key == null) {
            return null;
        }
        Enumeration enm = entries.elements();
        while (enm.hasMoreElements()) {
            RecordData element = (RecordData) enm.nextElement();
            if (AppUtils.bytesEqual(key, element.payload)) {
                return element;
            }
        }
        return null;
    }

    final RecordData findById(int recordID) {
        RecordData entry = null;
        Enumeration enumeration = entries.elements();
        while (enumeration.hasMoreElements()) {
            if ((entry = (RecordData)enumeration.nextElement()).version == recordID) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Does not check for an existing key or id; addRecord checks keys before calling this.
     */
    final void addEntry(byte[] keyBytes, byte[] encodedBytes, int recId) {
        RecordData entry = new RecordData();
        entry.payload = AppUtils.cloneBytes(keyBytes);
        entry.signature = AppUtils.cloneBytes(encodedBytes);
        entry.version = recId;
        entries.addElement(entry);
        markDirty();
    }

    /**
     * Removes only the first entry with this id, and marks dirty only when one was found.
     */
    final void removeEntry(int recId) {
        RecordData entry = null;
        Enumeration enumeration = entries.elements();
        while (enumeration.hasMoreElements()) {
            if ((entry = (RecordData)enumeration.nextElement()).version == recId) {
                entries.removeElement(entry);
                markDirty();
                return;
            }
        }
    }

    /**
     * Each differing field counts as a separate change, though one pending save task covers both.
     */
    final void updateEntry(RecordData entry, byte[] keyBytes,byte[] sigBytes) {
        if (!AppUtils.bytesEqual(entry.payload, keyBytes)) {
            entry.payload = AppUtils.cloneBytes(keyBytes);
            markDirty();
        }
        if (!AppUtils.bytesEqual(entry.signature, sigBytes)) {
            entry.signature = AppUtils.cloneBytes(sigBytes);
            markDirty();
        }
    }

    /*
     * 清理指向缺失记录的脏索引项。
     */
    public final void removeStaleEntries() {
        Vector vector;
        // A null list, as when the store is closed or enumeration fails, leaves the entries
        // untouched.
        if ((vector = database.getRecordIds()) == null) {
            return;
        }
        int i = 0;
        while (i < entries.size()) {
            RecordData entry = (RecordData)entries.elementAt(i);
            // Ids are boxed so that Vector.contains compares them by Integer equality.
            if (!vector.contains(new Integer(entry.version))) {
                // 移除后不前移下标，避免跳过相邻项
                entries.removeElementAt(i);
                Logger.error("RmsDB", new StringBuffer("XXXXXXXX del invalid index id=").append(entry.version).toString());
                markDirty();
            } else {
                i++;
            }
        }
    }
}
