/*
 * Keeps keyed byte records in a MIDP record store, with record 1 holding an index of fixed slots
 * that mirrors the entries array from StorageBase. setPath comes first: it closes any open store
 * and sets the prefix used in store names. openOrCreateDB then opens the prefixed store and either
 * writes a fresh index or loads the existing one. Insert, update and delete change a data record
 * and its slot together, and each then rewrites the whole index through writeIdxInfo.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RmsStorage extends StorageBase {
	/**
	 * Open store, or null after setPath, closeDB or removeDB; getCachedConnection reuses it while
	 * its name still matches.
	 */
	private RecordStore recordhandle;
	private String handlename;

	public RmsStorage() {
		recordhandle = null;
		handlename = null;
	}

	public final boolean setPath(String tagert) {
		if (recordhandle != null) {
			try {
				recordhandle.closeRecordStore();
				recordhandle = null;
			} catch (Exception exception) {
				exception.printStackTrace();
				Logger.errorWithCause("MM.RmsStorage", "setPath", exception);
				return false;
			}
		}
		handlename = tagert;
		return true;
	}

	/**
	 * Returns true at once if the named store is already the open one. An empty store gets a new
	 * 100-slot index with maxId starting at 1, and a non-empty one has 100 slots' worth of index
	 * read back.
	 */
	public final boolean openOrCreateDB(String name, short blockSize, short blockNum) {
		if (StringUtils.isEmpty(name)) {
			Logger.error("MM.RmsStorage", "openOrCreateDB ： invalid arguments");
			return false;
		}
		RecordStore recordstore;
		// On a name mismatch, the previous store is closed before the new one is opened, so
		// recordhandle must be replaced below.
		if ((recordstore = (RecordStore) getCachedConnection(name)) == null) {
			return false;
		}
		if (recordstore == recordhandle) {
			return true;
		}
		recordhandle = recordstore;
		try {
			// An empty store means first use: writing the index then adds it as the store's first
			// record.
			if (recordhandle.getNumRecords() == 0) {
				return initStore(1, (short) 300, (short) 100);
			}
			return loadStore((short) 100);
		} catch (RecordStoreNotOpenException exception) {
			exception.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "openOrCreateDB", exception);
			return false;
		}
	}

	public final boolean closeDB() {
		try {
			if (recordhandle == null) {
				return false;
			}
			recordhandle.closeRecordStore();
			// Header and entries are dropped so nothing reads the closed store's index.
			header = null;
			entries = null;
			recordhandle = null;
			Logger.reset();
			return true;
		} catch (Exception exception) {
			exception.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "closeDB", exception);
			return false;
		}
	}

	public final boolean removeDB() {
		try {
			if (recordhandle == null) {
				return false;
			}
			// The name is read before closing, because a closed store cannot report it and
			// deleteRecordStore needs the store closed.
			String s = recordhandle.getName();
			recordhandle.closeRecordStore();
			RecordStore.deleteRecordStore(s);
			header = null;
			entries = null;
			recordhandle = null;
			Logger.reset();
			return true;
		} catch (Exception exception) {
			Logger.error("MM.RmsStorage", "removeDB fail");
			exception.printStackTrace();
			return false;
		}
	}

	/**
	 * Takes the new record's ID from getNextRecordID, writes obj as a new record, fills a slot and
	 * saves the index. Example: with all 100 slots used and the smallest ID, 7, in slot 3, record
	 * 7 is deleted and slot 3 gets the new entry.
	 */
	public final boolean insert(int key, byte obj[], short prevIndex) {
		if (obj == null) {
			Logger.error(
					"MM.RmsStorage",
					(new StringBuffer("insert : invalid arguments len:")).append(
							obj == null ? 0 : obj.length).append(
							" blocksize:").append(header.blockSize)
							.toString());
			return false;
		}
		// Keys are unique among used slots with a positive ID, so a duplicate is refused, not
		// overwritten.
		if (getPosByKey(key) != -1) {
			Logger
					.warn("MM.RmsStorage",
							(new StringBuffer(
									" insert : getPosByKey ! = -1, has exist a key : "))
									.append(key).toString());
			return false;
		}
		int j;
		try {
			j = recordhandle.getNextRecordID();
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
		// Picked before the write; when every slot is used, this already deletes the record with
		// the smallest positive ID.
		int word0 = findFirstAvailablePos();
		if (writeToFile(0, obj, 0, obj.length)) {
			super.header.maxId = j;
			StorageEntry storageentry = super.entries[word0];
			storageentry.reset();
			storageentry.used = true;
			storageentry.recordLen = (short) obj.length;
			storageentry.prevIndex = prevIndex;
			storageentry.id = j;
			storageentry.key = key;
			return writeIdxInfo();
		} else {
			return false;
		}
	}

	/**
	 * Positions run from 0 to maxBlockNum - 1; the -1 returned by a failed lookup is rejected
	 * here, so lookup results can be passed straight in.
	 */
	protected final byte[] readByPos(int pos) {
		if (pos < 0 || pos >= header.maxBlockNum) {
			return null;
		}
		StorageEntry storageentry;
		if (!(storageentry = entries[pos]).used) {
			return null;
		}
		byte obj[] = new byte[storageentry.recordLen];
		if (readFromFile(storageentry.id, obj, 0)) {
			return obj;
		}
		return null;
	}

	/**
	 * Overwrites the slot's record in place, keeping its ID and key, then stores the new length
	 * and prevIndex in the index.
	 */
	protected final boolean updateByPos(int pos, byte obj[], short prevIndex) {
		if (pos < 0 || pos >= header.maxBlockNum) {
			return false;
		}
		StorageEntry storageentry;
		if (!(storageentry = entries[pos]).used) {
			return false;
		} else if (!writeToFile(storageentry.id, obj, 0, obj.length)) {
			return false;
		} else {
			storageentry.recordLen = (short) obj.length;
			storageentry.prevIndex = prevIndex;
			writeIdxInfo();
			return true;
		}
	}

	protected final boolean deleteByPos(int pos) {
		if (pos < 0 || pos >= header.maxBlockNum) {
			return false;
		}
		StorageEntry storageentry;
		if (!(storageentry = entries[pos]).used) {
			return false;
		}
		try {
			// A failed delete is only logged; the slot is still cleared and the index rewritten,
			// so the entry leaves every lookup either way.
			recordhandle.deleteRecord(storageentry.id);
		} catch (Exception exception1) {
			exception1.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "deleteByPos", exception1);
		}
		storageentry.reset();
		return writeIdxInfo();
	}

	// Returns the first unused slot; if all are used, frees the slot holding the oldest record.
	private int findFirstAvailablePos() {
		// Smallest positive ID so far; starts at Integer.MAX_VALUE so the first used slot with a
		// positive ID replaces it.
		int i = 0x7fffffff;
		// Stays 0 if no used slot has a positive ID, and slot 0 is then the one freed.
		int k = 0;
		for (int j = 0; j < super.entries.length; j++) {
			if (!super.entries[j].used) {
				return j;
			}
			if (super.entries[j].id > 0 && super.entries[j].id < i) {
				i = super.entries[j].id;
				k = j;
			}
		}

		StorageEntry storageentry = super.entries[k];
		try {
			recordhandle.deleteRecord(storageentry.id);
		} catch (Exception exception) {
			exception.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "findFirstAvailablePos", exception);
		}
		storageentry.reset();
		return k;
	}

	// Index layout: 20-byte header followed by 12 bytes per entry.
	protected final boolean writeIdxInfo() {
		// headerSize is 20 plus 12 per slot, as set by initStore or loadStore, so 100 slots give a
		// 1220-byte index.
		byte obj[] = new byte[headerSize];
		StorageHeader storageheader = header;
		int k = 0;
		ByteCodec.writeShort(storageheader.blockSize, obj, k);
		ByteCodec.writeShort(storageheader.maxBlockNum, obj, k + 2);
		ByteCodec.writeInt(storageheader.maxId, obj, k + 4);
		ByteCodec.writeInt(storageheader.reserveInt, obj, k + 8);
		long reserveLong = storageheader.reserveLong;
		// Bytes 12 to 19 hold reserveLong, most significant byte first.
		int offset = k + 12;
		if (obj != null && obj.length >= offset + 8) {
			obj[offset] = (byte) (reserveLong >> 56 & 0xffL);
			obj[offset + 1] = (byte) (reserveLong >> 48 & 0xffL);
			obj[offset + 2] = (byte) (reserveLong >> 40 & 0xffL);
			obj[offset + 3] = (byte) (reserveLong >> 32 & 0xffL);
			obj[offset + 4] = (byte) (reserveLong >> 24 & 0xffL);
			obj[offset + 5] = (byte) (reserveLong >> 16 & 0xffL);
			obj[offset + 6] = (byte) (reserveLong >> 8 & 0xffL);
			obj[offset + 7] = (byte) (reserveLong & 0xffL);
		}

		for (int l = 0; l < header.maxBlockNum; l++) {
			StorageEntry storageentry = super.entries[l];
			int i1 = l * 12 + 20;
			// Byte 0 packs the used flag into its top bit and the high seven bits of prevIndex
			// below it, so prevIndex keeps 15 bits. Example: a used slot with prevIndex -1 stores
			// 0xFF, 0xFF.
			obj[i1 + 0] = (byte) (storageentry.used ? 128 : 0);
			obj[i1 + 0] |= 0x7f & ((byte) (storageentry.prevIndex >> 8));
			obj[i1 + 1] = (byte) storageentry.prevIndex;
			obj[i1 + 2] = (byte) (storageentry.recordLen >> 8);
			obj[i1 + 3] = (byte) storageentry.recordLen;
			// Key and ID follow as big-endian ints at entry offsets 4 and 8.
			obj[i1 + 4] = (byte) (storageentry.key >>> 24);
			obj[i1 + 5] = (byte) (storageentry.key >> 16);
			obj[i1 + 6] = (byte) (storageentry.key >> 8);
			obj[i1 + 7] = (byte) storageentry.key;
			obj[i1 + 8] = (byte) (storageentry.id >>> 24);
			obj[i1 + 9] = (byte) (storageentry.id >> 16);
			obj[i1 + 10] = (byte) (storageentry.id >> 8);
			obj[i1 + 11] = (byte) storageentry.id;
		}

		try {
			// The index lives in record 1: it is added when the store is empty and overwritten in
			// place afterwards.
			if (recordhandle.getNumRecords() > 0) {
				return writeToFile(1, obj, 0, obj.length);
			} else {
				return writeToFile(0, obj, 0, obj.length);
			}
		} catch (RecordStoreNotOpenException recordstorenotopenexception) {
			recordstorenotopenexception.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "writeIdxInfo",
					recordstorenotopenexception);
		}
		return false;
	}

	/**
	 * Store names are the path prefix followed by name. If the open store has another name, it is
	 * closed and the joined name is opened, created if needed; null means opening failed.
	 */
	private Object getCachedConnection(String name) {
		try {
			if (recordhandle != null
					&& recordhandle.getName().equals(
							(new StringBuffer()).append(handlename).append(
									name).toString())) {
				return recordhandle;
			}
		} catch (RecordStoreNotOpenException exception) {
			exception.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "getCachedConnection", exception);
		}
		try {
			if (recordhandle != null) {
				recordhandle.closeRecordStore();
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "getCachedConnection", exception1);
		}
		try {
			return RecordStore.openRecordStore(
					(new StringBuffer()).append(handlename).append(name)
							.toString(), true);
		} catch (Exception exception2) {
			exception2.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", (new StringBuffer(
					"getCachedConnection: path:")).append(handlename).append(
					", name:").append(name).toString(), exception2);
		}
		return null;
	}

	/**
	 * recnum 0 stands for the index and reads record 1; negative numbers are refused.
	 */
	protected final boolean readFromFile(int recnum, byte obj[], int k) {
		if (recnum < 0) {
			return false;
		}
		try {
			if (recnum == 0) {
				recordhandle.getRecord(1, obj, 0);
			} else {
				recordhandle.getRecord(recnum, obj, 0);
			}
			return true;
		} catch (Exception exception1) {
			exception1.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "readFromFile", exception1);
			return false;
		}
	}

	/**
	 * recnum 0 appends a new record and any other number overwrites that record. Only the first j
	 * bytes of obj are written, and null or empty data is refused.
	 */
	private boolean writeToFile(int recnum, byte obj[], int offset, int j) {
		if (recnum < 0 || obj == null || obj.length == 0) {
			Logger.error("MM.RmsStorage", "writeToFile, invalid param!");
			return false;
		}
		try {
			if (recnum == 0) {
				recordhandle.addRecord(obj, 0, j);
			} else {
				recordhandle.setRecord(recnum, obj, 0, j);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.errorWithCause("MM.RmsStorage", "writeToFile", e);
		}
		return false;
	}
}
