/*
 * Holds the header fields that writeIdxInfo serializes into the first 20 bytes of the index and
 * loadStore reads back. The second constructor's int argument becomes maxId; initStore passes its
 * version there, so a new store starts at 1.
 */
package unnamed;

public final class StorageHeader {

	public int maxId;
	public short blockSize;
	public int reserveInt;
	public short maxBlockNum;
	public long reserveLong;

	public StorageHeader(StorageBase storagebase) {
		maxId = 0;
		blockSize = 0;
		maxBlockNum = 0;
		reserveInt = 0;
		reserveLong = 0L;
	}

	public StorageHeader(StorageBase storagebase, int maxId, short blockSize,
			short maxBlockNum) {
		this.maxId = maxId;
		this.blockSize = blockSize;
		this.maxBlockNum = maxBlockNum;
		reserveInt = 0;
		reserveLong = 0L;

	}

	public final String toString() {
		return (new StringBuffer()).append(getClass().getName()).append(
				",maxId:").append(maxId).append(", blockSize:").append(
				blockSize).append(", maxBlockNum").append(maxBlockNum).append(
				", reserveInt:").append(reserveInt).append(", reserveLong:")
				.append(reserveLong).toString();
	}
}
