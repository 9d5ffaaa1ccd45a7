/*
 * Helpers for message ids, media file paths and cleanup, built on the per-account storages from
 * AccountPaths. Sequence values combine the clock in seconds with stored createTimes so they keep
 * growing when the clock lags. processMsg is the file cleanup that MessageStorage runs for encoded
 * messages, and cleanupStale clears every user's messages and the media stores.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class MsgUtil {
    /**
     * Seeded with the start time, so values differ between runs.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    public static int generateMsgId() {
        int timestampNow = (int) (System.currentTimeMillis() / 1000L);
        int seqFromStorage = AccountPaths.getInstance().getMsgStorage().getLatestTime();
        // The result is never below the latest stored time plus one: a latest time of 1000 and a
        // clock of 900 give 1001, and an empty store gives the clock.
        return Math.max(seqFromStorage + 1, timestampNow);
    }

    public static String randomHex() {
        return Integer.toHexString(random.nextInt());
    }

    public static String getMediaPath(ChatMessage chatMessage) {
        // Sent media use the path stored on the message under sub path 1; getThumbPath does the
        // same under sub path 5.
        return new StringBuffer().append(AccountPaths.getInstance().getSubPath(1)).append(chatMessage.getImgPath()).toString();
    }

    public static String getThumbPath(ChatMessage chatMessage) {
        return new StringBuffer().append(AccountPaths.getInstance().getSubPath(5)).append(chatMessage.getImgPath()).toString();
    }

    public static String getImgPath(ChatMessage chatMessage) {
        // Received images are named from the talker and server id through
        // ImgInfoStorage.getImgFileName.
        return new StringBuffer().append(AccountPaths.getInstance().getSubPath(1)).append(ImgInfoStorage.getImgFileName(chatMessage.getTalker(), chatMessage.getServerId())).toString();
    }

    public static String getThumbFilePath(ChatMessage chatMessage) {
        String thumbDirPath = AccountPaths.getInstance().getSubPath(5);
        String thumbFileName = ImgInfoStorage.getImgFileName(chatMessage.getTalker(), chatMessage.getServerId());
        return new StringBuffer().append(thumbDirPath).append(thumbFileName).toString();
    }

    // Deletes the image or voice files that belong to an encoded message.
    public static void processMsg(byte[] msgData) {
        try {
            ChatMessage chatMessage;
            if ((chatMessage = ChatMessage.parseFrom(msgData)) == null) {
                return;
            }
            if (chatMessage.getType() == 3) {
                // Sent images live at their stored path and received ones at the hashed name, so
                // each case deletes its own pair of files.
                if (chatMessage.isSend()) {
                    String imgPath = getMediaPath(chatMessage);
                    FileUtil.deleteFile(imgPath);
                    String thumbPath = getThumbPath(chatMessage);
                    FileUtil.deleteFile(thumbPath);
                    return;
                }
                String imgPath2 = getImgPath(chatMessage);
                FileUtil.deleteFile(imgPath2);
                String thumbFilePath = getThumbFilePath(chatMessage);
                FileUtil.deleteFile(thumbFilePath);
                return;
            }
            if (chatMessage.getType() == 34) {
                // Sent voice names use the talker and createTime; received ones use the sender
                // name, createTime and server id.
                String fileName = chatMessage.isSend() ? VoiceInfoStorage.buildVoiceFileName(chatMessage.getTalker(), chatMessage.getCreateTime()) : VoiceInfoStorage.buildVoiceFileName(chatMessage.getSenderName(), chatMessage.getCreateTime(), chatMessage.getServerId());
                FileUtil.deleteFile(fileName);
                return;
            }
            return;
        } catch (Exception e) {
            // Any parse or file error is printed and swallowed, so the caller's event handling
            // goes on.
            e.printStackTrace();
            return;
        }
    }

    public static void cleanupStale() {
        MessageStorage msgStorage = AccountPaths.getInstance().getChatStorage();
        Vector userAccounts;
        if ((userAccounts = DefaultTagSource.listRecordStores(AccountPaths.getInstance().getMicroMsgPath())) != null) {
            String userId = null;
            for (int i = 0; i < userAccounts.size(); i++) {
                userId = (String) userAccounts.elementAt(i);
                // Passing true marks these clears as temporary in the event clearUserMsgs posts.
                msgStorage.clearUserMsgs(userId, true);
            }
        }
        DefaultTagSource.deleteRecordStores(AccountPaths.getInstance().getSubPath(2));
        DefaultTagSource.deleteRecordStores(AccountPaths.getInstance().getSubPath(1));
        DefaultTagSource.deleteRecordStores(AccountPaths.getInstance().getSubPath(5));
    }

    public static int getNextSeq(String userId, int currentTimestamp) {
        int seqFromStorage = 0;
        if (userId != null) {
            Notification lastMsgNotification;
            if ((lastMsgNotification = AccountPaths.getInstance().getMsgStorage().getLastMsg(userId)) != null) {
                ChatMessage lastMsg = lastMsgNotification.getMessage();
                seqFromStorage = lastMsg.getCreateTime() + 1;
            }
        }
        // With a last message at time 500, a timestamp of 400 gives 501 and 600 gives 600; a null
        // user or no entry gives the timestamp when it is positive.
        return currentTimestamp > seqFromStorage ? currentTimestamp : seqFromStorage;
    }
}
