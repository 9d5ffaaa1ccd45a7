package unnamed;

/**
 * Sends the next chunk (at most 6000 bytes from netOffset) of a recorded voice file as cmd 19.
 * On success the file's record gets the new offset and the server id, and status 99 after the
 * final chunk; then callback.onUpdate, else callback.onClose.
 */
public final class VoiceUploadTask extends NetScene {
	private final String fileName;
	private final int isFinal;
	private final NetRequest request = new NetRequest();
	private int length;

	public VoiceUploadTask(String fileName, int isFinal) {
		this.fileName = fileName;
		this.isFinal = isFinal;
	}

	public final boolean start() {
		return doScene();
	}

	public final boolean doScene() {
		VoiceFileInfo info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
		byte[] all = FileUtil.readBytes(AccountPaths.getInstance().getSubPath(2) + fileName);
		if (info == null || all == null || info.getNetOffset() > all.length) {
			return false;
		}
		int offset = info.getNetOffset();
		length = Math.min(6000, all.length - offset);
		byte[] chunk = ByteCodec.copyRange(all, offset, length);
		ConfigMessage body = ConfigMessage.newBuilder().setLabel(info.getHuman()).setTag(info.getUser())
				.setPriority(offset).setLevel(length).setTitle(info.getClientId()).setRank(info.getMsgSvrId())
				.setScore(info.getVoiceLength()).setOptions(ByteData.create().setLength(length).setBytes(chunk))
				.setMode(isFinal);
		body.setKey(NetRequest.buildRequest(19));
		request.cmd = 19;
		request.body = body;
		request.callback = new ObjectListener() {
			public void onUpdate(Object obj) {
				onReply();
			}

			public void onClose(Object obj) {
				callback.onClose(new ErrorInfo(-2, 0, "", 19, null));
			}
		};
		return PacketSender.getInstance().send(request);
	}

	private void onReply() {
		try {
			RecordMessage reply = RecordMessage.parseFrom(request.payload);
			int ret = reply.getItems().getIndex();
			VoiceInfoStorage storage = AccountPaths.getInstance().getVideoStorage();
			VoiceFileInfo info = storage.getVoiceInfoByFileName(fileName);
			if (ret != 0 || info == null) {
				callback.onClose(new ErrorInfo(4, ret, "", 19, null));
				return;
			}
			info.setNetOffset(info.getNetOffset() + length);
			info.setMsgSvrId(reply.getCount());
			if (isFinal == 1) {
				info.setStatus(99);
			}
			storage.updateVoiceInfoByFileName(fileName, info);
			callback.onUpdate(new ErrorInfo(0, 0, "", 19, null));
		} catch (Exception e) {
			Logger.error("MicroMsg.NetSceneUploadVoice", e.toString());
			callback.onClose(new ErrorInfo(-1, 0, "", 19, null));
		}
	}
}
