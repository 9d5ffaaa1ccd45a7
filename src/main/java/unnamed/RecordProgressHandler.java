/*
 * Handles each recording progress event for the current file. The first event creates the file's
 * voice record; every event updates the written size and status, saves the record, queues the file
 * and asks the uploader to send what is ready. Uploading therefore runs while recording continues.
 */
package unnamed;

final class RecordProgressHandler extends Subscriber {
    private final VoiceUploader voiceUploader;

    RecordProgressHandler(VoiceUploader voiceUploader) {
        this.voiceUploader = voiceUploader;
    }

    public void handle(Object param) {
        Logger.reset();
        if (!VoiceUploader.isInitialized(voiceUploader)) {
            voiceUploader.initUploader();
        }
        if (VoiceUploader.getVoiceInfoStg(voiceUploader) == null
                || VoiceUploader.getUploadList(voiceUploader) == null) {
            Logger.error("UploadVoiceMgr", "voiceInfoStg == null || uploadList == null");
            return;
        }
        VoiceFileInfo info =
                VoiceUploader.getVoiceInfoStg(voiceUploader).getVoiceInfoByFileName(VoiceUploader.getFileName(voiceUploader));
        // The first progress event creates the record with status 0; status is set to 2 below
        // before saving. createTime is filled from startTime here.
        if (info == null) {
            // The clientId joins the recording path, "0" and the current milliseconds; the
            // lastModifyTime given here is replaced a few lines below.
            info =
                    VoiceFileInfo
                            .builder()
                            .setId(0)
                            .setFileName(VoiceUploader.getFileName(voiceUploader))
                            .setUser(VoiceUploader.getRecordPath(voiceUploader))
                            .setClientId(
                                    (new StringBuffer()).append(
                                            VoiceUploader.getRecordPath(voiceUploader)).append(0).append(
                                            System.currentTimeMillis()).toString()).setNetTimes(0).setStatus(0)
                            .setNetOffset(0).setMsgSvrId(0).setFileNowSize(1).setCreateTime(
                                    VoiceUploader.getStartTime(voiceUploader)).setLastModifyTime(
                                    (long) MsgUtil.generateMsgId()).setMsgLocalId(0).setVoiceLength(0).setHuman(
                                    VoiceUploader.getUploadKey(voiceUploader)).setTotalLen(0).setReserved2("").build();
        }
        // The event parameter must be an Integer byte count, and any other type throws
        // ClassCastException. 6 is subtracted from it, so a value of 1006 stores a size of 1000.
        info.setFileNowSize(((Integer) param).intValue() - 6);
        info.setLastModifyTime(System.currentTimeMillis());
        info.setStatus(2);
        // If saving fails the file is not queued, so nothing is uploaded for this event.
        if (!VoiceUploader.getVoiceInfoStg(voiceUploader).saveVoiceInfo(info.getFileName(), info)) {
            Logger.error("UploadVoiceMgr", "insertOrUpdate VoiceInfo fail");
            return;
        }
        Logger.reset();
        // The contains check keeps the file in the queue once, however many progress events
        // arrive.
        if (!VoiceUploader.getUploadList(voiceUploader).contains(info.getFileName())) {
            VoiceUploader.getUploadList(voiceUploader).addElement(info.getFileName());
        }
        VoiceUploader.tryUpload(voiceUploader);
    }
}
