/*
 * Wraps one MIDP RecordStore in which record 1 holds the index kept by IndexManager and every
 * other record holds a value, so values can be found by key bytes as well as by record id. Writers
 * take a ValueSource and probe it for optional roles: KeySource supplies the key, Encodable the
 * bytes kept in the index, and ProgressListener receives the record id. Changes are reported to
 * the listener with operation codes 0 for add, 1 for update, 2 for delete and 3 for a record
 * trimmed by the limit. Most record methods return -1, null or false until open succeeds.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * RMS 数据访问封装。
 * 提供 RecordStore 初始化、记录写入及索引维护能力。
 *
 *
 */
public final class RmsDatabase {

    /**
     * Null while closed; most methods check this first.
     */
    private RecordStore store = null;
    private String dbName;
    /**
     * -1 disables trimming in addRecord; a value of 0 or more caps the number of data records.
     */
    private int recordLimit = -1;
    /**
     * When set, reads return its decoded result instead of the raw bytes.
     */
    private Decoder converter;
    IndexManager index;
    private EventHandler listener;

    public RmsDatabase() {
        index = new IndexManager(this);
        listener = null;
    }

    /*
     * 打开指定名称的 RecordStore，如已打开目标库则直接复用。
     * 索引版本不符时删除并重建该库。
     */
    public final synchronized boolean open(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        // Reopening the already open name does nothing; a different name closes the current store
        // first.
        if (store != null) {
            if (dbName.equals(name)) {
                return true;
            }
            close();
        }
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                // A new store gets its index record immediately, so that record takes id 1 before
                // any data record.
                index.saveIndex(false);
            } else {
                // An unreadable index, or one with the wrong magic, causes the whole store to be
                // deleted and recreated empty.
                if (!index.loadIndex()) {
                    Logger.info("RmsDB", "xxxxxx load rms fail version incorrect=" + name);
                    Logger.info("RmsDB", "xxxxxx delete and reset rms db begin=" + name);
                    store.closeRecordStore();
                    store = null;
                    RecordStore.deleteRecordStore(name);
                    store = RecordStore.openRecordStore(name, true);
                    index.reset();
                    index.saveIndex(false);
                    Logger.info("RmsDB", "xxxxxx reset rms db end");
                }
                int rmsrecordCount = index.entries.size();
                int tmpcount = store.getNumRecords();
                // The expected count is one record per entry plus the index record. Example: 5
                // entries but only 5 records triggers a scan that drops the entry whose record is
                // gone.
                if (rmsrecordCount + 1 != tmpcount) {
                    index.removeStaleEntries();
                }
            }
            // The name is recorded only after a successful open.
            dbName = name;
            return true;
        } catch (Exception e) {
            // On failure, the half-opened store is closed and cleared so that later calls see it
            // as closed.
            logError("open rms fail", e, false);
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception closeEx) {
                    closeEx.printStackTrace();
                }
                store = null;
            }
            return false;
        }
    }

    /*
     * 关闭当前 RecordStore。
     */
    public final synchronized void close() {
        if (store == null) {
            return;
        }
        try {
            // The index is saved before the store closes, because saving writes to the store.
            index.close();
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            logError("close rms fail", e, false);
        }
    }

    /*
     * 删除指定名称的记录库。
     */
    public static synchronized boolean deleteDb(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        try {
            // MIDP throws if the store is still open; the exception is caught and reported as
            // false.
            RecordStore.deleteRecordStore(name);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("RmsDB", "deleteDB fail=" + name + ",fail=" + e.getMessage());
            return false;
        }
    }

    /*
     * 清空当前数据库内容并重新打开空库。
     */
    public final synchronized boolean clear() {
        if (StringUtils.isEmpty(dbName)) {
            return false;
        }
        if (store == null) {
            // When closed, the stored data is simply deleted by name.
            return deleteDb(dbName);
        }
        try {
            // close also empties the in-memory index, so the reopened store gets a fresh, empty
            // index record.
            close();
            RecordStore.deleteRecordStore(dbName);
            open(dbName);
            return true;
        } catch (Exception e) {
            logError("clear rms fail", e, false);
            return false;
        }
    }

    /*
     * 启用记录数上限，固定保留 100 条业务记录。
     */
    public final void setRecordLimit(int limit) {
        recordLimit = 100;
    }

    /*
     * 设置记录解码器。
     */
    public final void setConverter(Decoder converter) {
        this.converter = converter;
    }

    /*
     * 保存附加字节数据到索引头。
     */
    public final void setExtraData(byte[] data) {
        // Ignored while closed; the extra data reaches the store with the next save.
        if (store == null) {
            return;
        }
        index.header.extraData = data;
        index.markDirty();
    }

    /*
     * 读取附加字节数据。
     */
    public final byte[] getExtraData() {
        if (store == null) {
            return null;
        }
        return index.header.extraData;
    }

    public final void setListener(EventHandler listener) {
        this.listener = listener;
    }

    /*
     * 记录数据库异常日志，并在需要且记录 ID 无效时清理脏索引。
     */
    private void logError(String actionName, Exception e, boolean summaryOnly) {
        e.printStackTrace();
        Logger.error("RmsDB", actionName + ",db=" + dbName + ",ex=" + e.toString());
        if (summaryOnly) {
            // Only saveRecord and getRecord pass true, for the case where an index entry points at
            // a deleted record.
            if (e instanceof InvalidRecordIDException) {
                index.removeStaleEntries();
            }
        }
    }

    /*
     * 派发数据库变更事件到监听器。
     */
    private void notifyListener(int operation, Object payload, Object extra) {
        if (listener == null) {
            return;
        }
        listener.onEvent(operation, payload, extra);
    }

    /*
     * 新增记录并同步写入二级索引。
     */
    public final synchronized int addRecord(ValueSource value) {
        if (value == null || store == null) {
            return -1;
        }
        byte[] keyBytes = null;
        byte[] encodedBytes = null;
        try {
            byte[] raw;
            // The value is told the id the store will assign next, before its bytes are read.
            if (value instanceof ProgressListener) {
                ((ProgressListener) value).onProgress(store.getNextRecordID());
            }
            if (value instanceof KeySource) {
                keyBytes = ((KeySource) value).keyBytes();
                // A key already in the index rejects the add without writing anything; values
                // without a key skip this check.
                if (keyBytes != null) {
                    if (null != index.findByKey(keyBytes)) {
                        Logger.reset();
                        return -1;
                    }
                }
            }
            if (value instanceof Encodable) {
                encodedBytes = ((Encodable) value).encode();
            }
            raw = value.valueBytes();
            if (raw == null) {
                Logger.error("RmsDB", "add null record fail");
                return -1;
            }
            // The record is stored first, then indexed under the id the store returned.
            int recId = store.addRecord(raw, 0, raw.length);
            index.addEntry(keyBytes, encodedBytes, recId);
            if (recordLimit >= 0) {
                // Example: a limit of 100 and 102 records after the add (101 data records plus the
                // index) leaves 1 record to trim.
                int trimCount = store.getNumRecords() - recordLimit - 1;
                if (trimCount > 0) {
                    int count = 0;
                    // All record ids, the index included, are gathered and sorted. The loop then
                    // deletes from the start of the sorted array, skipping id 1, until trimCount
                    // reaches 0.
                    int[] recIDs = new int[store.getNumRecords()];
                    RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
                    while (recordEnumeration.hasNextElement()) {
                        recIDs[count++] = recordEnumeration.nextRecordId();
                    }
                    recordEnumeration.destroy();
                    ByteCodec.sort(recIDs);
                    for (int i = 0; i < recIDs.length; i++) {
                        // 记录 1 为索引记录，不参与裁剪
                        if (recIDs[i] != 1) {
                            // The listener receives each trimmed record's bytes before the record
                            // and its index entry are removed.
                            notifyListener(3, store.getRecord(recIDs[i]), null);
                            store.deleteRecord(recIDs[i]);
                            index.removeEntry(recIDs[i]);
                            trimCount--;
                            if (trimCount <= 0) {
                                break;
                            }
                        }
                    }
                }
            }
            // The add is reported after trimming, with the original value.
            notifyListener(0, value, null);
            return recId;
        } catch (Exception e) {
            logError("add record fail", e, false);
            return -1;
        }
    }

    /*
     * 根据键删除记录。
     */
    public final synchronized boolean deleteRecord(byte[] key) {
        if (store == null) {
            return false;
        }
        if (key == null) {
            return false;
        }
        try {
            // The index entry is removed and marked dirty before the store delete; the listener
            // then gets the record id and the key.
            RecordData entry = index.findByKey(key);
            if (entry == null) {
                return false;
            }
            index.entries.removeElement(entry);
            index.markDirty();
            store.deleteRecord(entry.version);
            notifyListener(2, new Integer(entry.version), key);
            return true;
        } catch (Exception e) {
            logError("del record fail", e, false);
            return false;
        }
    }

    /*
     * 按键更新已有记录，键不存在且允许时改为新增。
     */
    public final synchronized int saveRecord(ValueSource value, boolean insertIfMissing) {
        if (value == null || store == null) {
            return -1;
        }
        byte[] keyBytes = null;
        byte[] encoded = null;
        try {
            RecordData entry;
            byte[] raw;
            // Updates work by key only; values without a key, or with a null key, are refused.
            if (!(value instanceof KeySource)) {
                return -1;
            }
            keyBytes = ((KeySource) value).keyBytes();
            if (keyBytes == null) {
                return -1;
            }
            entry = index.findByKey(keyBytes);
            if (entry == null) {
                if (!insertIfMissing) {
                    return -1;
                }
                // addRecord repeats the key lookup, finds nothing, and stores a new record.
                return addRecord(value);
            }
            if (value instanceof ProgressListener) {
                ((ProgressListener) value).onProgress(entry.version);
            }
            if (value instanceof Encodable) {
                encoded = ((Encodable) value).encode();
            }
            raw = value.valueBytes();
            if (raw == null) {
                Logger.error("RmsDB", "update null record fail");
                return -1;
            }
            // The record keeps its id; only its bytes and the index entry's fields change.
            store.setRecord(entry.version, raw, 0, raw.length);
            index.updateEntry(entry, keyBytes, encoded);
            notifyListener(1, value, null);
            return entry.version;
        } catch (InvalidRecordIDException e) {
            logError("update record InvalidRecordIDException fail", e, true);
        } catch (Exception e) {
            logError("update record fail", e, false);
        }
        return -1;
    }

    /*
     * 按键读取记录。
     */
    public final synchronized Object getRecord(byte[] key) {
        if (key == null) {
            return null;
        }
        if (store == null) {
            return null;
        }
        try {
            RecordData entry = index.findByKey(key);
            if (entry == null) {
                return null;
            }
            // Without a converter, the raw record bytes are returned.
            if (converter == null) {
                return store.getRecord(entry.version);
            }
            return converter.decode(store.getRecord(entry.version));
        } catch (InvalidRecordIDException e) {
            logError("get record fail", e, true);
        } catch (Exception e) {
            logError("get record fail", e, false);
        }
        return null;
    }

    /*
     * 判断指定键是否存在。
     */
    public final synchronized boolean containsKey(byte[] key) {
        // Answers from the in-memory index alone; a null key gives false.
        return null != index.findByKey(key);
    }

    /*
     * 返回业务记录数，排除系统索引记录。
     */
    public final synchronized int getRecordCount() {
        if (store == null) {
            return -1;
        }
        try {
            // Excludes the index record. Example: 6 records means 5 data records.
            return store.getNumRecords() - 1;
        } catch (Exception e) {
            logError("count record fail", e, false);
            return -1;
        }
    }

    /*
     * 按记录 ID 读取记录内容。
     */
    public final synchronized Object getRecordById(int recordID) {
        if (store == null) {
            return null;
        }
        try {
            if (converter == null) {
                return store.getRecord(recordID);
            }
            return converter.decode(store.getRecord(recordID));
        } catch (Exception e) {
            logError("getByRecId fail", e, false);
            return null;
        }
    }

    /*
     * 按记录 ID 删除记录。
     */
    public final synchronized boolean deleteRecordById(int recordID) {
        if (store == null) {
            return false;
        }
        try {
            // The store delete comes first; if it throws, the index is left unchanged. The
            // listener gets no key here.
            store.deleteRecord(recordID);
            index.removeEntry(recordID);
            notifyListener(2, new Integer(recordID), null);
            return true;
        } catch (Exception e) {
            logError("delByRecID fail", e, false);
            return false;
        }
    }

    /*
     * 按记录 ID 更新记录内容。
     */
    public final synchronized boolean updateRecordById(int recordID, ValueSource value) {
        byte[] keyBytes = null;
        byte[] encoded = null;
        byte[] raw = null;
        if (value == null || store == null) {
            return false;
        }
        try {
            // Scans all record ids to confirm this one exists before writing.
            RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
            boolean valid = false;
            while (recordEnumeration.hasNextElement()) {
                if (recordID == recordEnumeration.nextRecordId()) {
                    valid = true;
                    break;
                }
            }
            recordEnumeration.destroy();
            if (!valid) {
                Logger.debug("RmsDB", "update no exist rec= " + recordID);
                return false;
            }
            if (value instanceof KeySource) {
                keyBytes = ((KeySource) value).keyBytes();
            }
            if (value instanceof Encodable) {
                encoded = ((Encodable) value).encode();
            }
            raw = value.valueBytes();
            if (raw == null) {
                Logger.error("RmsDB", "add null record fail");
                return false;
            }
            store.setRecord(recordID, raw, 0, raw.length);
            RecordData entry = index.findById(recordID);
            // A record without an index entry gets one here, so the index follows updates made by
            // id.
            if (entry == null) {
                index.addEntry(keyBytes, encoded, recordID);
            } else {
                index.updateEntry(entry, keyBytes, encoded);
            }
            notifyListener(1, value, null);
            return true;
        } catch (Exception e) {
            logError("updateByRecId fail", e, false);
            return false;
        }
    }

    /*
     * 返回所有索引项的附加编码数据。
     */
    public final synchronized Vector getKeys() {
        if (store == null) {
            return null;
        }
        // Yields one element per entry in index order, null encodings included, whereas
        // getAllRecords skips them and returns null when there are no entries.
        Vector keys = new Vector(index.entries.size());
        Enumeration enumeration = index.entries.elements();
        while (enumeration.hasMoreElements()) {
            keys.addElement(((RecordData)enumeration.nextElement()).signature);
        }
        return keys;
    }

    /*
     * 返回除索引记录外的所有记录 ID。
     */
    public final synchronized Vector getRecordIds() {
        if (store == null) {
            return null;
        }
        try {
            Vector entryList = new Vector(store.getNumRecords());
            // With only the index record, or no records at all, there is nothing to enumerate.
            if (store.getNumRecords() <= 1) {
                return entryList;
            }
            RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
            while (recordEnumeration.hasNextElement()) {
                int index = recordEnumeration.nextRecordId();
                // The index record is left out so that callers see data records only.
                if (1 != index) {
                    entryList.addElement(new Integer(index));
                }
            }
            recordEnumeration.destroy();
            return entryList;
        } catch (Exception e) {
            logError("getRecIds fail", e, false);
            return null;
        }
    }

    /**
     * The index bytes of every record (what an Encodable record encodes, e.g. a contact's list
     * entry); null when there are none.
     */
    public final synchronized Vector getAllRecords() {
        if (store == null || index.entries.size() == 0) {
            return null;
        }
        Vector records = new Vector(index.entries.size());
        for (int i = 0; i < index.entries.size(); i++) {
            byte[] encoded = ((RecordData) index.entries.elementAt(i)).signature;
            // Entries without encoded bytes are skipped, so the result can be shorter than the
            // index.
            if (encoded != null) {
                records.addElement(encoded);
            }
        }
        return records;
    }

    /**
     * Lets IndexManager reach the store for saving and loading.
     */
    static RecordStore getRecordStore(RmsDatabase database) {
        return database.store;
    }

    /**
     * Lets IndexManager log through the private logError.
     */
    static void logIndexError(RmsDatabase database, String actionName, Exception e, boolean summaryOnly) {
        database.logError(actionName, e, false);
    }
}
