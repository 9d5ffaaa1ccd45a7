package unnamed;

/**
 * Downloads a received voice file in chunks with command 20 (ContentInfo: server id, offset,
 * length, client id). Each reply (DocumentMeta) is appended to the file after the AMR header and
 * the new offset stored in the file's VoiceFileInfo; the next chunk is asked for until the reply
 * carries the end flag, which sets status 99 and calls callback.onUpdate.
 */
public final class VoiceDownloadScene extends NetScene {
	private final String fileName;
	private VoiceFileInfo info;
	private NetRequest request;
	private DocumentMeta documentMeta;

	public VoiceDownloadScene(String fileName) {
		this.fileName = fileName;
	}

	public final boolean doScene() {
		info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
		if (info == null) {
			Logger.error("MicroMsg.NetSceneDownloadVoice", "info is null: " + fileName);
			return false;
		}
		ContentInfo body = ContentInfo.newInstance().setKind(info.getMsgSvrId()).setSize(info.getNetOffset()).setFlags(6000)
				.setName(info.getClientId());
		body.setHeader(NetRequest.buildRequest(0));
		request = new NetRequest();
		request.body = body;
		request.cmd = 20;
		request.callback = new VoiceDownloadCallback(this);
		return PacketSender.getInstance().send(request);
	}

	static NetRequest getRequest(VoiceDownloadScene s) {
		return s.request;
	}

	static void setDocumentMeta(VoiceDownloadScene s, DocumentMeta meta) {
		s.documentMeta = meta;
	}

	static ObjectListener callbackOf(VoiceDownloadScene s) {
		return s.callback;
	}

	static ObjectListener callbackForError(VoiceDownloadScene s) {
		return s.callback;
	}

	/**
	 * A chunk is taken only with status 0, at the stored offset and with as many bytes as it says;
	 * an empty chunk must be the last one.
	 */
	static void onDocumentMeta(VoiceDownloadScene s, DocumentMeta meta) {
		VoiceFileInfo info = s.info;
		int off = meta.getWidth();
		int len = meta.getHeight();
		ByteData styles = meta.getStyles();
		byte[] data = styles == null || styles.getData() == null ? new byte[0] : styles.getData().toBytes();
		boolean end = meta.getOrder() == 1;
		if (meta.getIndex() == null || meta.getIndex().getRet() != 0 || off != info.getNetOffset() || data.length != len
				|| len == 0 && !end
				|| new AmrFile(AccountPaths.getInstance().getSubPath(2) + s.fileName).write(data, len, off) < 0) {
			Logger.error("MicroMsg.NetSceneDownloadVoice", "bad chunk at " + off + " of " + s.fileName);
			s.callback.onClose(new ErrorInfo(-1, 0, "", 20, null));
			return;
		}
		info.setNetOffset(off + len);
		info.setFileNowSize(off + len);
		if (end) {
			info.setTotalLen(off + len);
			info.setStatus(99);
		}
		if (!AccountPaths.getInstance().getVideoStorage().updateVoiceInfoByFileName(s.fileName, info)) {
			s.callback.onClose(new ErrorInfo(-3, 0, "", 20, null));
		} else if (end) {
			s.callback.onUpdate(info);
		} else if (!s.doScene()) {
			s.callback.onClose(new ErrorInfo(-1, 0, "", 20, null));
		}
	}
}
