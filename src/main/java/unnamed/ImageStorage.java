package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The op-log: local changes (Payload records) kept in a record store until the next sync takes
 * them. A record is the 4-byte command id followed by the payload bytes.
 */
public final class ImageStorage {
	private RecordStore store;

	public final synchronized void init(String basePath) {
		try {
			if (store != null) store.closeRecordStore();
			store = RecordStore.openRecordStore(basePath + "O/", true);
		} catch (Exception e) {
			store = null;
			Logger.error("OpLogStorage", "init " + e.toString());
		}
	}

	public final synchronized boolean add(Payload op) {
		if (store == null || op == null) return false;
		byte[] rec = new byte[4 + op.data.length];
		ByteCodec.writeInt(op.cmdId, rec, 0);
		System.arraycopy(op.data, 0, rec, 4, op.data.length);
		try {
			store.addRecord(rec, 0, rec.length);
			return true;
		} catch (Exception e) {
			Logger.error("OpLogStorage", "add " + e.toString());
			return false;
		}
	}

	public final synchronized int count() {
		try {
			return store == null ? 0 : store.getNumRecords();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Takes every queued record, oldest first: they leave the store.
	 */
	public final synchronized LinkedList getOpLog() {
		LinkedList ops = new LinkedList();
		if (store == null) return ops;
		try {
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			Vector ids = new Vector();
			while (e.hasNextElement()) {
				int id = e.nextRecordId();
				int at = ids.size();
				while (at > 0 && ((Integer) ids.elementAt(at - 1)).intValue() > id) at--;
				ids.insertElementAt(new Integer(id), at);
			}
			e.destroy();
			for (int i = 0; i < ids.size(); i++) {
				int id = ((Integer) ids.elementAt(i)).intValue();
				byte[] rec = store.getRecord(id);
				byte[] data = new byte[rec.length - 4];
				System.arraycopy(rec, 4, data, 0, data.length);
				ops.add(new Payload(ByteCodec.readInt(rec, 0), data));
				store.deleteRecord(id);
			}
		} catch (Exception e) {
			Logger.error("OpLogStorage", "getOpLog " + e.toString());
		}
		return ops;
	}
}
