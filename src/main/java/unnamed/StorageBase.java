/*
 * Holds the slot index for storage back ends: a header and a fixed array of entries, each mapping
 * a key and record ID to a stored record plus a short tag. Public lookups scan the entries
 * linearly for a slot position, then call the subclass's position-based read, update or delete,
 * which does the I/O. initStore builds a fresh index and loadStore rebuilds one from the bytes
 * readFromFile returns. One of them must run before any lookup, because they create header and
 * entries.
 */
package unnamed;

import java.util.Vector;

public abstract class StorageBase {
	/**
	 * Byte length of the serialized index: 20 plus 12 per slot.
	 */
	protected int headerSize;
	protected StorageHeader header;
	protected StorageEntry[] entries;

	public StorageBase() {
		headerSize = 0;
		header = null;
		entries = null;
	}

	public abstract boolean setPath(String path);

	public abstract boolean openOrCreateDB(String name, short blocksize,
			short blocknum);

	public abstract boolean closeDB();

	public abstract boolean removeDB();

	public abstract boolean insert(int key, byte buff[], short prevIndex);

	/**
	 * Passing -1 overwrites the slot's prevIndex, so a tag given at insert is lost on this kind of
	 * update.
	 */
	public final boolean updateById(int id, byte buff[]) {
		return updateRecordById(id, buff, (short) -1);
	}

	public final boolean updateRecordById(int id, byte buff[], short prevIndex) {
		if (buff == null) {
			Logger.error("MicroMsg.Storage", "updateById : invalid arguments");
			return false;
		}
		int pos;
		if ((pos = getPosById(id)) == -1) {
			return false;
		} else {
			return updateByPos(pos, buff, prevIndex);
		}
	}

	public final boolean updateByKey(int key, byte buff[]) {
		return updateRecordByKey(key, buff, (short) -1);
	}

	public final boolean updateRecordByKey(int key, byte buf[], short prevIndex) {
		if (buf == null) {
			Logger.error("MicroMsg.Storage", "updateByKey : invalid arguments");
			return false;
		}
		int i;
		if ((i = getPosByKey(key)) == -1) {
			return false;
		} else {
			return updateByPos(i, buf, prevIndex);
		}
	}

	protected abstract boolean updateByPos(int i, byte byte0[], short word0);

	public final byte[] getById(int id) {
		return readByPos(getPosById(id));
	}

	public final byte[] getByKey(int key) {
		return readByPos(getPosByKey(key));
	}

	/**
	 * Collects positions first, then reads each one; a slot whose read fails leaves a null element
	 * in the result.
	 */
	public final byte[][] getByType(short type) {
		Vector vector = new Vector();
		for (int i = 0; i < entries.length; i++) {
			// Only used slots with a positive ID and a prevIndex equal to type match.
			if (entries[i].used && entries[i].prevIndex == type
					&& entries[i].id > 0) {
				vector.addElement(new Integer(i));
			}
		}

		byte abyte0[][] = new byte[vector.size()][];
		for (int j = 0; j < abyte0.length; j++) {
			abyte0[j] = readByPos(((Integer) vector.elementAt(j)).intValue());
		}

		return abyte0;
	}

	protected abstract byte[] readByPos(int i);

	public final boolean deleteById(int id) {
		int i;
		if ((i = getPosByKey(id)) != -1) {
			return deleteByPos(i);
		} else {
			Logger.reset();
			return false;
		}
	}

	protected abstract boolean deleteByPos(int i);

	public final int getMaxId() {
		return header.maxId;
	}

