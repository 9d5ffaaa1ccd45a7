package unnamed;

/**
 * Sends the next chunk of a recorded voice file (at most 6000 bytes after the AMR header) with
 * command 19 (ConfigMessage), from the net offset stored in the file's VoiceFileInfo. A reply
 * (RecordMessage) with status 0 moves the offset on; after the final chunk the record gets status
 * 99 and the server id, and the chat message becomes sent (state 2). Any failure closes the
 * callback and marks the chat message failed (state 5).
 */
public final class VoiceUploadTask extends NetScene {
	private final String fileName;
	private final int isFinal;
	private VoiceFileInfo info;
	private int nextOffset;
	private NetRequest request;

	public VoiceUploadTask(String fileName, int isFinal) {
		this.fileName = fileName;
		this.isFinal = isFinal;
	}

	public final boolean start() {
		return doScene();
	}

	/**
	 * False when the record or the file cannot be read, or when there is nothing new to send and
	 * the chunk is not the final one (only the final chunk may be empty).
	 */
	public final boolean doScene() {
		info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
		if (info == null) {
			return false;
		}
		AmrReadResult chunk = new AmrFile(AccountPaths.getInstance().getSubPath(2) + fileName).readChunk(info.getNetOffset(), 6000);
		if (chunk.resultCode != 0 || chunk.length == 0 && isFinal == 0) {
			Logger.error("MicroMsg.NetSceneUploadVoice", "read voice file fail, ret = " + chunk.resultCode);
			return false;
		}
		nextOffset = chunk.nextOffset;
		ConfigMessage body = ConfigMessage.newBuilder().setLabel(info.getHuman()).setTag(info.getUser())
				.setPriority(info.getNetOffset()).setLevel(chunk.length).setTitle(info.getClientId())
				.setRank(info.getMsgSvrId()).setScore(info.getVoiceLength())
				.setOptions(AppUtils.decodeBytesRange(chunk.length == 0 ? new byte[0] : chunk.data, 0, chunk.length))
				.setMode(isFinal);
		body.setKey(NetRequest.buildRequest(0));
		request = new NetRequest();
		request.body = body;
		request.cmd = 19;
		request.callback = new ObjectListener() {
			public void onUpdate(Object result) {
				onReply();
			}

			public void onClose(Object result) {
				fail();
			}
		};
		return PacketSender.getInstance().send(request);
	}

	private void onReply() {
		try {
			RecordMessage resp = RecordMessage.parseFrom(request.payload);
			// Read again: the record may have changed meanwhile (RecordFinishHandler sets the length).
			VoiceFileInfo now = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
			if (resp.getItems() != null && resp.getItems().getRet() == 0 && now != null) {
				info = now;
				info.setNetOffset(nextOffset);
				if (isFinal == 1) {
					info.setMsgSvrId(resp.getCount());
					info.setStatus(99);
				}
				if (AccountPaths.getInstance().getVideoStorage().updateVoiceInfoByFileName(fileName, info)) {
					if (isFinal == 1) {
						markMsg(2);
					}
					callback.onUpdate(info);
					return;
				}
			}
			Logger.error("MicroMsg.NetSceneUploadVoice", "upload voice fail: " + fileName);
		} catch (Exception e) {
			Logger.error("MicroMsg.NetSceneUploadVoice", e.toString());
		}
		fail();
	}

	private void fail() {
		markMsg(5);
		callback.onClose(new ErrorInfo(-1, 0, "", 19, null));
	}

	/** Sets the state (and the server id) of the chat message linked to the record, if any. */
	private void markMsg(int state) {
		MessageStorage stg = AccountPaths.getInstance().getChatStorage();
		ChatMessage msg = info.getMsgLocalId() == 0 ? null : stg.getMsg(info.getUser(), info.getMsgLocalId());
		if (msg != null) {
			msg.setState(state);
			msg.setServerId(info.getMsgSvrId());
			stg.updateMsg(info.getUser(), msg.getId(), msg);
		}
	}
}
