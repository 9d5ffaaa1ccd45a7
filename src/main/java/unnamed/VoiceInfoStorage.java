/*
 * Stores VoiceFileInfo records in a database named "v", each keyed by the hash code of its file
 * name. Every insert and update passes the info's status as a short alongside the data, and the
 * unfinished-upload and unfinished-download lists query getByType with statuses 3, and 5 and 6.
 * saveVoiceInfo upserts by file name, choosing update or insert through hasVoiceInfo.
 * saveVoiceMessage parses the XML body of an incoming voice message. For senders other than the
 * stored user name, it builds an info, adds a chat message, writes any attached voice bytes to the
 * voice file and upserts the info. buildVoiceFileName derives file names by combining and
 * re-hashing hex hashes.
 */
package unnamed;

import java.util.Vector;

public final class VoiceInfoStorage {

    public StorageBase store;

    VoiceInfoStorage() {
        this.store = new RmsStorage();
    }

    public final synchronized boolean exists(String dbpath) {
        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(dbpath);
        msgBuf.append("V/");
        // The path is the caller's path followed by "V/".
        return this.store.setPath(msgBuf.toString());
    }

    public final synchronized VoiceFileInfo getVoiceInfoByFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return null;
        }
        VoiceFileInfo info = null;
        try {
            // The record key is the file name's String.hashCode, the same key insertVoiceInfo and
            // updateVoiceInfoByFileName use.
            byte[] data = this.store.getByKey(fileName.hashCode());
            if (data != null) {
                info = VoiceFileInfo.parseFrom(data);
            }
        } catch (Exception ex) {
            // A read or parse failure prints a stack trace and returns null, as does a missing
            // key.
            ex.printStackTrace();
        }
        Logger.debug("MicroMsg.VoiceInfoStorage", "getVoiceInfoByFileName : done");
        return info;
    }

    public final synchronized int insertVoiceInfo(VoiceFileInfo info) {
        if (info == null) {
            return -1;
        } else if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return -1;
        }
        byte data[] = null;
        // The new id is getMaxId()+1. It is written into info before serializing, so the stored
        // bytes carry their own id, and it is returned on success.
        int msgId = this.store.getMaxId() + 1;

        try {
            info.setId(msgId);
            data = info.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data == null) {
            return -1;
        }
        StorageBase tableStorage = this.store;
        int keyHash = info.getFileName().hashCode();

        // The status, cast to short, is stored with the record; this is what getByType later
        // filters on.
        if (!tableStorage.insert(keyHash, data, (short) info.getStatus())) {
            Logger.error("MicroMsg.VoiceInfoStorage", "insert : fail");
            return -1;
        }
        (new Message(31, info)).dispatch();
        // Reached only after a successful insert, once message 31 carrying the info has been
        // dispatched.
        return msgId;
    }

    public final synchronized boolean updateVoiceInfoById(int msgId, VoiceFileInfo info) {
        if (info == null) {
            return false;
        }
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return false;
        }

        byte data[] = null;
        try {
            // The caller's msgId overwrites the info's id before serializing, so the stored bytes
            // match the record being updated.
            info.setId(msgId);
            data = info.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data == null) {
            return false;
        }

        if (!this.store.updateRecordById(msgId, data, (short) info.getStatus())) {
            Logger.warn("MicroMsg.VoiceInfoStorage", "updateById : fail, infoId = " + msgId);
            return false;
        }

        Logger.info("MicroMsg.VoiceInfoStorage", "updateById : success, infoId = " + msgId);

        return true;
    }

    public final synchronized boolean updateVoiceInfoByFileName(String fileName, VoiceFileInfo info) {
        if (info == null) {
            return false;
        }
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return false;
        }
        byte data[] = null;
        try {
            // The id comes from the existing record for this name's key, so an update keeps the id
            // the record already had.
            info.setId(this.store.getIdByKey(fileName.hashCode()));
            data = info.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (data == null) {
            return false;
        }
        StorageBase tableStorage = this.store;
        int keyHash = fileName.hashCode();

        // The record is located by the name's hash code, and its stored status is refreshed from
        // info.
        if (!tableStorage.updateRecordByKey(keyHash, data, (short) info.getStatus())) {
            Logger.warn("MicroMsg.VoiceInfoStorage", "updateByFileName : fail, fileName = " + fileName);
            return false;
        }

        Logger.info("MicroMsg.VoiceInfoStorage", "updateByFileName : success, fileName = " + fileName);

        return true;
    }

    private synchronized boolean hasVoiceInfo(String fileName) {
        // A null or empty name reports absent, which makes saveVoiceInfo fall through to an
        // insert.
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return false;
        }
        StorageBase tableStorage = this.store;
        int keyHash = fileName.hashCode();

        return tableStorage.getPosByKey(keyHash) != -1;
    }

    public final synchronized boolean saveVoiceInfo(String fileName, VoiceFileInfo info) {
        // An existing name means update by name; otherwise insert, where any id other than -1
        // counts as success.
        if (hasVoiceInfo(fileName)) {
            return updateVoiceInfoByFileName(fileName, info);
        } else if (insertVoiceInfo(info) != -1) {
            return true;
        } else {
            return false;
        }
    }

    public final synchronized boolean saveVoiceMessage(MediaRecord msg) {
        String from;
        String clientId;
        int endFlag;
        int totalLen;
        boolean saveSuccess = false;
        byte[] extra = null;
        String content = msg.getTrailer().getValue();
        String header = msg.getHeader().getValue();
        // Chatroom messages carry the sender on the first line before the XML body.
        if (header.endsWith("@chatroom")) {
            // For "sender:\n<msg/>", the newline sits at index 7, pos becomes 8 and content starts
            // at "<msg/>". With no newline, indexOf gives -1, pos becomes 0 and content stays
            // whole.
            int pos = content.indexOf('\n');
            pos++;
            content = content.substring(pos);
        }
        XmlValues xmlNode = new XmlValues(content);
        int svrId = msg.getRevision();
        clientId = xmlNode.getValue("clientmsgid");
        String length = xmlNode.getValue("length");
        // Integer.parseInt throws NumberFormatException for a value that is not a decimal integer.
        // Here, as for endflag and voicelength, the exception is not caught in this method.
        int len = Integer.parseInt(length);
        endFlag = Integer.parseInt(xmlNode.getValue("endflag"));
        totalLen = Integer.parseInt(xmlNode.getValue("voicelength"));
        from = xmlNode.getValue("fromusername");
        // The current user name is read from key 0 of the voice storage. Messages from that user
        // are skipped and the method returns false.
        String userName = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
        if (!from.equals(userName)) {
            // Status 5 queues the file for VoiceDownloader. The file is named as ChattingMgr
            // finds a received voice: by sender, create time and server id.
            VoiceFileInfo info = VoiceFileInfo.builder().setMsgSvrId(svrId).setClientId(clientId).setVoiceLength(len).setTotalLen(totalLen).setHuman(from).setUser(header).setCreateTime(msg.getOffset()).setId(0).setReserved2("").setNetOffset(0).setNetTimes(0).setStatus(5).setLastModifyTime(0L).setMsgLocalId(0).setFileNowSize(0).setFileName(buildVoiceFileName(from, msg.getOffset(), svrId)).build();
            // The chat shows the voice at once (content = its length in ms); playing it before
            // the download ends asks VoiceDownloader again.
            ChatMessage voiceMsg = ChatMessage.newBuilder().setId(0).setContent(SizeUtil.buildVoiceContent(from, len, false)).setCreateTime(
                    info.getCreateTime()).setImgPath(info.getFileName()).setSend(false).setShowTimer(true).setServerId(
                    svrId).setState(msg.getFlags()).setTalker(header).setType(34).setUnread(0).build();
            voiceMsg.setSenderName(from);
            // addMsg's return is stored as the info's local message id. This happens before
            // saveVoiceData, so the saved record carries it.
            info.setMsgLocalId(AccountPaths.getInstance().getChatStorage().addMsg(header, voiceMsg));
            if (endFlag == 1 && info.getNetOffset() > 0) {
                info.setTotalLen(info.getNetOffset());
            }
            Blob meta = msg.getExtra().getBlob();
            if (meta != null) {
                extra = meta.toBytes();
            }
            // Without attached bytes the length is 0, so only the info is stored and 0 comes back.
            int byteCount = saveVoiceData(info, extra, extra == null ? 0 : extra.length);
            // Success means saveVoiceData returned a non-negative count.
            if (byteCount >= 0) {
                saveSuccess = true;
            }
        }

        return saveSuccess;
    }

    /**
     * Writes the first len bytes of data (voice that came with the message, if any) to the start
     * of the voice file and stores info; the byte count written, or -1 on failure.
     */
    private int saveVoiceData(VoiceFileInfo info, byte[] data, int len) {
        // len is clamped to the array. For example, len 500 with 320 bytes gives 320, and null
        // data gives 0, which skips the file write.
        len = data == null ? 0 : Math.min(len, data.length);
        if (len > 0) {
            // The file path is the account's sub path 2 joined with the file name. A negative
            // result from write aborts before the info is saved.
            String path = AccountPaths.getInstance().getSubPath(2) + info.getFileName();
            if (new AmrFile(path).write(data, len, 0) < 0) {
                return -1;
            }
            // The number of bytes now on disk is recorded before the info is upserted.
            info.setFileNowSize(len);
        }
        return saveVoiceInfo(info.getFileName(), info) ? len : -1;
    }

    public final synchronized Vector getUnfinishedUploads() {
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return null;
        }

        // Rows stored with status 3 are the ones listed as unfinished uploads.
        byte[][] pendingRows = this.store.getByType((short) 0x03);
        if (pendingRows == null) {
            return null;
        }

        Object fileInfo = null;
        Vector names = new Vector();
        try {
            // If any row fails to parse, the loop stops there. Names collected before the failure
            // are still returned.
            for (int i = 0; i < pendingRows.length; i++) {
                fileInfo = VoiceFileInfo.parseFrom(pendingRows[i]);
                names.addElement(((VoiceFileInfo) fileInfo).getFileName());
            }

        } catch (Exception ex) {
            fileInfo = null;
            ex.printStackTrace();
        }
        Logger.debug("MicroMsg.VoiceInfoStorage", "getAllUnfinishedUploadFileName : done");

        return names;
    }

    public final synchronized Vector getUnfinishedDownloads() {
        if (!this.store.openOrCreateDB("v", (short) 0x12c, (short) 0x64)) {
            return null;
        }

        byte downloadRows[][] = null;
        Object fileInfo = null;
        Vector	names = new Vector();

        try {
            // Status 5 rows are read first, then status 6. A failure while parsing either one
            // skips everything after it but keeps the names already added.
            downloadRows = this.store.getByType((short) 0x05);
            if (downloadRows != null) {
                for (int i = 0; i < downloadRows.length; i++) {
                    fileInfo = VoiceFileInfo.parseFrom(downloadRows[i]);
                    names.addElement(((VoiceFileInfo) fileInfo).getFileName());
                }
            }
            downloadRows = this.store.getByType((short) 0x06);
            if (downloadRows != null) {
                for (int i = 0; i < downloadRows.length; i++) {
                    fileInfo = VoiceFileInfo.parseFrom(downloadRows[i]);
                    names.addElement(((VoiceFileInfo) fileInfo).getFileName());
                }
            }
        } catch (Exception ex) {
            fileInfo = null;
            downloadRows = null;
            ex.printStackTrace();
        }
        Logger.debug("MicroMsg.VoiceInfoStorage", "getAllUnfinishedDownloadFileName : done");

        return names;
    }

    /**
     * Builds the hex hash of from, then appends the hex hash of the decimal text of clientId
     * followed by timestamp. For example, 12 and 345 give "12345". ".amr" is appended and the
     * whole string is hashed again. saveVoiceMessage passes the create time and server id in these
     * two positions.
     */
    public static String buildVoiceFileName(String from, int clientId, int timestamp) {
        StringBuffer str = new StringBuffer();
        String fromHash = StringUtils.hashToHex(from);
        str.append(fromHash);

        StringBuffer msgBuf = new StringBuffer();
        msgBuf.append(String.valueOf(clientId));
        msgBuf.append(String.valueOf(timestamp));
        String timeStr = StringUtils.hashToHex(msgBuf.toString());
        str.append(timeStr);
        str.append(".amr");
        // The result is the hash code in hex with no padding and no ".amr" suffix. A negative hash
        // gives 8 digits, for example -1 becomes "ffffffff".
        return Integer.toHexString(str.toString().hashCode());
    }

    /**
     * Same scheme as the three-argument form, except clientId goes through StringUtils.toHex
     * directly instead of being concatenated and hashed.
     */
    public static String buildVoiceFileName(String from, int clientId) {
        StringBuffer str = new StringBuffer();
        String fromHash = StringUtils.hashToHex(from);
        str.append(fromHash);
        String timeStr = StringUtils.toHex(clientId);
        str.append(timeStr);
        str.append(".amr");
        return Integer.toHexString(str.toString().hashCode());
    }

}
