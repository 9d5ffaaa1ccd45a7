/*
 * Collects VoiceFileInfo field values one at a time, pairing each value with a has-flag that
 * starts false and turns true on the first setter call. This lets the message constructor tell a
 * field never given from one set to zero or null. Chained setters return the builder itself, and
 * build hands it to the VoiceFileInfo constructor, which reads the state through the static has
 * and get accessors.
 */
package unnamed;

public final class VoiceFileInfoBuilder {
	private int id;
	/**
	 * Each has-flag stays false until its setter runs; nothing in this class clears it again.
	 */
	private boolean hasId = false;
	private String fileName;
	private boolean hasFileName = false;
	private String user;
	private boolean hasUser = false;
	private String clientId;
	private boolean hasClientId = false;
	private int msgSvrId;
	private boolean hasMsgSvrId = false;
	private int netOffset;
	private boolean hasNetOffset = false;
	private int fileNowSize;
	private boolean hasFileNowSize = false;
	private int totalLen;
	private boolean hasTotalLen = false;
	private int status;
	private boolean hasStatus = false;
	private int createTime;
	private boolean hasCreateTime = false;
	private long lastModifyTime;
	private boolean hasLastModifyTime = false;
	private int voiceLength;
	private boolean hasVoiceLength = false;
	private int msgLocalId;
	private boolean hasMsgLocalId = false;
	private String human;
	private boolean hasHuman = false;
	private int netTimes;
	private boolean hasNetTimes = false;
	private String reserved2;
	/**
	 * The only flag that build does not require; it decides whether field 16 is emitted.
	 */
	private boolean hasReserved2 = false;

	/**
	 * Setting a field again overwrites the value and leaves the flag true, which is how parseFrom
	 * keeps the last occurrence.
	 */
	public final VoiceFileInfoBuilder setId(int id) {
		this.id = id;
		this.hasId = true;
		return this;
	}

	/**
	 * Passing null still marks the field as present, so the required-field check passes with a
	 * null string.
	 */
	public final VoiceFileInfoBuilder setFileName(String fileName) {
		this.fileName = fileName;
		this.hasFileName = true;
		return this;
	}

	public final VoiceFileInfoBuilder setUser(String user) {
		this.user = user;
		this.hasUser = true;
		return this;
	}

	public final VoiceFileInfoBuilder setClientId(String clientId) {
		this.clientId = clientId;
		this.hasClientId = true;
		return this;
	}

	public final VoiceFileInfoBuilder setMsgSvrId(int msgSvrId) {
		this.msgSvrId = msgSvrId;
		this.hasMsgSvrId = true;
		return this;
	}

	public final VoiceFileInfoBuilder setNetOffset(int netOffset) {
		this.netOffset = netOffset;
		this.hasNetOffset = true;
		return this;
	}

	public final VoiceFileInfoBuilder setFileNowSize(int fileNowSize) {
		this.fileNowSize = fileNowSize;
		this.hasFileNowSize = true;
		return this;
	}

	public final VoiceFileInfoBuilder setTotalLen(int totalLen) {
		this.totalLen = totalLen;
		this.hasTotalLen = true;
		return this;
	}

	/**
	 * Status values are stored as given; the range checks live in isDone and isUploading of the
	 * message.
	 */
	public final VoiceFileInfoBuilder setStatus(int status) {
		this.status = status;
		this.hasStatus = true;
		return this;
	}

	public final VoiceFileInfoBuilder setCreateTime(int createTime) {
		this.createTime = createTime;
		this.hasCreateTime = true;
		return this;
	}

