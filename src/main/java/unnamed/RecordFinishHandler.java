/*
 * When recording finishes, completes the current file's voice record and adds a matching sent
 * voice message to chat storage. The two are linked through the message's local id.
 */
package unnamed;

final class RecordFinishHandler extends Subscriber {
    private final VoiceUploader voiceUploader;

    RecordFinishHandler(VoiceUploader voiceUploader) {
        this.voiceUploader = voiceUploader;
    }

    public void handle(Object param) {
        Logger.reset();
        if (!VoiceUploader.isInitialized(voiceUploader)) {
            voiceUploader.initUploader();
        }
        if (VoiceUploader.getRecorder(voiceUploader) != null && VoiceUploader.getUploadList(voiceUploader) != null
                && VoiceUploader.getVoiceInfoStg(voiceUploader) != null) {
            VoiceFileInfo info =
                    VoiceUploader.getVoiceInfoStg(voiceUploader).getVoiceInfoByFileName(
                            VoiceUploader.getFileName(voiceUploader));
            if (info == null) {
                Logger.error("UploadVoiceMgr", "info should not be null");
                return;
            }
            // Copying the current size into totalLen makes it nonzero, which lets tryToUploadVoice
            // mark this file's last chunk as finished; while totalLen is 0 every chunk stays
            // unfinished.
            info.setTotalLen(info.getFileNowSize());
            info.setStatus(3);
            info.setVoiceLength((int) VoiceUploader.getRecorder(voiceUploader).getDuration());
            // Builds a type 34 message whose imgPath holds the voice file name and whose talker is
            // the record's user, which the progress handler set from the recording path.
            ChatMessage record = ChatMessage.newBuilder().setId(0).setContent(
                    SizeUtil.buildVoiceContent(info.getHuman(), info.getVoiceLength(), false)).setCreateTime(
                    info.getCreateTime()).setImgPath(VoiceUploader.getFileName(voiceUploader)).setSend(true).setShowTimer(
                    false).setServerId(0).setState(1).setTalker(info.getUser()).setType(34).setUnread(0).build();
            // The id returned by addMsg is stored before the record is saved, so the saved record
            // points at its chat message.
            info.setMsgLocalId(AccountPaths.getInstance().getChatStorage().addMsg(record.getTalker(), record));
            VoiceUploader.getVoiceInfoStg(voiceUploader).updateVoiceInfoByFileName(info.getFileName(), info);
        } else {
            Logger.error("UploadVoiceMgr", "recorder == null || uploadList == null");
            return;
        }
    }
}
