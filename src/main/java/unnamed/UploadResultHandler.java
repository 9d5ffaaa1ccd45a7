/*
 * Handles event 2004, whose param1 is a compressed file path or null. On success it logs the
 * elapsed milliseconds, reads the file into the SendState and deletes the file, saves the
 * thumbnail and upload copies, then starts the upload. A null path or a failed thumbnail save sets
 * uploadState to 5 and notifies the owner.
 */
package unnamed;

final class UploadResultHandler implements EventHandler {

	private final SendState state;
	private final long startTime;
	private final ChatMessage message;
	private final ChattingMgr owner;

	public final void onEvent(int eventType, Object param1, Object param2) {
		if (eventType != 2004) {
			return;
		}
		if (param1 == null) {
			Logger.reset();
			state.uploadState = 5;
			ChattingMgr.notifyImageStatus(owner, state);
			return;
		}
		Logger.debug("ChattingMgr",
				new StringBuffer().append("compress uploadFile success time=").append(System.currentTimeMillis() - startTime).toString());
		String file = (String) param1;
		state.fileData = FileUtil.readBytes(file);
		FileUtil.deleteFile(file);
		if (!ChattingMgr.saveThumbFile(message, state.fileData)) {
			state.uploadState = 5;
			ChattingMgr.notifyImageStatus(owner, state);
			return;
		} else {
			ChattingMgr.saveUploadFile(message, state.fileData);
			ChattingMgr.uploadImageMsg(owner, state);
			return;
		}
	}

	UploadResultHandler(ChattingMgr owner, SendState state, long startTime, ChatMessage message) {
		this.owner = owner;
		this.state = state;
		this.startTime = startTime;
		this.message = message;
	}
}
