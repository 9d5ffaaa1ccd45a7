package unnamed;

/**
 * Fetches a received voice file chunk by chunk (cmd 20, from the record's netOffset) and appends
 * each chunk to the file under AccountPaths.getSubPath(2). The record keeps the offset; the last
 * chunk sets status 99 and calls callback.onUpdate. An error reply calls callback.onClose.
 */
public final class VoiceDownloadScene extends NetScene {
	private final String fileName;
	private final NetRequest request = new NetRequest();
	private DocumentMeta reply;

	public VoiceDownloadScene(String fileName) {
		this.fileName = fileName;
	}

	public final boolean doScene() {
		VoiceFileInfo info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
		if (info == null) {
			return false;
		}
		ContentInfo body = ContentInfo.newInstance().setKind(info.getMsgSvrId()).setSize(info.getNetOffset())
				.setFlags(6000).setName(info.getClientId());
		body.setHeader(NetRequest.buildRequest(20));
		request.cmd = 20;
		request.body = body;
		request.callback = new VoiceDownloadCallback(this);
		return PacketSender.getInstance().send(request);
	}

	static NetRequest getRequest(VoiceDownloadScene s) {
		return s.request;
	}

	static void setDocumentMeta(VoiceDownloadScene s, DocumentMeta meta) {
		s.reply = meta;
	}

	static ObjectListener callbackOf(VoiceDownloadScene s) {
		return s.callback;
	}

	static ObjectListener callbackForError(VoiceDownloadScene s) {
		return s.callback;
	}

	static void onDocumentMeta(VoiceDownloadScene s, DocumentMeta meta) {
		VoiceInfoStorage storage = AccountPaths.getInstance().getVideoStorage();
		VoiceFileInfo info = storage.getVoiceInfoByFileName(s.fileName);
		byte[] data = meta.getStyles().getData().toBytes();
		// A chunk is taken only where the file ends now, so a repeated reply is not written twice.
		if (meta.getIndex().getIndex() != 0 || info == null || meta.getWidth() != info.getNetOffset()
				|| !FileUtil.appendBytes(AccountPaths.getInstance().getSubPath(2) + s.fileName, data)) {
			s.callback.onClose(new ErrorInfo(4, meta.getIndex().getIndex(), "", 20, null));
			return;
		}
		info.setNetOffset(info.getNetOffset() + data.length);
		if (meta.getOrder() == 1) {
			info.setStatus(99);
		}
		storage.updateVoiceInfoByFileName(s.fileName, info);
		if (meta.getOrder() == 1) {
			s.callback.onUpdate(new ErrorInfo(0, 0, "", 20, s.fileName));
		} else if (!s.doScene()) {
			s.callback.onClose(new ErrorInfo(-1, 0, "", 20, null));
		}
	}
}
