package unnamed;

public final class AccountPaths {
    /**
     * Indexed by getSubPath's type, so type must be 0 to 5; ContactStorage uses index 3 for
     * avatars.
     */
    private static final String[] subDirs = new String[]
                                                       {
        "T",
        "P",
        "A",
        "I",
        "O",
        "TP"
    };

    private LastMessageStorage msgStorage;
    private ImageStorage imageStorage;
    private UserSettings voiceStorage;
    private VoiceInfoStorage videoStorage;
    private ImgInfoStorage fileStorage;
    private QqGroupStorage snsStorage;
    private QqFriendStorage emojiStorage;
    private MobileFriendStorage mfcStorage;
    private ChatroomMemberStorage chatroomStorage;
    private ModuleStorage settingStorage;

    private static AccountPaths instance;

    public static synchronized AccountPaths getInstance() {
        if (instance == null) {
            instance = new AccountPaths();
        }
        return instance;
    }

    private String uin = null;

    public final String getUin() {
        return uin;
    }

    private AccountPaths() {
        msgStorage = new LastMessageStorage();
        imageStorage = new ImageStorage();
        voiceStorage = new UserSettings();

        videoStorage = new VoiceInfoStorage();
        fileStorage = new ImgInfoStorage();
        snsStorage = new QqGroupStorage();
        emojiStorage = new QqFriendStorage();
        mfcStorage = new MobileFriendStorage();
        chatroomStorage = new ChatroomMemberStorage();
        settingStorage = new ModuleStorage();
    }

    public synchronized String getBasePath() {
        // Fails until setUin has run, and again after releaseStorages.
        Assert.assertNotNull(uin);
        return ConfigStore.getDefaultString() + uin + "/";
    }

    public synchronized String getSubPath(int type) {
        return getBasePath() + subDirs[type] + "/";
    }

    public synchronized String getMicroMsgPath() {
        return getBasePath() + "M/";
    }

    public synchronized void setUin(int i) {
        // The uin is kept as hex: 255 becomes "ff", so the base path ends in "ff/".
        String uin = Integer.toHexString(i);
        // Setting the same uin again skips reinitialising the storages; after releaseStorages uin
        // is null, so they are set up again.
        if (this.uin != null && this.uin.equals(uin)) {
            return;
        }
        this.uin = uin;
        ("setUin:" + this.uin).toString();
        Logger.errorMark();
        String subPath = ConfigStore.getDefaultString() + uin + "/";
        for (int j = 0; j < subDirs.length; j++) {
            (subPath + subDirs[j] + "/").toString();
        }
        // Each storage receives the per-user base path.
        msgStorage.initForUser(subPath);
        imageStorage.init(subPath);
        voiceStorage.markUiShown(subPath);
        videoStorage.exists(subPath);
        fileStorage.containsKey(subPath);
        snsStorage.exists(subPath);
        emojiStorage.exists(subPath);
        mfcStorage.store.open(subPath + "MFC/mf");
        chatroomStorage.containsChatroom(subPath);
        settingStorage.exists(subPath);
    }

    public synchronized ContactStorage getContactStorage() {
        Assert.assertNotNull(uin);
        return StorageRegistry.getContactStorage();
    }

    public synchronized LastMessageStorage getMsgStorage() {
        Assert.assertNotNull(uin);
        return msgStorage;
    }

    public synchronized MessageStorage getChatStorage() {
        Assert.assertNotNull(uin);
        return StorageRegistry.getMessageStorage();
    }

    public synchronized ImageStorage getImageStorage() {
        Assert.assertNotNull(uin);
        return imageStorage;
    }

    public synchronized UserSettings getVoiceStorage() {
        Assert.assertNotNull(uin);
        return voiceStorage;
    }

    public synchronized VoiceInfoStorage getVideoStorage() {
        Assert.assertNotNull(uin);
        return videoStorage;
    }

    public synchronized ImgInfoStorage getFileStorage() {
        Assert.assertNotNull(uin);
        return fileStorage;
    }

    public synchronized QqGroupStorage getSnsStorage() {
        Assert.assertNotNull(uin);
        return snsStorage;
    }

    public synchronized QqFriendStorage getEmojiStorage() {
        Assert.assertNotNull(uin);
        return emojiStorage;
    }

    public synchronized MobileFriendStorage getMfcStorage() {
        Assert.assertNotNull(uin);
        return mfcStorage;
    }

    public synchronized ChatroomMemberStorage getChatroomStorage() {
        Assert.assertNotNull(uin);
        return chatroomStorage;
    }

    public synchronized ModuleStorage getSettingStorage() {
        Assert.assertNotNull(uin);
        return settingStorage;
    }

    public synchronized void releaseStorages() {
        mfcStorage.store.close();
        msgStorage.db.closeDB();
        voiceStorage.cacheLock();
        videoStorage.db.closeDB();
        fileStorage.db.closeDB();
        snsStorage.db.closeDB();
        emojiStorage.db.closeDB();
        chatroomStorage.db.closeDB();
        settingStorage.db.closeDB();
        // With uin cleared, every getter's assertion fails until setUin is called again.
        uin = null;
    }

}
