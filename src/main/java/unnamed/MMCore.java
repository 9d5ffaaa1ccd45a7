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

	public final SyncMgr getWorldSystem() {
		return syncMgr;
	}

	/**
	 * One ChattingMgr serves every talker; it is switched to the given one.
	 */
	public final ChattingMgr getModel(String talker) {
		return chattingMgr.setTalker(talker);
	}

	public final ChatItemFactory getNetSystem() {
		return chatItemFactory;
	}

	public final SendTextMgr getNavSystem() {
		return sendTextMgr;
	}

	public final PlayVoiceMgr getGameSystem() {
		return playVoiceMgr;
	}

	public final HeadImgLoader getMessageSystem() {
		return headImgLoader;
	}

	public final QQFriendMgr getHostSystem() {
		return qqFriendMgr;
	}

	public final QQGroupMgr getItemSystem() {
		return qqGroupMgr;
	}

	public final VoiceUploader getObjectSystem() {
		return voiceUploader;
	}

	public final VoiceDownloader getAccountSystem() {
		return voiceDownloader;
	}
}