	/**
	 * A missing ID is logged as a warning and yields -1, which readByPos and updateByPos both
	 * reject.
	 */
	private int getPosById(int id) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].used && entries[i].id > 0 && entries[i].id == id) {
				return i;
			}
		}

		Logger.warn("MicroMsg.Storage",
				(new StringBuffer("getPosById : the id : ")).append(id).append(
						" not exist").toString());
		return -1;
	}

	public final int getPosByKey(int key) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].used && entries[i].id > 0
					&& entries[i].key == key) {
				return i;
			}
		}

		Logger.reset();
		return -1;
	}

	public final int getIdByKey(int key) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].used && entries[i].id > 0
					&& entries[i].key == key) {
				return entries[i].id;
			}
		}

		Logger.reset();
		return -1;
	}

	public final Vector getIds() {
		Vector vector = new Vector();
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].used && entries[i].id > 0) {
				vector.addElement(new Integer(entries[i].id));
			}
		}

		return vector;
	}

	/**
	 * The new value is persisted by rewriting the whole index.
	 */
	public final boolean setReserveLong(long lvalue) {
		header.reserveLong = lvalue;
		return writeIdxInfo();
	}

	public final long getReserveLong() {
		return header.reserveLong;
	}

	/**
	 * version becomes the header's starting maxId, and both sizes must be positive. Example:
	 * blocknum 100 gives a 1220-byte index of 100 empty slots, written at once.
	 */
	protected final boolean initStore(int version, short blocksize,
			short blocknum) {
		if (blocksize <= 0 || blocknum <= 0) {
			return false;
		} else {
			header = new StorageHeader(this, version, blocksize, blocknum);
			entries = new StorageEntry[blocknum];
			for (int i = 0; i < blocknum; i++) {
				entries[i] = new StorageEntry(this);
			}

			headerSize = 20 + blocknum * 12;
			return writeIdxInfo();
		}
	}

	protected final boolean loadStore(short blocknum) {
		if (blocknum < 0) {
			return false;
		}
		// The caller's blocknum sizes the read buffer, while the slot count comes from the stored
		// header.
		headerSize = 20 + blocknum * 12;
		StorageBase storagebase = this;
		byte obj[] = new byte[headerSize];

		int k = 0;
		// Record number 0 selects record 1, which holds the index.
		storagebase.readFromFile(0, obj, k);
		storagebase.header = new StorageHeader(storagebase);
		StorageHeader storageheader = storagebase.header;
		storageheader.blockSize = ByteCodec.readShort(obj, 0 + k);
		storageheader.maxBlockNum = ByteCodec.readShort(obj, 2 + k);
		storageheader.maxId = ByteCodec.readInt(obj, 4 + k);
		storageheader.reserveInt = ByteCodec.readInt(obj, 8 + k);
		int offset = 12 + k;
		// Rebuilt big-endian; only the first byte is left unmasked, so its sign carries into the
		// top bits.
		storageheader.reserveLong = obj != null && obj.length >= offset + 8
				? (long) obj[offset] << 56 | (obj[offset + 1] & 0xffL) << 48
						| (obj[offset + 2] & 0xffL) << 40 | (obj[offset + 3] & 0xffL) << 32
						| (obj[offset + 4] & 0xffL) << 24 | (obj[offset + 5] & 0xffL) << 16
						| (obj[offset + 6] & 0xffL) << 8 | obj[offset + 7] & 0xff
				: 0L;
		storagebase.entries = new StorageEntry[storagebase.header.maxBlockNum];

		for (int l = 0; l < storagebase.header.maxBlockNum; l++) {
			storagebase.entries[l] = new StorageEntry(storagebase);
		}

		for (int i1 = 0; i1 < storagebase.header.maxBlockNum; i1++) {
			StorageEntry storageentry = storagebase.entries[i1];
			int j1 = i1 * 12 + 20 + k;
			// Slots whose 12 bytes lie past the buffer keep their defaults: unused, prevIndex -1.
			if (obj != null && obj.length >= j1 + 12 && j1 >= 0) {
				storageentry.used = (obj[j1 + 0] & 0x80) > 0;
				// Bit 0x40 is the top bit of the 15-bit prevIndex; when it is set, turning the
				// high bit back on restores the negative short. Example: 0x40, 0x00 decodes to
				// -16384, while 0x05, 0x0A decodes to 1290.
				if ((obj[j1 + 0] & 0x40) > 0) {
					storageentry.prevIndex = (short) ((0x80 | obj[j1 + 0]) << 8
							| obj[j1 + 1] & 0xff);
				} else {
					storageentry.prevIndex = (short) ((obj[j1 + 0] & 0x7f) << 8 | obj[j1 + 1] & 0xff);
				}
				storageentry.recordLen = (short) ((obj[j1 + 2] & 0xff) << 8 | obj[j1 + 3] & 0xff);
				storageentry.key = (obj[j1 + 4] & 0xff) << 24
						| (obj[j1 + 5] & 0xff) << 16 | (obj[j1 + 6] & 0xff) << 8
						| obj[j1 + 7] & 0xff;
				storageentry.id = (obj[j1 + 8] & 0xff) << 24
						| (obj[j1 + 9] & 0xff) << 16 | (obj[j1 + 10] & 0xff) << 8
						| obj[j1 + 11] & 0xff;
			}
		}

		// Builds forward links from stored prevIndex values: each used slot with ID 0 and a
		// non-negative prevIndex becomes the nextIndex of the slot it points to.
		for (int i = 0; i < storagebase.header.maxBlockNum; i++) {
			if (storagebase.entries[i].used && storagebase.entries[i].id == 0
					&& storagebase.entries[i].prevIndex >= 0) {
				storagebase.entries[storagebase.entries[i].prevIndex].nextIndex = i;
			}
		}

		return true;
	}

	protected abstract boolean writeIdxInfo();

	protected abstract boolean readFromFile(int i, byte abyte0[], int j);
}
