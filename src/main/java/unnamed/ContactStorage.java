/*
 * Stores contact profiles in an RmsDatabase opened at the account's base path plus "C/c", with
 * ContactBuilder converting records and this object receiving store events. start must run after
 * AccountPaths.setUin, because getBasePath asserts that the account id is set, and stop closes the
 * store. Store events 0 to 2 are forwarded to EventCenter with shifted ids. Avatars are separate
 * PNG files, one per contact, named by StringUtils.hashToHex of the contact name in account
 * subdirectory 3.
 */
package unnamed;

public final class ContactStorage
    implements EventHandler, Lifecycle {
    private String path;
    public RmsDatabase store;
    public ContactStorage() {
        store = new RmsDatabase();
        store.setListener(this);
        store.setConverter(new ContactBuilder(this));
    }

    /**
     * Forwards the old value under a shifted id: 0 becomes 0x15 (21), 1 becomes 22 and 2 becomes
     * 23. Any other event id is ignored.
     */
    public void onEvent(int eventId, Object oldValue, Object newValue) {
        switch (eventId) {
            case 0:
                EventCenter.postEvent(eventId + 0x15, oldValue);
                break;
            case 1:
                EventCenter.postEvent(eventId + 0x15, oldValue);
                break;
            case 2:
                EventCenter.postEvent(eventId + 0x15, oldValue);
                break;
        }
    }

    public void start() {
        path = AccountPaths.getInstance().getBasePath() + "C/c";
        store.open(path);
    }

    public void stop() {
        store.close();
    }

    public UserProfile getContact(String user) {
        if (user == null) {
            return null;
        }
        // Keys are the user name's bytes in the platform default encoding, the same form used by
        // removeContact and containsContact.
        return (UserProfile) store.getRecord(user.getBytes());
    }

    public int addContact(UserProfile contact) {
        return store.addRecord(contact);
    }

    public boolean hasContact(UserProfile contact) {
        // Saves through saveRecord with false, where replaceContact passes true. Any non-negative
        // result counts as success.
        if (0 <= store.saveRecord(contact, false)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean replaceContact(UserProfile contact) {
        if (0 <= store.saveRecord(contact, true)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean removeContact(String user) {
        // A null user name throws NullPointerException from getBytes.
        return store.deleteRecord(user.getBytes());
    }

    public boolean containsContact(String user) {
        if (user == null || user.length() == 0) {
            return false;
        }
        return store.containsKey(user.getBytes());
    }

    /**
     * Example result: the account's "I/" subdirectory, then the contact's hash in hex, then
     * ".png".
     */
    public static String getAvatarPath(String contact) {
        String dirPath =
            AccountPaths.getInstance().getSubPath(3);
        StringBuffer sb = new StringBuffer();
        sb.append(dirPath);
        sb.append(StringUtils.hashToHex(contact));
        sb.append(".png");
        return sb.toString();
    }

    public byte[] getUserImg(String contact) {
        String path = getAvatarPath(contact);
        return FileUtil.readBytes(path);
    }

    public boolean saveUserImg(String contact, byte buffer[]) {
        if (buffer == null) {
            return false;
        }
        Logger.info("ContactStorage", "saveUserImg username");
        String avatarName = getAvatarPath(contact);
        // A null buffer returns false before any file is touched.
        return FileUtil.writeFile(avatarName, buffer);
    }

    public boolean deleteUserImg(String contact) {
        Logger.info("ContactStorage", "deleteUserAvatar userName:" + contact);
        String avatarName = getAvatarPath(contact);
        return FileUtil.deleteFile(avatarName);
    }
}
