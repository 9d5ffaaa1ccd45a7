/*
 * Holds the current account's id and the per-account storage objects in one lazily created shared
 * instance. setUin turns the numeric id into a hex string and points each storage at that
 * account's directory under ConfigStore.getDefaultString(). The getters assert that an id is set
 * before handing out a storage, so they can only be used between setUin and releaseStorages.
 * releaseStorages closes the stores and clears the id, and the next setUin reopens them.
 */
package unnamed;

public final class AccountPaths {
    /**
     * Directory names chosen by getSubPath's type argument, so valid types are 0 to 5 and any
     * other value throws ArrayIndexOutOfBoundsException.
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

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AccountPaths instance;

    public static synchronized AccountPaths getInstance() {
        if (instance == null) {
            instance = new AccountPaths();
        }
        return instance;
    }

    /**
     * Hex form of the account id. It is null before setUin and after releaseStorages, and every
     * getter asserts it is non-null.
     */
    private String uin = null;

    public final String getUin() {
        return uin;
    }

    /**
     * Only creates the storage objects. None of them is given a path until setUin runs.
     */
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

    /**
     * Example: with uin "1a" the result is the default string followed by "1a/".
     */
    public synchronized String getBasePath() {
        Asserts.assertNotNull(uin);
        return ConfigStore.getDefaultString() + uin + "/";
    }

    /**
     * Example: type 3 gives the base path plus "I/", which ContactStorage uses for avatars.
     */
    public synchronized String getSubPath(int type) {
        return getBasePath() + subDirs[type] + "/";
    }

    public synchronized String getMicroMsgPath() {
        return getBasePath() + "M/";
    }

    /**
     * Example: 26 becomes "1a", and a negative id such as -1 becomes "ffffffff". A repeated call
     * with the current id returns early and reopens nothing.
     */
    public synchronized void setUin(int i) {
        String uin = Integer.toHexString(i);
        if (this.uin != null && this.uin.equals(uin)) {
            return;
        }
        this.uin = uin;
        ("setUin:" + this.uin).toString();
        Logger.errorMark();
        // Same string that getBasePath builds. Most storages receive this account root and derive
        // their own locations from it, but the mobile friend cache is opened on a file path
        // beneath "MFC/".
        String subPath = ConfigStore.getDefaultString() + uin + "/";
        for (int j = 0; j < subDirs.length; j++) {
            (subPath + subDirs[j] + "/").toString();
        }
        msgStorage.open(subPath);
        imageStorage.init(subPath);
        voiceStorage.markUiShown(subPath);
        videoStorage.exists(subPath);
        fileStorage.open(subPath);
        snsStorage.exists(subPath);
        emojiStorage.exists(subPath);
        mfcStorage.cache.open(subPath + "MFC/mf");
        chatroomStorage.containsChatroom(subPath);
        settingStorage.exists(subPath);
    }

    /**
     * The contact and chat storages come from CacheMgr rather than from fields, so releaseStorages
     * does not close them.
     */
    public synchronized ContactStorage getContactStorage() {
        Asserts.assertNotNull(uin);
        return CacheMgr.getChatCache();
    }

    public synchronized LastMessageStorage getMsgStorage() {
        Asserts.assertNotNull(uin);
        return msgStorage;
    }

    public synchronized MessageStorage getChatStorage() {
        Asserts.assertNotNull(uin);
        return CacheMgr.getContactCache();
    }

    public synchronized ImageStorage getImageStorage() {
        Asserts.assertNotNull(uin);
        return imageStorage;
    }

    public synchronized UserSettings getVoiceStorage() {
        Asserts.assertNotNull(uin);
        return voiceStorage;
    }

    public synchronized VoiceInfoStorage getVideoStorage() {
        Asserts.assertNotNull(uin);
        return videoStorage;
    }

    public synchronized ImgInfoStorage getFileStorage() {
        Asserts.assertNotNull(uin);
        return fileStorage;
    }

    public synchronized QqGroupStorage getSnsStorage() {
        Asserts.assertNotNull(uin);
        return snsStorage;
    }

    public synchronized QqFriendStorage getEmojiStorage() {
        Asserts.assertNotNull(uin);
        return emojiStorage;
    }

    public synchronized MobileFriendStorage getMfcStorage() {
        Asserts.assertNotNull(uin);
        return mfcStorage;
    }

    public synchronized ChatroomMemberStorage getChatroomStorage() {
        Asserts.assertNotNull(uin);
        return chatroomStorage;
    }

    public synchronized ModuleStorage getSettingStorage() {
        Asserts.assertNotNull(uin);
        return settingStorage;
    }

    /**
     * Closes the stores behind the storage fields, then clears uin. After that every getter fails
     * its assertion until setUin runs again, and setUin with the same id reopens everything
     * instead of returning early.
     */
    public synchronized void releaseStorages() {
        mfcStorage.cache.close();
        msgStorage.cache.closeDB();
        voiceStorage.close();
        videoStorage.store.closeDB();
        fileStorage.cache.closeDB();
        snsStorage.store.closeDB();
        emojiStorage.store.closeDB();
        chatroomStorage.db.closeDB();
        settingStorage.store.closeDB();
        uin = null;
    }

}
