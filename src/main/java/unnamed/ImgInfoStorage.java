/*
 * Keeps image chunk records for one account in a record store named "i" under the account's "I/"
 * path, so open must set the path before the other calls. Records are written under a fresh id but
 * keyed by the message server id, which is what getImgInfo reads, while updates go by id. Each
 * instance method is synchronized and opens or creates the store on every call, returning null, -1
 * or false when it cannot.
 */
package unnamed;

public final class ImgInfoStorage {
    public StorageBase cache = null;

    ImgInfoStorage() {
        cache = new RmsStorage();
    }

    public final synchronized boolean open(String accountHash) {
        return cache.setPath(new StringBuffer().append(accountHash).append("I/").toString());
    }

    public final synchronized ImageChunkInfo getImgInfo(int msgServerId) {
        if (!cache.openOrCreateDB("i", (short) 300, (short) 100)) {
            return null;
        }

        ImageChunkInfo createImage = null;
        try {
            byte[] getImgInfoRawByMsgId;
            if ((getImgInfoRawByMsgId = cache.getByKey(msgServerId)) != null) {
                createImage = ImageChunkInfo.parseFrom(getImgInfoRawByMsgId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (createImage == null) {
            Logger.warn("MicroMsg.ImgInfoStorage", new StringBuffer("getImgInfoByMsgSvrId : fail, msgSvrId = ").append(msgServerId).toString());
            return null;
        } else {
            Logger.info("MicroMsg.ImgInfoStorage", new StringBuffer("getImgInfoByMsgSvrId : success, msgSvrId = ").append(msgServerId).toString());
            return createImage;
        }
    }

    public final synchronized int insertImgInfo(ImageChunkInfo userID) {
        if (userID == null) {
            return -1;
        }
        if (!this.cache.openOrCreateDB("i", (short) 300, (short) 100)) {
            return -1;
        }

        // The new id is one past the largest id in the store, so 41 when the largest is 40. It is
        // set on the record before encoding so the stored bytes carry it, and it is returned on
        // success.
        int newId = this.cache.getMaxId() + 1;
        byte[] bs = null;
        try {
            userID.setId(newId);
            bs = userID.encode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] infoBuf = bs;
        if (bs == null) {
            return -1;
        }

        // The key is the message server id, the same key getImgInfo looks up.
        if (!cache.insert(userID.getMsgSvrId(), infoBuf, (short) -1)) {
            Logger.error("MicroMsg.ImgInfoStorage", new StringBuffer().append("insert : fail, infoId = ").append(newId).append(", msgSvrId = ").append(userID.getMsgSvrId()).toString());
            return -1;
        }

        Logger.info("MicroMsg.ImgInfoStorage", new StringBuffer("insert : success, infoId = ").append(newId).append(", msgSvrId = ").append(userID.getMsgSvrId()).toString());
        return newId;
    }

    public final synchronized boolean updateImgInfo(int imgInfoId, ImageChunkInfo userID) {
        if (userID == null) {
            return false;
        }
        if (!this.cache.openOrCreateDB("i", (short) 300, (short) 100)) {
            return false;
        }
        byte[] bs = null;
        try {
            userID.setId(imgInfoId);
            bs = userID.encode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] infoBuf = bs;
        if (bs == null) {
            return false;
        }
        // Replaces the record at the given id with the record re-encoded under that id.
        return cache.updateById(imgInfoId, infoBuf);
    }


    public static String getImgFileName(String accountHash, int msgSvrId) {
        // Hashes accountHash followed by msgSvrId as decimal text: "ab" and 5 give "ab5", whose
        // hash 96308 gives "17834.png". A negative hash gives eight hex digits.
        return new StringBuffer().append(Integer.toHexString(new StringBuffer().append(accountHash).append(msgSvrId).toString().hashCode())).append(".png").toString();
    }
}