	public final VoiceFileInfoBuilder setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
		this.hasLastModifyTime = true;
		return this;
	}

	public final VoiceFileInfoBuilder setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
		this.hasVoiceLength = true;
		return this;
	}

	public final VoiceFileInfoBuilder setMsgLocalId(int msgLocalId) {
		this.msgLocalId = msgLocalId;
		this.hasMsgLocalId = true;
		return this;
	}

	public final VoiceFileInfoBuilder setHuman(String human) {
		this.human = human;
		this.hasHuman = true;
		return this;
	}

	public final VoiceFileInfoBuilder setNetTimes(int netTimes) {
		this.netTimes = netTimes;
		this.hasNetTimes = true;
		return this;
	}

	public final VoiceFileInfoBuilder setReserved2(String reserved2) {
		this.reserved2 = reserved2;
		this.hasReserved2 = true;
		return this;
	}

	/**
	 * Throws InvalidBuildException from the constructor when any of fields 1 to 15 is unset. The
	 * builder keeps its state, so it can be completed and built again, and each call yields a
	 * separate instance.
	 */
	public final VoiceFileInfo build() {
		return new VoiceFileInfo(this);
	}

	/**
	 * Static package-private accessors let VoiceFileInfo read the private state without public
	 * getters on the builder.
	 */
	static boolean hasId(VoiceFileInfoBuilder builder) {
		return builder.hasId;
	}

	static boolean hasFileName(VoiceFileInfoBuilder builder) {
		return builder.hasFileName;
	}

	static boolean hasUser(VoiceFileInfoBuilder builder) {
		return builder.hasUser;
	}

	static boolean hasClientId(VoiceFileInfoBuilder builder) {
		return builder.hasClientId;
	}

	static boolean hasMsgSvrId(VoiceFileInfoBuilder builder) {
		return builder.hasMsgSvrId;
	}

	static boolean hasNetOffset(VoiceFileInfoBuilder builder) {
		return builder.hasNetOffset;
	}

	static boolean hasFileNowSize(VoiceFileInfoBuilder builder) {
		return builder.hasFileNowSize;
	}

	static boolean hasTotalLen(VoiceFileInfoBuilder builder) {
		return builder.hasTotalLen;
	}

	static boolean hasStatus(VoiceFileInfoBuilder builder) {
		return builder.hasStatus;
	}

	static boolean hasCreateTime(VoiceFileInfoBuilder builder) {
		return builder.hasCreateTime;
	}

	static boolean hasLastModifyTime(VoiceFileInfoBuilder builder) {
		return builder.hasLastModifyTime;
	}

	static boolean hasVoiceLength(VoiceFileInfoBuilder builder) {
		return builder.hasVoiceLength;
	}

	static boolean hasMsgLocalId(VoiceFileInfoBuilder builder) {
		return builder.hasMsgLocalId;
	}

	static boolean hasHuman(VoiceFileInfoBuilder builder) {
		return builder.hasHuman;
	}

	static boolean hasNetTimes(VoiceFileInfoBuilder builder) {
		return builder.hasNetTimes;
	}

	/**
	 * Read by the constructor to set hasReserved2 on the message, not as part of the
	 * required-field check.
	 */
	static boolean hasReserved2(VoiceFileInfoBuilder builder) {
		return builder.hasReserved2;
	}

	/**
	 * Value accessors return whatever was last set, or the Java default (0, 0L or null) for a
	 * field never set.
	 */
	static int getId(VoiceFileInfoBuilder builder) {
		return builder.id;
	}

	static String getFileName(VoiceFileInfoBuilder builder) {
		return builder.fileName;
	}

	static String getUser(VoiceFileInfoBuilder builder) {
		return builder.user;
	}

	static String getClientId(VoiceFileInfoBuilder builder) {
		return builder.clientId;
	}

	static int getMsgSvrId(VoiceFileInfoBuilder builder) {
		return builder.msgSvrId;
	}

	static int getNetOffset(VoiceFileInfoBuilder builder) {
		return builder.netOffset;
	}

	static int getFileNowSize(VoiceFileInfoBuilder builder) {
		return builder.fileNowSize;
	}

	static int getTotalLen(VoiceFileInfoBuilder builder) {
		return builder.totalLen;
	}

	static int getStatus(VoiceFileInfoBuilder builder) {
		return builder.status;
	}

	static int getCreateTime(VoiceFileInfoBuilder builder) {
		return builder.createTime;
	}

	/**
	 * Returns a long because field 11 is encoded as int64.
	 */
	static long getLastModifyTime(VoiceFileInfoBuilder builder) {
		return builder.lastModifyTime;
	}

	static int getVoiceLength(VoiceFileInfoBuilder builder) {
		return builder.voiceLength;
	}

	static int getMsgLocalId(VoiceFileInfoBuilder builder) {
		return builder.msgLocalId;
	}

	static String getHuman(VoiceFileInfoBuilder builder) {
		return builder.human;
	}

	static int getNetTimes(VoiceFileInfoBuilder builder) {
		return builder.netTimes;
	}

	/**
	 * May be null when reserved2 was never set; the message then ignores it because its flag is
	 * false.
	 */
	static String getReserved2(VoiceFileInfoBuilder builder) {
		return builder.reserved2;
	}
}
