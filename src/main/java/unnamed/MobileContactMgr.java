/*
 * Reads phone numbers from the device address book, uploads the ones not yet stored, and merges
 * the server's answers into a persistent mobile-friend storage. loadContacts builds contactMap,
 * keyed by the MD5 of each number, and sends the upload. The handlers registered in the
 * constructor drive the rest: 415 sends a follow-up request, and 417 fills the matched map entries
 * with server data, saves every map value and posts 262. 416, 418 and a failed 415 send end the
 * round with 263. The loading flag blocks a second upload until one of these handlers clears it,
 * and getContact and getContactCount read the stored records back through a cached vector of
 * record ids.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public final class MobileContactMgr implements EventHandler {

    /**
     * Created lazily by getInstance; each construction registers the object for the four events
     * onEvent handles.
     */
    private static MobileContactMgr instance = null;
    /**
     * Record ids from the storage's getAll, reloaded on every call while cacheReady is false.
     */
    private Vector contactIndexes = null;
    /**
     * Address-book entries of the current round, keyed by the MD5 of the phone number; replaced by
     * each loadContacts that reads the address book and consulted by the 417 handler.
     */
    private static Hashtable contactMap = null;
    /**
     * Nonzero from a successful upload until a 415 send failure, 416, 417 or 418 resets it; while
     * set, loadContacts returns true without reading anything.
     */
    private int loading = 0;
    /**
     * Copy of the storage's freshness; while false, getContact and getContactCount reload their
     * ids on each call.
     */
    private static boolean cacheReady = false;

    MobileContactMgr() {
        EventCenter.regEventHandler(415, this);
        EventCenter.regEventHandler(416, this);
        EventCenter.regEventHandler(417, this);
        EventCenter.regEventHandler(418, this);
    }

    public static MobileContactMgr getInstance() {
        if (instance == null) {
            instance = new MobileContactMgr();
        }
        return instance;
    }

    /**
     * Picks the first non-empty value of owner, author and title, in that order, and otherwise
     * returns the footer even when it is empty or null. In this class the owner holds the
     * address-book name and author and title come from the 417 data, so an entry with owner "" and
     * author "Ann" yields "Ann".
     */
    public static String getContactName(ProfileMessage contact) {
        String path = "";
        if (contact.getOwner() != null && contact.getOwner().length() > 0) {
            path = contact.getOwner();
        } else if (contact.getAuthor() != null && contact.getAuthor().length() > 0) {
            path = contact.getAuthor();
        } else if (contact.getTitle() != null && contact.getTitle().length() > 0) {
            path = contact.getTitle();
        } else {
            path = contact.getFooter();
        }
        return path;
    }

    /**
     * Returns true when an upload is started or one is already in progress. Returns false when the
     * stored list is fresh (262 is posted at once), when there is nothing new to send, when the
     * address book could not be read, or when the upload could not be sent.
     */
    public final boolean loadContacts() {

        // stored list is current, nothing to upload
        if (AccountPaths.getInstance().getMfcStorage().isFresh()) {
            // 262 is also what the 417 handler posts once matching ends, so listeners see the same
            // completion event either way.
            EventCenter.postEvent(262);
            return false;
        }
        // A round already in progress returns true, and no second upload is sent.
        if (loading != 0) {
            Logger.debug("MobileContactMgr", "getting moble Contact please waite");
            return true;
        }

        LinkedList allContactList = null;
        LinkedList mfMobileList = null;
        MobileFriendStorage storage = AccountPaths.getInstance().getMfcStorage();
        // Resampled here; when true, numbers already in storage are reused below instead of being
        // uploaded.
        cacheReady = storage.isFresh();
        UserSettings us = AccountPaths.getInstance().getVoiceStorage();
        String ownerMd5 = us.getString((short) 4);

        // A null result means the address book could not be read; no new map is built, contactMap
        // keeps the previous round's entries, and the method ends with false.
        allContactList = readContacts();
        if (allContactList != null) {
            mfMobileList = new LinkedList();
            // A new map for each read, so entries from an earlier round do not reach this round's
            // 417 merge.
            contactMap = new Hashtable();
            Logger.debug("MobileContactMgr", "allContactList.size is " + allContactList.size());
            String content;
            for (int i = 0; i < allContactList.size(); i++) {
                ProfileMessage cdata = (ProfileMessage) allContactList.get(i);
                if (cdata == null) {
                    continue;
                }
                // The summary holds the MD5 of the number and becomes the map key. Two contacts
                // with the same number share one key, so the later one wins in the map while both
                // numbers are queued for upload.
                String md5 = cdata.getSummary();
                if ((content = cdata.getFooter()).equals(ownerMd5)) {//skip the user's own number
                    continue;
                }
                // Storage ids are the hashCode of the MD5 string. With a fresh cache, a stored
                // number keeps its stored record, renamed to the current address-book name, and is
                // not uploaded again. Otherwise the raw number is queued as a TitleMessage, and
                // the address-book entry waits in the map for server data.
                if (cacheReady) {
                    if (storage.containsId(md5.hashCode())) {
                        ProfileMessage item = storage.getMobileFriend(md5.hashCode());
                        item.setOwner(cdata.getOwner());
                        contactMap.put(md5, item);
                    } else {
                        TitleMessage tet = new TitleMessage();
                        tet.setText(content);
                        mfMobileList.add(tet);
                        contactMap.put(md5, cdata);
                    }
                } else {
                    TitleMessage tet = new TitleMessage();
                    tet.setText(content);
                    mfMobileList.add(tet);
                    contactMap.put(md5, cdata);
                }
                if (contactMap.size() > 0) {
                    Logger.trace();
                }
            }
        }

        // An unreadable or empty address book, or one whose numbers are all stored already, queues
        // nothing and gives false without touching loading.
        if (mfMobileList != null && mfMobileList.size() > 0) {
            NetSceneUploadMContact scene = new NetSceneUploadMContact(mfMobileList);
            if (!scene.doScene()) {
                Logger.error("MobileContactMgr", "send NetSceneUploadMContact err");
                return false;
            }
            // Set only after the send succeeded; a failed send leaves loading at 0 so the next
            // call can try again.
            loading = 1;
            return true;
        }

        return false;
    }

    /**
     * Builds one ProfileMessage per phone number, with the MD5 of the number as summary, the
     * contact's name as owner and the raw number as footer. Lists whose names start with "SIM" are
     * opened by name and must support formatted names; any other list name opens the default
     * contact list instead. Any exception discards everything read and returns null, which callers
     * treat differently from an empty list.
     */
    private static LinkedList readContacts() {
        LinkedList mcList = new LinkedList();
        PIM pim = PIM.getInstance();
        ContactList cl = null;
        try {
            String[] lists = pim.listPIMLists(PIM.CONTACT_LIST);
            String source = null;
            for (int lcv = 0; lcv < lists.length; lcv += 1) {
                source = lists[lcv];
                Logger.debug("MobileContactMgr", "source is " + source);
                if (source.startsWith("SIM")) {
                    cl = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, source);
                    if (cl.isSupportedField(Contact.FORMATTED_NAME) && cl.isSupportedField(Contact.TEL)) {
                        Enumeration e = cl.items();
                        while (e.hasMoreElements()) {
                            Contact item = (Contact) e.nextElement();
                            String name = item.getString(Contact.FORMATTED_NAME, 0);
                            int tels = item.countValues(Contact.TEL);
                            for (int index = 0; index < tels; index++) {
                                String telNum = item.getString(Contact.TEL, index);
                                ProfileMessage profile = new ProfileMessage();
                                profile.setSummary(new Md5Util().md5(telNum));
                                profile.setOwner(name);
                                profile.setFooter(telNum);
                                mcList.add(profile);
                            }
                        }
                    }
                } else {
                    cl = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                    if (cl.isSupportedField(Contact.TEL)) {
                        Enumeration e = cl.items();
                        String name = null;
                        while (e.hasMoreElements()) {
                            name = "";
                            Contact item = (Contact) e.nextElement();
                            // Contacts with no NAME value are skipped together with all their
                            // numbers.
                            if (item != null && item.countValues(Contact.NAME) > 0) {
                                // The name is joined from the non-null parts of the NAME array,
                                // each followed by a space, so {"Lee", "Ann", null} becomes "Lee
                                // Ann ".
                                String fields[] = item.getStringArray(Contact.NAME, 0);
                                for (int i = 0; i < fields.length; i++) {
                                    if (fields[i] != null) {
                                        name += fields[i] + " ";
                                    }
                                }

                                int tels = item.countValues(Contact.TEL);
                                for (int index = 0; index < tels; index++) {
                                    String telNum = item.getString(Contact.TEL, index);

                                    ProfileMessage profile = new ProfileMessage();
                                    profile.setSummary(new Md5Util().md5(telNum));

                                    profile.setOwner(name);
                                    profile.setFooter(telNum);
                                    mcList.add(profile);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("MobileContactMgr", ex.toString());
            ex.printStackTrace();
            return null;
        } finally {
            if (cl != null) {
                // Close failures are only printed, so they cannot turn a successful read into
                // null.
                try {
                    cl.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return mcList;
    }

    /**
     * Maps a position in the stored list to its record: the position selects a record id in
     * contactIndexes, and that id is looked up in storage.cache. A null storage or id list gives
     * null, and a position outside the vector throws from elementAt.
     */
    public final ProfileMessage getContact(int index) {
        MobileFriendStorage storage = AccountPaths.getInstance().getMfcStorage();
        if (storage == null) {
            return null;
        }

        if (contactIndexes == null || !cacheReady) {
            contactIndexes = storage.getAll();
            if (contactIndexes == null) {
                return null;
            } else {
                cacheReady = storage.isFresh();
            }
        }
        int codeIndex = ((Integer) contactIndexes.elementAt(index)).intValue();
        return (ProfileMessage) storage.cache.getRecordById(codeIndex);
    }

    /**
     * Returns the size of the id vector, reloaded under the same rule as in getContact, or 0 when
     * storage has no ids.
     */
    public final int getContactCount() {
        if (contactIndexes == null || cacheReady == false) {
            contactIndexes = AccountPaths.getInstance().getMfcStorage().getAll();
            cacheReady = AccountPaths.getInstance().getMfcStorage().isFresh();
        }
        if (contactIndexes == null) {
            return 0;
        }
        return contactIndexes.size();
    }

    /**
     * Handles the server replies of the round started by loadContacts; every branch except a
     * successful 415 send clears loading and ends the round with 262 or 263.
     */
    @Override
    public final void onEvent(int event, Object arg1, Object arg2) {
        String contactName = null;
        switch (event) {
            // 417 carries the server's matches, each with the number as uploaded; the local map is
            // keyed by the MD5 of the number.
            case 417: {
                // arg1 must be a LinkedList of MediaItem; an empty list still saves the current
                // map and posts 262.
                LinkedList mFriendList = (LinkedList) arg1;
                ProfileMessage profile = null;
                if (mFriendList.size() > 0) {
                    Logger.debug("MobileContactMgr", "getmfriend List.size() = " + mFriendList.size());
                    for (int i = 0; i < mFriendList.size(); i++) {
                        MediaItem mFriend = (MediaItem) mFriendList.get(i);
                        if (mFriend == null) {
                            continue;
                        }
                        if (contactMap == null || contactMap.size() <= 0) {
                            continue;
                        }
                        Logger.trace();
                        Logger.trace();
                        contactName = mFriend.getUrl();
                        contactName = Md5Util.md5(contactName);
                        // Server items whose hashed number is not in this round's map are ignored.
                        if (contactMap.containsKey(contactName) == true) {
                            // Level 1 by default, or 2 when the name is already a stored contact
                            // whose type has bit 0 set; for example type 5 gives 2 and type 4
                            // gives 1.
                            int contactType = 1;

                            ContactStorage cs = AccountPaths.getInstance().getContactStorage();
                            if (cs.containsContact(mFriend.getName())) {
                                UserProfile ctObj = cs.getContact(mFriend.getName());
                                if ((ctObj.getType() & 1) != 0) {
                                    contactType = 2;
                                }
                            }

                            // The map entry is updated in place, so the put stores the same object
                            // again under its key.
                            profile = (ProfileMessage) contactMap.get(contactName);
                            profile.setTitle(mFriend.getName());
                            profile.setAuthor(mFriend.getLabel());
                            profile.setDescription(mFriend.getOwner());
                            profile.setCategory(mFriend.getLanguage());
                            profile.setRegion(mFriend.getChecksum());
                            profile.setGroup(mFriend.getAuthor());
                            profile.setTag(mFriend.getCategory());
                            profile.setRating(mFriend.getSize());
                            profile.setLocation(mFriend.getMimeType());
                            profile.setPriority(mFriend.getCount());
                            profile.setLink(mFriend.getPath());
                            profile.setAttachment(mFriend.getDetails());
                            profile.setLevel(contactType);
                            contactMap.put(contactName, profile);
                        }
                    }
                }
                if (contactMap != null && contactMap.size() > 0) {
                    Logger.debug("MobileContactMgr", "mfMobileList.size() = " + contactMap.size());
                    // Every map value is saved, matched or not, so unmatched address-book entries
                    // also become stored records that getContact returns.
                    AccountPaths.getInstance().getMfcStorage().saveAll(hashToList(contactMap));
                }
                loading = 0;
                EventCenter.postEvent(262);
                break;
            }
            case 418: {
                loading = 0;
                EventCenter.postEvent(263);
                break;
            }
            case 415: {
                // A successful send leaves loading set; the round then ends in the 417, 416 or 418
                // handler.
                if (!new NetSceneGetMFriend(0).doScene()) {
                    Logger.error("MobileContactMgr", "send NetSceneGetMFriend err");
                    loading = 0;
                    EventCenter.postEvent(263);
                    return;
                }
                break;
            }
            case 416: {
                loading = 0;
                EventCenter.postEvent(263);
                break;
            }
        }
    }

    /**
     * Copies the values in Hashtable enumeration order, which is unspecified, so the saved order
     * need not follow the address book; a null table gives null.
     */
    private static LinkedList hashToList(Hashtable hash) {
        if (hash == null) {
            return null;
        }
        LinkedList array = new LinkedList();
        Enumeration em = hash.elements();
        while (em.hasMoreElements()) {
            array.add(em.nextElement());
        }
        Logger.debug("MobileContactMgr", "hash2Array array.size() = " + array.size());
        return array;
    }

    /**
     * Upper-cases one character at a time; null and "" come back unchanged.
     */
    private static String toUpperCase(String s) {
        String upperString = "";
        if (s != null && s.length() > 0) {
            for (int i = 0; i < s.length(); i++) {
                upperString += Character.toUpperCase(s.charAt(i));
            }
            return upperString;
        } else {
            return s;
        }
    }

    /**
     * Returns at once. SmsSender sends the message on a named background thread and reports the
     * outcome with event 264 or 265.
     */
    public static void sendSms(String num, String str) {
        final String number = num;
        final String sms = str;
        NamedThread nt = new NamedThread("sendSms", new SmsSender(number, sms));
        nt.start();
    }
}
