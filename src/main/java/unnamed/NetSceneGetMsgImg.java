/*
 * Downloads a message image in chunks. The constructor loads the stored chunk record and the chat
 * message, derives the file name and prepares the request body. Each doScene asks for one chunk at
 * the stored offset. handleResponse checks the reply, keeps its bytes in memory, saves the new
 * offset and either calls doScene again or writes all chunks to one file. The offset, chunkSize
 * and chunks are shared across these rounds, so each round depends on the previous one.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneGetMsgImg extends NetScene {
	private NetRequest request = null;
	private ObjectListener netCallback = null;
	private Routing reqBody = null;
	private ImageChunkInfo imgInfo = null;
	private String fileName = null;
	/**
	 * Length asked for in the next request; it starts at 8192 and then takes the data length of
	 * the last accepted reply.
	 */
	private int chunkSize = 8192;
	/**
	 * Key used to save imgInfo back to file storage after each chunk.
	 */
	private int infoId = 0;
	/**
	 * Accepted chunk byte arrays in arrival order; because of the offset check each one follows
	 * the one before it.
	 */
	private Vector chunks = new Vector();

	/**
	 * If the image record or the message is not found, the constructor returns early and leaves
	 * reqBody unset; doScene needs both imgInfo and reqBody.
	 */
	public NetSceneGetMsgImg(int imgId, String userName) {
		this.imgInfo = AccountPaths.getInstance().getFileStorage().getImgInfo(imgId);
		if (this.imgInfo == null) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "info is null");
			return;
		}
		this.infoId = this.imgInfo.getId();
		ChatMessage msg = AccountPaths.getInstance().getChatStorage().getMsgByServerId(userName, imgId);
		if (msg == null) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "msg is null");
			return;
		}
		this.fileName = ImgInfoStorage.getImgFileName(msg.getTalker(), msg.getServerId());
		// The body holds the message's server id, userName as first and a string from voice
		// storage key 0 as second. Mode, priority and weight start at 0, and each doScene
		// overwrites them.
		this.reqBody = ((Routing) Routing.newBuilder().setHeader(NetRequest.buildRequest(10))).setId(msg.getServerId())
				.setFirst(StringValue.create().setValue(userName)).setSecond(
				StringValue.create().setValue(AccountPaths.getInstance().getVoiceStorage().getString((short) 0)))
				.setMode(0).setPriority(0).setWeight(0);
	}

	public final boolean doScene() {
		Logger.info("MicroMsg.NetSceneGetMsgImg", "doScene");
		// Priority carries the start offset, mode the total length and weight the requested
		// length, as the printout below labels them. On the first call with a new record this
		// might be offset 0 and length 8192.
		this.reqBody.setPriority(this.imgInfo.getOffset());
		this.reqBody.setMode(this.imgInfo.getTotalLen());
		this.reqBody.setWeight(this.chunkSize);
		// Each round gets a new request, so a payload from an earlier round is never read again;
		// the callback object is reused.
		this.request = new NetRequest();
		if (this.netCallback == null) {
			this.netCallback = new NetSceneGetMsgImgCallback(this);
		}
		this.request.callback = this.netCallback;
		this.request.body = this.reqBody;
		this.request.cmd = 10;
		Routing routing = this.reqBody;
		System.out.println("--------req--------");
		System.out.println("MsgId : " + routing.getId());
		System.out.println("FromUserName : " + routing.getFirst().getValue());
		System.out.println("ToUserName : " + routing.getSecond().getValue());
		System.out.println("TotalLen : " + routing.getMode());
		System.out.println("StartPos : " + routing.getPriority());
		System.out.println("DataLen : " + routing.getWeight());
		System.out.println("-------------------");

		return PacketSender.getInstance().send(this.request);
	}

	/**
	 * Must follow doScene, because before that there is no request. It marks the current request
	 * as cancelled and detaches its callback.
	 */
	public final void cancelScene() {
		this.request.cancelled = true;
		this.request.callback = null;
	}

	static NetRequest getRequest(NetSceneGetMsgImg netSceneGetMsgImg) {
		return netSceneGetMsgImg.request;
	}

	/**
	 * Prints every field of a parsed reply to standard output, under the same labels as the
	 * request dump.
	 */
	static void logResponse(NetSceneGetMsgImg netSceneGetMsgImg, Session session) {
		System.out.println("--------resp--------");
		System.out.println("Ret : " + session.getBody().getRet());
		System.out.println("MsgId : " + session.getId());
		System.out.println("FromUserName : " + session.getFirst().getValue());
		System.out.println("ToUserName : " + session.getSecond().getValue());
		System.out.println("TotalLen : " + session.getMode());
		System.out.println("StartPos : " + session.getPriority());
		System.out.println("DataLen : " + session.getWeight());
		System.out.println("--------------------");
	}

	/**
	 * Accepts one chunk only if all checks pass; each rejection closes with category -1 and the
	 * server ret. Example: if the total is 20000 and the stored offset is 8192, a reply with start
	 * 8192 and length 8192 passes, because 8192 + 8192 = 16384 ≤ 20000, and the offset moves to
	 * 16384.
	 */
	static void handleResponse(NetSceneGetMsgImg netSceneGetMsgImg, Session session) {
		final Session resp;
		final NetSceneGetMsgImg scene;
		resp = session;
		scene = netSceneGetMsgImg;
		final int ret;
		ret = resp.getBody().getRet();
		if (ret != 0) {
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			Logger.error("MicroMsg.NetSceneGetMsgImg", "onSuccess : ret != 0");
			return;
		}
		// A data length of zero or less is rejected before the buffer is compared.
		if (resp.getWeight() <= 0) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "flood control, malformed data_len");
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			return;
		}
		// The declared length must equal the actual payload length, so 8192 declared with 8000
		// bytes received is rejected.
		if (resp.getPayload() == null || resp.getWeight() != resp.getPayload().getLength()) {
			Logger.error("MicroMsg.NetSceneGetMsgImg",
					"flood control, malformed data is null or dataLen not match with data buf length");
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			return;
		}
		// The chunk must lie inside the image: a start of 16384 with 8192 bytes against a total of
		// 20000 ends at 24576 and is rejected.
		if (resp.getPriority() < 0 || resp.getPriority() + resp.getWeight() > resp.getMode()) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "flood control, malformed start pos");
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			return;
		}
		// The reply must resume exactly at the saved offset, so the stored chunks join with no gap
		// or overlap.
		if (resp.getPriority() != scene.imgInfo.getOffset()) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "flood control, malformed start_pos");
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			return;
		}
		// This runs after the range check, so a total of zero or less has already failed there
		// whenever the length is positive.
		if (resp.getMode() <= 0) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "flood control, malformed total_len");
			scene.callback.onClose(new ErrorInfo(-1, ret, "", scene.request.cmd, null));
			return;
		}
		// The state is updated in memory first and then saved; the next request reuses the
		// server's length as chunkSize.
		scene.chunks.addElement(resp.getPayload().getData().getBytes());
		scene.imgInfo.setTotalLen(resp.getMode());
		scene.imgInfo.setOffset(resp.getPriority() + resp.getWeight());
		scene.chunkSize = resp.getWeight();
		// A failed save closes with category -3, which keeps it apart from the -1 validation
		// errors.
		if (!AccountPaths.getInstance().getFileStorage().updateImgInfo(scene.infoId, scene.imgInfo)) {
			Logger.error("MicroMsg.NetSceneGetMsgImg", "dealWithResp : update imgInfo fail");
			scene.callback.onClose(new ErrorInfo(-3, ret, "", scene.request.cmd, null));
			return;
		}
		Logger.info(
				"MicroMsg.NetSceneGetMsgImg",
				"dealWithResp : offset = " + scene.imgInfo.getOffset() + " totalLen = " + scene.imgInfo.getTotalLen());
		// The listener receives an int pair {offset, total} for progress.
		scene.callback.onUpdate(new int[] { scene.imgInfo.getOffset(), scene.imgInfo.getTotalLen() });
		if (scene.imgInfo.isComplete()) {
			Logger.info("MicroMsg.NetSceneGetMsgImg",
					"dealWithResp : total img download successinfoId = " + scene.infoId);
			String dir = AccountPaths.getInstance().getSubPath(1);
			scene.imgInfo.setBigImgPath(dir + scene.fileName);
			// Sums the chunk lengths, skipping null entries, so the joined buffer has exactly the
			// right size.
			int totalSize = 0;
			for (int i = 0; i < scene.chunks.size(); ++i) {
				final byte[] chunk = (byte[]) scene.chunks.elementAt(i);
				if (chunk != null) {
					totalSize += chunk.length;
				}
			}
			// The file is written only when some bytes were collected; the path is recorded in
			// either case.
			if (totalSize > 0) {
				// join the received chunks into one buffer
				final byte[] data = new byte[totalSize];
				int pos = 0;
				for (int j = 0; j < scene.chunks.size(); ++j) {
					final byte[] chunk = (byte[]) scene.chunks.elementAt(j);
					if (chunk != null) {
						System.arraycopy(chunk, 0, data, pos, chunk.length);
						pos += chunk.length;
					}
				}
				FileUtil.writeFile(dir + scene.fileName, data);
			}
			// Clears the chunk list and requests garbage collection, because the whole image was
			// held in memory.
			scene.chunks.removeAllElements();
			System.gc();
			// This second save stores the big image path set above.
			AccountPaths.getInstance().getFileStorage().updateImgInfo(scene.infoId, scene.imgInfo);
			// Completion is signalled through onError with null; the listener must treat that as
			// success.
			scene.callback.onError(null);
			return;
		}
		Logger.debug("MicroMsg.NetSceneGetMsgImg", "doScene Again");
		// Requests the next chunk from the new offset; one network round trip passes between
		// chunks.
		scene.doScene();
	}

	/**
	 * Static accessor used by the callback to find and delete the partial file.
	 */
	static String getFileName(NetSceneGetMsgImg netSceneGetMsgImg) {
		return netSceneGetMsgImg.fileName;
	}
}
