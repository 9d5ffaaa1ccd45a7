package unnamed;

/**
 * Owns the one instance of each long-lived manager. The managers register their event handlers
 * in their constructors, so getInstance() is called at start (GlobalEventListener).
 */
public final class MMCore {

	private static MMCore instance;

	private final SyncMgr syncMgr = new SyncMgr();
	private final ChattingMgr chattingMgr = new ChattingMgr();
	private final ChatItemFactory chatItemFactory = new ChatItemFactory();
	private final SendTextMgr sendTextMgr = new SendTextMgr();
	private final PlayVoiceMgr playVoiceMgr = new PlayVoiceMgr();
	private final HeadImgLoader headImgLoader = new HeadImgLoader();
	private final QQFriendMgr qqFriendMgr = new QQFriendMgr();
	private final QQGroupMgr qqGroupMgr = new QQGroupMgr();
	private final VoiceUploader voiceUploader = new VoiceUploader();
	private final VoiceDownloader voiceDownloader = new VoiceDownloader();

	public static synchronized MMCore getInstance() {
		if (instance == null) {
			instance = new MMCore();
		}
		return instance;
	}

	public final SyncMgr getSyncMgr() {
		return syncMgr;
	}

	/**
	 * One ChattingMgr serves every talker; it is switched to the given one.
	 */
	public final ChattingMgr getModel(String talker) {
		return chattingMgr.setTalker(talker);
	}

	public final ChatItemFactory getChatItemFactory() {
		return chatItemFactory;
	}

	public final SendTextMgr getSendTextMgr() {
		return sendTextMgr;
	}

	public final PlayVoiceMgr getPlayVoiceMgr() {
		return playVoiceMgr;
	}

	public final HeadImgLoader getHeadImgLoader() {
		return headImgLoader;
	}

	public final QQFriendMgr getQQFriendMgr() {
		return qqFriendMgr;
	}

	public final QQGroupMgr getQQGroupMgr() {
		return qqGroupMgr;
	}

	public final VoiceUploader getVoiceUploader() {
		return voiceUploader;
	}

	public final VoiceDownloader getVoiceDownloader() {
		return voiceDownloader;
	}
}
