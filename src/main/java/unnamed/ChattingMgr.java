/*
 * Holds the chat screen state for one talker: the list of message ids loaded from chat storage,
 * plus actions to send text, images and voice and to play recorded voice. Each instance registers
 * for events 1 to 4 (message added, changed, deleted, chat cleared) and answers with events 215,
 * 216, 217 and 223 so the view can refresh. Image sends go through a static table of SendState
 * keyed by message id, shared by all instances: sendImageFile creates the message and its state,
 * writes the upload copy and thumbnail, and uploadImage hands the bytes to a SendImageScene, while
 * event 2006 reports each upload state change. A small static LRU cache keeps short strings by
 * key.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ChattingMgr implements EventHandler {

	private String talker;
	private Vector msgIds;
	/**
	 * Holds at most 5 key/value strings; older entries are evicted by the cache.
	 */
	private static LruCache voiceCache = new LruCache(5);
	/**
	 * Maps an Integer message id to the SendState of an image being sent or resumed; static, so
	 * the state outlives any single chat screen.
	 */
	private static Hashtable imageMsgs = new Hashtable();

	public ChattingMgr() {
		EventCenter.regEventHandler(1, this);
		EventCenter.regEventHandler(2, this);
		EventCenter.regEventHandler(3, this);
		EventCenter.regEventHandler(4, this);
	}

	/**
	 * Never returns null: an empty key or a cache miss both give "".
	 */
	public static String getCachedString(final String key) {
		if (StringUtils.isEmpty(key)) {
			return "";
		}

		String value = (String) voiceCache.get(key);
		if (value == null) {
			value = "";
		}

		return value;
	}

	public static void putCachedString(final String key, final String value) {
		// An empty value removes the key instead of storing it, so getCachedString then returns
		// "".
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			voiceCache.remove(key);
			return;
		}

		voiceCache.putOrUpdate(key, value);
	}

	public final ChattingMgr setTalker(final String name) {
		// Null is ignored, and the same talker keeps the loaded list; only a new talker reloads
		// ids and resets its unread count.
		if (null != name && !name.equals(talker)) {
			talker = name;
			msgIds = AccountPaths.getInstance().getChatStorage().getMsgList(name);
			AccountPaths.getInstance().getMsgStorage().resetUnread(name);
		}
		return this;
	}

	public final void reset() {
		talker = null;
		if (null != msgIds) {
			// Empties the list in place, so getMsgCount gives 0 until setTalker loads a talker
			// again.
			msgIds.removeAllElements();
		}
	}

	/**
	 * 重新加载消息id
	 */
	private void reloadMsgIds() {
		msgIds = AccountPaths.getInstance().getChatStorage().getMsgList(talker);
	}

	public final void sendText(final String text) {

		// 不能发送为空的 消息
		if (null == text || text.length() == 0) {
			return;
		}

		final SendTextMgr navSystem = MMCore.getInstance().getSendTextMgr();
		navSystem.sendText(talker, text);
	}

	private void uploadImage(final SendState imageMsg) {

		if (imageMsg == null || imageMsg.fileData == null) {
			Logger.info("ChattingMgr", "error send null img");
		}

		// The state and notification go out before the upload starts, so the view shows the new
		// state at once; SendCallback later receives the result for this same SendState.
		imageMsg.uploadState = 1;
		notifyImageChanged(imageMsg);

		imageMsg.newMode = imageMsg.fileData.length;
		SendImageScene scene = new SendImageScene();
		Logger.reset();
		scene.setCallback(new SendCallback(this, imageMsg));
		scene.sendImage(imageMsg.message, imageMsg.fileData);
		
	}

	static void saveUploadFile(ChatMessage message, byte[] fileData) {
		String mediaPath = MsgUtil.getMediaPath(message);
		Logger.debug("ChattingMgr", "### save uploadfiel=" + mediaPath + ",len="
				+ fileData.length);
		FileUtil.writeFile(mediaPath, fileData);
	}

	public static boolean saveThumbFile(ChatMessage message, byte[] fileData) {
		String thumbPath = MsgUtil.getThumbPath(message);
		Logger.debug("ChattingMgr", "### save thumb file");

		// Returns false only when scaling gives no bytes; otherwise the result of writing the
		// thumbnail file.
		final byte[] buffer = AppUtils.scaleJpeg(fileData, 100, 100, 100);
		if (buffer == null) {
			return false;
		}
		return FileUtil.writeFile(thumbPath, buffer);
	}

	private static void notifyImageChanged(SendState imageData) {
		EventCenter.postEvent(2006,
				new Integer(imageData.message.getId()), imageData.message
						.getTalker());
	}

	/**
	 * Re-sends an image from its saved media file, rebuilding the thumbnail when it is missing;
	 * without the media file nothing is sent and an error is logged.
	 */
	public final void resumeImage(ChatMessage message) {
		String mediaPath = MsgUtil.getMediaPath(message);
		String thumbPath = MsgUtil.getThumbPath(message);
		if (FileUtil.exists(mediaPath)) {
			SendState imageData = getOrCreateImageMsg(message);
			imageData.fileData = FileUtil.readBytes(mediaPath);
			imageData.fileName = mediaPath;
			imageData.newMode = imageData.fileData.length;
			if (FileUtil.exists(thumbPath)) {
				uploadImage(imageData);
				notifyImageChanged(imageData);
			} else {
				imageData.uploadState = 3;
				notifyImageChanged(imageData);
				// 小图直接作为缩略图保存
				if (imageData.newMode <= 5120) {
					final String thumbFile = MsgUtil.getThumbPath(message);
					Logger.debug("ChattingMgr", "### save thumb file=" + thumbFile
							+ ",len=" + imageData.fileData.length);
					FileUtil.writeFile(thumbFile, imageData.fileData);
					uploadImage(imageData);
					notifyImageChanged(imageData);
				} else {
					if (saveThumbFile(message, imageData.fileData)) {
						uploadImage(imageData);
						notifyImageChanged(imageData);
					} else {
						// State 5 is set when no thumbnail could be made, and the upload is not
						// started.
						imageData.uploadState = 5;
						notifyImageChanged(imageData);
					}
				}
			}
		} else {
			Logger.error("ChattingMgr",
					"Image buf is lost, can't resume data, resend error");
		}
	}

	public final void sendImageBuf(byte[] buffer) {

		Logger.debug("ChattingMgr", "sendImgBuf Func In");
		// 不能发送为空的 消息
		if (buffer == null || buffer.length == 0) {
			Logger.error("ChattingMgr", "buf is empty");
		}
		// 最后构造的还是文件路径，因此仍然需要将buffer转化为文件
		final String filePath = AppUtils.saveBytes(buffer);
		sendImageFile(filePath, false);
		FileUtil.deleteFile(filePath);
	}

	public final void sendImageFile(final String imgPath,
			final boolean shouldRecompress) {

		Logger.debug("ChattingMgr", "sendImgFile Func In");
		// 不能发送为空的 消息
		if (null == imgPath) {
			return;
		}
		// 获取文件大小
		int fileSize = 0;

		fileSize = FileUtil.getFileSize(imgPath);

		// Missing or empty files (size 0 or less) are logged and dropped before any message is
		// created.
		if (fileSize <= 0) {

			Logger.info("ChattingMgr", "send error img path=" + imgPath);
			return;
		}
		final int msgId = MsgUtil.generateMsgId();
		final String msgXml = MsgUtil.randomHex();
		// A new image message starts with type 3 (image), state 5 (sending), server id 0 and id 0;
		// its create time is the new message id (a time).
		final ChatMessage message = ChatMessage.newBuilder().setServerId(0)
				.setId(0).setType(3).setState(5).setSend(true).setShowTimer(false)
				.setCreateTime(msgId).setTalker(talker).setContent("").setImgPath(msgXml)
				.setUnread(0).build();

		// The message is stored before uploading, so it appears in the chat even if the upload
		// later fails.
		AccountPaths.getInstance().getChatStorage().addMsg(talker, message);

		Logger.reset();
		SendState state = getOrCreateImageMsg(message);
		state.fileName = imgPath;
		state.newMode = fileSize;
		state.uploadState = 3;
		notifyImageChanged(state);
		long startTime = System.currentTimeMillis();
		// Only files over 30720 bytes with recompression asked for are scaled, asynchronously, and
		// UploadResultHandler continues the send; for example, a 50000-byte file with
		// shouldRecompress true goes this way, and the same file with false is sent as it is.
		if (state.newMode > 30720 && shouldRecompress) {
			// 大图先异步压缩，再上传
			AppUtils.scaleImageFile(state.fileName, 30720,
					new UploadResultHandler(this, state, startTime,
							message));

		} else {
			state.fileData = FileUtil.readBytes(state.fileName);
			// A copy is saved under the message's media path so resumeImage can send it again
			// later.
			saveUploadFile(message, state.fileData);
			if (saveThumbFile(message, state.fileData)) {
				uploadImage(state);
				return;
			}
			state.uploadState = 5;
			notifyImageChanged(state);
		}
	}

	/**
	 * Returns null when no image state exists for the id.
	 */
	public static SendState getImageMsg(int id) {
		Integer key = new Integer(id);

		if (!imageMsgs.containsKey(key)) {
			return null;
		}
		return (SendState) imageMsgs.get(key);
	}

	/**
	 * Returns the existing state for the message id when there is one, so resuming an image reuses
	 * its earlier SendState instead of adding a second one.
	 */
	private static SendState getOrCreateImageMsg(ChatMessage message) {
		Integer key = new Integer(message.getId());

		if (imageMsgs.containsKey(key)) {
			return (SendState) imageMsgs.get(key);
		}
		SendState data = new SendState();
		data.message = message;
		imageMsgs.put(key, data);
		return data;
	}	

	public static void removeImageMsg(int msgId) {
		Integer key = new Integer(msgId);
		if (imageMsgs.containsKey(key)) {
			imageMsgs.remove(key);
		}
	}

	public static boolean hasImageMsg(int msgId) {
		Integer key = new Integer(msgId);
		return imageMsgs.containsKey(key);
	}

	/**
	 * These static entry points let other classes in the package run the private notify and upload
	 * steps for a given manager.
	 */
	static void notifyImageStatus(ChattingMgr mgr, SendState imageData) {
		notifyImageChanged(imageData);
	}

	static void uploadImageMsg(ChattingMgr mgr, SendState imageData) {
		mgr.uploadImage(imageData);
	}

	/**
	 * Image byte length from the message XML ("hdlength", else "length"); 0 if absent.
	 */
	public static int getImageSize(ChatMessage message) {
		if (message == null || StringUtils.isEmpty(message.getContent())) {
			return 0;
		}
		try {
			final XmlValues values = new XmlValues(message.getContent());
			String len = values.getValue("hdlength");
			// If neither attribute exists, or the value is not a number, parsing throws and the
			// catch returns 0.
			return Integer.parseInt(len != null ? len : values.getValue("length"));
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getVoiceDuration(ChatMessage message) {
		if (message == null) {
			return 0;
		}
		String msgXml = message.getContent();
		if (StringUtils.isEmpty(msgXml)) {
			return 0;
		}
		try {
			final XmlValues values = new XmlValues(msgXml);
			// A missing "length" attribute makes valueOf throw; the error is logged and 0 is
			// returned.
			int voiceLength = Integer.valueOf(values
					.getValue("length"));
			return voiceLength;
		} catch (Exception e) {
			Logger.error("ChattingMgr", e.toString());
			return 0;
		}
	}

	public static void removeMsg(ChatMessage message) {
		if (message != null) {
			SendTextMgr navSystem = MMCore.getInstance().getSendTextMgr();
			// Passes the message to the send manager's sendMsg; a null message is ignored.
			navSystem.sendMsg(message);
		}
	}

	/** Resends a voice message: uploads its voice file again. */
	public final void deleteVoice(final ChatMessage message) {
		final VoiceUploader objectSystem = MMCore.getInstance()
				.getVoiceUploader();
		final String fileName = getVoicePath(message);
		objectSystem.uploadVoice(fileName);
	}


	public final void revokeMsg(final ChatMessage message) {

		// The message is removed from local storage first, then a record of the account and the
		// message's server id is added to the image storage.
		AccountPaths.getInstance().getChatStorage().deleteById(talker, message.getId());
		AccountPaths.getInstance().getImageStorage().add(new TitledSize(AccountMgr.getAccount(), message.getServerId()));
	}

	public final void clearChat() {
		clearMsgs(talker, false);
		// the chat view reloads its rows right away, before event 4 reaches this model
		reloadMsgIds();
	}

	/** Stops a playing voice and starts recording to talker; false if no recording starts. */
	public final boolean stopVoicePlayback() {
		final PlayVoiceMgr playVoiceMgr = MMCore.getInstance().getPlayVoiceMgr();
		final AudioPlayer audioPlayer = AudioPlayer.getInstance();

		if (audioPlayer.isPlaying()) {
			// Only stops playback when the player reports it is playing, so calling it while idle
			// has no effect.
			playVoiceMgr.stopPlay();
		}
		final VoiceUploader objectSystem = MMCore.getInstance()
				.getVoiceUploader();
		if (objectSystem.startRecording(talker)) {
			return true;
		}
		return false;
	}

	public static boolean hasPendingVoice() {
		final VoiceUploader objectSystem = MMCore.getInstance()
				.getVoiceUploader();
		if (objectSystem.isRecording()) {
			return true;
		}
		return false;
	}

	/**
	 * 结束播放
	 */
	public static void stopVoice() {
		final PlayVoiceMgr playVoiceMgr = MMCore.getInstance().getPlayVoiceMgr();
		final AudioPlayer audioPlayer = AudioPlayer.getInstance();

		if (audioPlayer.isPlaying()) {
			playVoiceMgr.stopPlay();
		}
	}

	/**
	 * 是否正在播放
	 * 
	 * @return 是否正在播放
	 */
	public static boolean isVoicePlaying() {
		final PlayVoiceMgr playVoiceMgr = MMCore.getInstance().getPlayVoiceMgr();
		final AudioPlayer audioPlayer = AudioPlayer.getInstance();

		if (audioPlayer.isPlaying()) {
			return true;
		}
		return false;
	}

	public final boolean playVoice(final ChatMessage message, ObjectListener listener) {

		if (message == null) {
			Logger.warn("ChattingMgr", "playVoice : msg is null");
			return false;
		}

		// 结束自己正在播放的语音
		final PlayVoiceMgr playVoiceMgr = MMCore.getInstance().getPlayVoiceMgr();
		final String playingName = playVoiceMgr.getPlayingFileName();
		final AudioPlayer audioPlayer = AudioPlayer.getInstance();

		if (audioPlayer.isPlaying()) {
			playVoiceMgr.stopPlay();
		}
		// 开始自己播放的语音
		final String newName = getVoicePath(message);
		// 不播放自己正在播放的语音，播放其他的语音，继续下面的逻辑
		if (newName.equals(playingName)) {
			return false;
		}

		try {
			// Waits 300 ms between stopping the old playback and starting the new one.
			Thread.sleep(300);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}

		// 播放开始时，将未播放的语音置为已播放状态
		if (message.getState() == 3) {
			message.setState(4);
			final ChattingMgr mgr = this;
			AccountPaths.getInstance().getChatStorage().updateMsg(mgr.talker, message.getId(), message);
		}
		return playVoiceMgr.startPlay(newName, listener);
	}

	private String getVoicePath(final ChatMessage message) {
		if (message == null) {
			return null;
		}
		String preloadName = null;
		// Sent voices are named from the talker and create time; received ones from the sender,
		// create time and server id, so both sides of a chat map to different files.
		if (message.isSend()) {
			preloadName = VoiceInfoStorage.buildVoiceFileName(talker, message
					.getCreateTime());
		} else {
			final String sender = message.getSenderName();
			preloadName = VoiceInfoStorage.buildVoiceFileName(sender, message
					.getCreateTime(), message.getServerId());
		}
		return preloadName;
	}

	public final int getMsgCount() {
		if (msgIds != null)
			return msgIds.size();
		else
			return 0;
	}

	public final ChatMessage getMsgAt(final int position) {
		// Out-of-range positions give null instead of throwing.
		if ((position < 0) || (position >= msgIds.size())) {
			return null;
		}

		final int msgId = ((Integer) msgIds.elementAt(position)).intValue();

		// The list only keeps ids; each message is read from chat storage when asked for.
		return AccountPaths.getInstance().getChatStorage().getMsg(talker, msgId);
	}

	/**
	 * Linear search; an id that is not in the list returns msgIds.size(), one past the last index.
	 */
	private int indexOfMsg(final int msgid) {
		int i = 0;
		for (; i < msgIds.size(); ++i) {
			if (msgid == ((Integer) msgIds.elementAt(i)).intValue()) {
				break;
			}
		}
		return i;
	}

	public final String getTalker() {
		return this.talker;
	}

	public static boolean isFinished(final ChatMessage message) {

		if (message.getState() == 4) {
			return true;
		}
		return false;
	}

	public static void clearMsgs(final String id,
			final boolean early) {
		if (StringUtils.isEmpty(id)) {
			return;
		}

		// Deletes every file under sub paths 2, 1 and 5 whose name starts with id.
		deleteFilesWithPrefix(
				AccountPaths.getInstance().getSubPath(2), id);
		deleteFilesWithPrefix(
				AccountPaths.getInstance().getSubPath(1), id);
		deleteFilesWithPrefix(
				AccountPaths.getInstance().getSubPath(5), id);
		// The stored messages are cleared after their media files, with early passed through to
		// chat storage.
		AccountPaths.getInstance().getChatStorage().clearUserMsgs(id, early);
		// 重置最后一条消息
		final LastMessageStorage msgStoreage = AccountPaths.getInstance().getMsgStorage();
		Logger.debug("clearMsg", "clearMsg");
		Notification msg = msgStoreage.getLastMsg(id);
		if (null != msg) {
			// The last-message entry is kept but blanked to an empty type-1 message with no unread
			// count, so the talker stays listed with no preview.
			msg.getMessage().setType(1);
			msg.getMessage().setContent("");
			msg.getMessage().setUnread(0);

			msgStoreage.setLastMsg(msg.getMessage(), false);
		}
	}

	/**
	 * 删除路径下所有带有前缀的文件
	 * 
	 * @param path
	 * @param prefix
	 */
	private static void deleteFilesWithPrefix(final String path,
			final String prefix) {
		// Entries are names relative to path, and path is joined to them without a separator, so
		// path must already end with one.
		Vector vector = DefaultTagSource.listRecordStores(path);
		if (null == vector) {
			return;
		}
		String filePath = null;
		for (int i = 0; i < vector.size(); ++i) {
			filePath = (String) vector.elementAt(i);
			if (filePath.startsWith(prefix)) {
				StringBuffer buf = new StringBuffer();
				filePath = buf.append(path).append(filePath).toString();
				FileUtil.deleteFile(filePath);
			}
		}
	}

	public final void onEvent(final int eventId, final Object result,
			final Object result2) {
		switch (eventId) {
		case 1: {
			if (!(result instanceof ChatMessage))
				break;
			final ChatMessage msg = (ChatMessage) result;
			// Events that arrive before any talker was set are ignored entirely, including the 223
			// notice below.
			if (msgIds == null || msg == null) {
				break;
			}
			if (msg.getTalker().equals(talker)) {

				reloadMsgIds();
				EventCenter.postEvent(215, msg);
			}

			// Event 223 is posted for every received message, whatever talker it belongs to.
			if (!msg.isSend()) {

				EventCenter.postEvent(223);
			}
			break;
		}

		case 2:
			if (result instanceof ChatMessage) {
				final ChatMessage msg = (ChatMessage) result;
				if (msg.getTalker().equals(talker)) {
					// The position is the message's index in the current list, posted as an
					// Integer.
					EventCenter.postEvent(216,
							indexOfMsg(msg.getId()));
				}
			}
			break;
		case 3:
			if (result instanceof Object[]) {
				Object[] msg = (Object[]) result;
				// The payload is an array holding the deleted message id as an Integer and the
				// talker name as a String.
				int msgId = ((Integer) msg[0]).intValue();
				String name = (String) msg[1];
				if (name.equals(talker)) {
					// The index is taken before reloading, because the deleted id is no longer in
					// the reloaded list; it is then posted as a String.
					int index = indexOfMsg(msgId);

					reloadMsgIds();
					new StringBuffer().append("del msgId size:").append(
							msgIds.size())
							.toString();
					Logger.flush();
					EventCenter.postEvent(217,
							index + "");
				}
			}
			break;
		case 4:
			if (result instanceof String) {
				final String name = (String) result;
				// Talker names are compared ignoring case here, unlike the other cases.
				if (name.equalsIgnoreCase(talker)) {

					reloadMsgIds();
					new StringBuffer().append("clear msgId size:").append(
							msgIds.size())
							.toString();
					Logger.flush();
					EventCenter.postEvent(217);
				}
			}
			break;
		}
	}
}
