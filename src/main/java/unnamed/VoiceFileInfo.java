/*
 * Represents one voice file's transfer record as a message with fields 1 to 16. parseFrom reads
 * tagged fields into a VoiceFileInfoBuilder, and build passes it to the constructor, which copies
 * the values only when all fifteen required fields were set. getSerializedSize and writeTo walk
 * the same fields in the same order and include field 16 only when reserved2 was supplied, so the
 * two must change together. Status drives isDone and isUploading, and the setters let callers
 * update most transfer fields after parsing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class VoiceFileInfo extends AbstractMessage {
	/**
	 * Registry handed to every CodedReader that parseFrom creates; it is shared by all instances.
	 */
	private static ExtensionRegistry descriptor = DescriptorRegistry.create();
	private int id;
	private String fileName;
	/**
	 * user, createTime, human and reserved2 are final and have no setters, so they keep the values
	 * given at construction.
	 */
	private final String user;
	private String clientId;
	private int msgSvrId;
	private int netOffset;
	private int fileNowSize;
	private int totalLen;
	private int status;
	private final int createTime;
	private long lastModifyTime;
	private int voiceLength;
	private int msgLocalId;
	private final String human;
	private int netTimes;
	private final String reserved2;
	/**
	 * Records whether the builder received reserved2; this flag alone decides whether field 16 is
	 * printed, counted and written.
	 */
	private final boolean hasReserved2;

	/**
	 * True only for status 5 or 6; any other value, including one outside the known range, counts
	 * as not done.
	 */
	public final boolean isDone() {
		return this.status == 5 || this.status == 6;
	}

	/**
	 * True for status 2 and 3 only: status 1 and below fail the first test, and 4 and above fail
	 * the second.
	 */
	public final boolean isUploading() {
		return this.status > 1 && this.status <= 3;
	}

	/**
	 * Returns an empty builder; every required field must be set on it before build succeeds.
	 */
	public static VoiceFileInfoBuilder builder() {
		return new VoiceFileInfoBuilder();
	}

	/**
	 * Package-private, so code outside this package creates instances through the builder.
	 */
	VoiceFileInfo(VoiceFileInfoBuilder builder) {
		// Fields 1 to 15 are all required. reserved2 is optional and is copied together with its
		// flag whether or not it was set.
		if(VoiceFileInfoBuilder.hasId(builder) && VoiceFileInfoBuilder.hasFileName(builder) && VoiceFileInfoBuilder.hasUser(builder) && VoiceFileInfoBuilder.hasClientId(builder) && VoiceFileInfoBuilder.hasMsgSvrId(builder) && VoiceFileInfoBuilder.hasNetOffset(builder) && VoiceFileInfoBuilder.hasFileNowSize(builder) && VoiceFileInfoBuilder.hasTotalLen(builder) && VoiceFileInfoBuilder.hasStatus(builder) && VoiceFileInfoBuilder.hasCreateTime(builder) && VoiceFileInfoBuilder.hasLastModifyTime(builder) && VoiceFileInfoBuilder.hasVoiceLength(builder) && VoiceFileInfoBuilder.hasMsgLocalId(builder) && VoiceFileInfoBuilder.hasHuman(builder) && VoiceFileInfoBuilder.hasNetTimes(builder)) {
			this.id = VoiceFileInfoBuilder.getId(builder);
			this.fileName = VoiceFileInfoBuilder.getFileName(builder);
			this.user = VoiceFileInfoBuilder.getUser(builder);
			this.clientId = VoiceFileInfoBuilder.getClientId(builder);
			this.msgSvrId = VoiceFileInfoBuilder.getMsgSvrId(builder);
			this.netOffset = VoiceFileInfoBuilder.getNetOffset(builder);
			this.fileNowSize = VoiceFileInfoBuilder.getFileNowSize(builder);
			this.totalLen = VoiceFileInfoBuilder.getTotalLen(builder);
			this.status = VoiceFileInfoBuilder.getStatus(builder);
			this.createTime = VoiceFileInfoBuilder.getCreateTime(builder);
			this.lastModifyTime = VoiceFileInfoBuilder.getLastModifyTime(builder);
			this.voiceLength = VoiceFileInfoBuilder.getVoiceLength(builder);
			this.msgLocalId = VoiceFileInfoBuilder.getMsgLocalId(builder);
			this.human = VoiceFileInfoBuilder.getHuman(builder);
			this.netTimes = VoiceFileInfoBuilder.getNetTimes(builder);
			this.reserved2 = VoiceFileInfoBuilder.getReserved2(builder);
			this.hasReserved2 = VoiceFileInfoBuilder.hasReserved2(builder);
		} else {
			// Reports each required field's has-flag, so a message lacking only clientId shows
			// clientId:false and true for all the rest.
			throw new InvalidBuildException("Not all required fields were included (false = not included in message), " + " id:" + VoiceFileInfoBuilder.hasId(builder) + " fileName:" + VoiceFileInfoBuilder.hasFileName(builder) + " user:" + VoiceFileInfoBuilder.hasUser(builder) + " clientId:" + VoiceFileInfoBuilder.hasClientId(builder) + " msgSvrId:" + VoiceFileInfoBuilder.hasMsgSvrId(builder) + " netOffset:" + VoiceFileInfoBuilder.hasNetOffset(builder) + " fileNowSize:" + VoiceFileInfoBuilder.hasFileNowSize(builder) + " totalLen:" + VoiceFileInfoBuilder.hasTotalLen(builder) + " status:" + VoiceFileInfoBuilder.hasStatus(builder) + " createTime:" + VoiceFileInfoBuilder.hasCreateTime(builder) + " lastModifyTime:" + VoiceFileInfoBuilder.hasLastModifyTime(builder) + " voiceLength:" + VoiceFileInfoBuilder.hasVoiceLength(builder) + " msgLocalId:" + VoiceFileInfoBuilder.hasMsgLocalId(builder) + " human:" + VoiceFileInfoBuilder.hasHuman(builder) + " netTimes:" + VoiceFileInfoBuilder.hasNetTimes(builder));
		}
	}

	public final int getId() {
		return this.id;
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final String getUser() {
		return this.user;
	}

	public final String getClientId() {
		return this.clientId;
	}

	public final int getMsgSvrId() {
		return this.msgSvrId;
	}

	public final int getNetOffset() {
		return this.netOffset;
	}

	public final int getFileNowSize() {
		return this.fileNowSize;
	}

	public final int getTotalLen() {
		return this.totalLen;
	}

	public final int getStatus() {
		return this.status;
	}

	public final int getCreateTime() {
		return this.createTime;
	}

	public final int getVoiceLength() {
		return this.voiceLength;
	}

	public final int getMsgLocalId() {
		return this.msgLocalId;
	}

	public final String getHuman() {
		return this.human;
	}

	public final int getNetTimes() {
		return this.netTimes;
	}

	/**
	 * Setters change the instance in place; a later writeTo or getSerializedSize uses the new
	 * values.
	 */
	public final void setId(int id) {
		this.id = id;
	}

	public final void setNetTimes(int netTimes) {
		this.netTimes = netTimes;
	}

	/**
	 * Changing status moves the record between the states that isDone and isUploading test.
	 */
	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public final void setNetOffset(int netOffset) {
		this.netOffset = netOffset;
	}

	public final void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public final void setMsgSvrId(int msgSvrId) {
		this.msgSvrId = msgSvrId;
	}

	public final void setFileNowSize(int fileNowSize) {
		this.fileNowSize = fileNowSize;
	}

	public final void setTotalLen(int totalLen) {
		this.totalLen = totalLen;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final void setMsgLocalId(int msgLocalId) {
		this.msgLocalId = msgLocalId;
	}

	public final void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public final String toString() {
		// Builds ClassName(id = 1   fileName = ...   ...) with three spaces after every value; a
		// null string field prints as null.
		String result = new StringBuffer().append("").append(this.getClass().getName()).append("(").toString();
		result = new StringBuffer().append(result).append("id").append(" = ").append(this.id).append("   ").toString();
		result = new StringBuffer().append(result).append("fileName").append(" = ").append(this.fileName).append("   ").toString();
		result = new StringBuffer().append(result).append("user").append(" = ").append(this.user).append("   ").toString();
		result = new StringBuffer().append(result).append("clientId").append(" = ").append(this.clientId).append("   ").toString();
		result = new StringBuffer().append(result).append("msgSvrId").append(" = ").append(this.msgSvrId).append("   ").toString();
		result = new StringBuffer().append(result).append("netOffset").append(" = ").append(this.netOffset).append("   ").toString();
		result = new StringBuffer().append(result).append("fileNowSize").append(" = ").append(this.fileNowSize).append("   ").toString();
		result = new StringBuffer().append(result).append("totalLen").append(" = ").append(this.totalLen).append("   ").toString();
		result = new StringBuffer().append(result).append("status").append(" = ").append(this.status).append("   ").toString();
		result = new StringBuffer().append(result).append("createTime").append(" = ").append(this.createTime).append("   ").toString();
		result = new StringBuffer().append(result).append("lastModifyTime").append(" = ").append(this.lastModifyTime).append("   ").toString();
		result = new StringBuffer().append(result).append("voiceLength").append(" = ").append(this.voiceLength).append("   ").toString();
		result = new StringBuffer().append(result).append("msgLocalId").append(" = ").append(this.msgLocalId).append("   ").toString();
		result = new StringBuffer().append(result).append("human").append(" = ").append(this.human).append("   ").toString();
		result = new StringBuffer().append(result).append("netTimes").append(" = ").append(this.netTimes).append("   ").toString();
		// reserved2 appears only when it was set, matching the handling of field 16 in writeTo.
		if(this.hasReserved2) {
			result = new StringBuffer().append(result).append("reserved2").append(" = ").append(this.reserved2).append("   ").toString();
		}

		result = new StringBuffer().append(result).append(")").toString();
		return result;
	}

	/**
	 * Each required field contributes its tag plus its encoded value. Strings are counted by
	 * stringSize, and lastModifyTime is counted by int64Size because it is a long.
	 */
	public final int getSerializedSize() {
		int size = 0;
		size += CodedSizes.int32Size(1, this.id);
		size += CodedSizes.stringSize(2, this.fileName);
		size += CodedSizes.stringSize(3, this.user);
		size += CodedSizes.stringSize(4, this.clientId);
		size += CodedSizes.int32Size(5, this.msgSvrId);
		size += CodedSizes.int32Size(6, this.netOffset);
		size += CodedSizes.int32Size(7, this.fileNowSize);
		size += CodedSizes.int32Size(8, this.totalLen);
		size += CodedSizes.int32Size(9, this.status);
		size += CodedSizes.int32Size(10, this.createTime);
		size += CodedSizes.int64Size(11, this.lastModifyTime);
		size += CodedSizes.int32Size(12, this.voiceLength);
		size += CodedSizes.int32Size(13, this.msgLocalId);
		size += CodedSizes.stringSize(14, this.human);
		size += CodedSizes.int32Size(15, this.netTimes);
		if(this.hasReserved2) {
			size += CodedSizes.stringSize(16, this.reserved2);
		}

		return size;
	}

	/**
	 * Writes fields in ascending number order. The bytes written must total what getSerializedSize
	 * reports, so a field added to one method must also be added to the other.
	 */
	public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException {
		writer.writeInt(1, this.id);
		writer.writeString(2, this.fileName);
		writer.writeString(3, this.user);
		writer.writeString(4, this.clientId);
		writer.writeInt(5, this.msgSvrId);
		writer.writeInt(6, this.netOffset);
		writer.writeInt(7, this.fileNowSize);
		writer.writeInt(8, this.totalLen);
		writer.writeInt(9, this.status);
		writer.writeInt(10, this.createTime);
		writer.writeLong(11, this.lastModifyTime);
		writer.writeInt(12, this.voiceLength);
		writer.writeInt(13, this.msgLocalId);
		writer.writeString(14, this.human);
		writer.writeInt(15, this.netTimes);
		if(this.hasReserved2) {
			writer.writeString(16, this.reserved2);
		}

	}

	/**
	 * Reads one tag after another until readTag returns zero or less, routing each known field
	 * number to the matching builder setter. A field that repeats simply overwrites the earlier
	 * value.
	 */
	public static VoiceFileInfo parseFrom(byte[] data) throws ParseException {
		CodedReader reader = new CodedReader(data, descriptor);

		int tag;
		// Fields collect in a builder so that the required-field check happens once, in the
		// constructor, after all input has been read.
		VoiceFileInfoBuilder builder = new VoiceFileInfoBuilder();
		for(tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
			boolean known = false;
			// Case 16 has no break, but it is the last case, so control falls out of the switch
			// with known already true.
			switch(tag) {
			case 1:
				known = true;
				builder.setId(reader.readInt32());
				break;
			case 2:
				known = true;
				builder.setFileName(reader.readString());
				break;
			case 3:
				known = true;
				builder.setUser(reader.readString());
				break;
			case 4:
				known = true;
				builder.setClientId(reader.readString());
				break;
			case 5:
				known = true;
				builder.setMsgSvrId(reader.readInt32());
				break;
			case 6:
				known = true;
				builder.setNetOffset(reader.readInt32());
				break;
			case 7:
				known = true;
				builder.setFileNowSize(reader.readInt32());
				break;
			case 8:
				known = true;
				builder.setTotalLen(reader.readInt32());
				break;
			case 9:
				known = true;
				builder.setStatus(reader.readInt32());
				break;
			case 10:
				known = true;
				builder.setCreateTime(reader.readInt32());
				break;
			case 11:
				known = true;
				builder.setLastModifyTime(reader.readInt64());
				break;
			case 12:
				known = true;
				builder.setVoiceLength(reader.readInt32());
				break;
			case 13:
				known = true;
				builder.setMsgLocalId(reader.readInt32());
				break;
			case 14:
				known = true;
				builder.setHuman(reader.readString());
				break;
			case 15:
				known = true;
				builder.setNetTimes(reader.readInt32());
				break;
			case 16:
				known = true;
				builder.setReserved2(reader.readString());
			}

			// Unknown field numbers are skipped rather than rejected, so input carrying extra
			// fields still parses.
			if(!known) {
				reader.skipField();
			}
		}

		// build throws InvalidBuildException when the loop ends before all of fields 1 to 15 were
		// read.
		return builder.build();
	}
}
