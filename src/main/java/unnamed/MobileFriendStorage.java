/*
 * Caches mobile friend profiles in one RmsDatabase, storing the time of the last full save as its
 * extra data. saveAll writes a sorted list and stamps the time, and isFresh checks that stamp and
 * empties the cache when it is stale. Lookups key records by the int encoding of an id or hash.
 */
package unnamed;

import java.util.Vector;

public final class MobileFriendStorage {
    public RmsDatabase cache = new RmsDatabase();

    public MobileFriendStorage() {
        cache.setConverter(new MobileFriendBuilder(this));
    }

    public final void saveAll(LinkedList allFriends) {
        Logger.reset();

        AppSupport.sortList(allFriends);
        for (int i = 0; i < allFriends.size(); i++) {
            ProfileMessage friendProfile = (ProfileMessage) allFriends.get(i);
            int recordId = cache.addRecord(friendProfile);
            // Each failed add posts event 62 and the loop carries on; event 61 follows once the
            // whole list is written.
            if (recordId <= 0) {
                EventCenter.postEvent(62);
            }
        }

        Logger.reset();

        long saveTime = System.currentTimeMillis();
        byte[] timestampBytes = DataBuffer.longBytes(saveTime);
        // The save time in milliseconds is stored as the value isFresh reads back.
        cache.setExtraData(timestampBytes);

        EventCenter.postEvent(61);
    }

    public final ProfileMessage getMobileFriend(int profileId) {
        byte[] intBytes = DataBuffer.intBytes(profileId);
        return (ProfileMessage) cache.getRecord(intBytes);
    }

    public final Vector getAll() {
        Vector vector = cache.getRecordIds();
        if (vector.size() == 0) {
            // An empty cache gives null, not an empty Vector.
            return null;
        }
        AppSupport.sortVector(vector);
        return vector;
    }

    // The list counts as fresh for an hour after it was saved; otherwise it is cleared.
    public final boolean isFresh() {
        boolean isRecent;
        long elapsedTime = System.currentTimeMillis();
        byte[] metaData = cache.getExtraData();
        long savedTimestamp = 0L;
        // Missing extra data, or data that is not 8 bytes long, leaves the time at 0, which makes
        // the cache stale and cleared.
        if (metaData != null && metaData.length == 8) {
            savedTimestamp = new DataBuffer(metaData).readLong();
        }
        long ageInSeconds = (elapsedTime - savedTimestamp) / 1000L;
        isRecent = false;
        // Data saved 3,000,000 ms ago gives 3000 s and passes; data saved 3,601,000 ms ago gives
        // 3601 s and fails, as does an empty cache.
        if (ageInSeconds <= 3600L) {
            int recordCount = cache.getRecordCount();
            if (recordCount > 0) {
                isRecent = true;
            }
        }
        if (!isRecent) {
            cache.clear();
        }
        return isRecent;
    }

    public final synchronized boolean updateByMobileMd5(String weixinId, int statusFlag) {
        ProfileMessage friendProfile;
        // The record key is the int bytes of the string's hashCode, matching getMobileFriend.
        if ((friendProfile = getMobileFriend(weixinId.hashCode())) != null) {
            friendProfile.setLevel(statusFlag);
            // Only the level changes before the record is saved again.
            int saveResult = cache.saveRecord(friendProfile, false);
            boolean success = saveResult >= 0;
            Logger.debug("MobileFriendSetWeixinStatus", new StringBuffer("updateByMobileMd5 success ret = ").append(success).toString());
            return success;
        }
        Logger.debug("MobileFriendSetWeixinStatus", "updateByMobileMd5 fail");
        return false;
    }

    public final synchronized boolean containsId(int profileId) {
        boolean found = cache.containsKey(DataBuffer.intBytes(profileId));
        return found;
    }
}
