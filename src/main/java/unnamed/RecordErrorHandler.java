/*
 * Reacts to a recording error. It initializes the uploader if needed, marks the current file's
 * stored voice record with status 98, and takes that file out of the upload queue.
 */
package unnamed;

final class RecordErrorHandler extends Subscriber {
    private final VoiceUploader voiceUploader;

    RecordErrorHandler(VoiceUploader voiceUploader) {
        this.voiceUploader = voiceUploader;
    }

    public void handle(Object param) {
        Logger.error("UploadVoiceMgr", "ON_MGR_RECORD_ERR");
        if (!VoiceUploader.isInitialized(voiceUploader)) {
            voiceUploader.initUploader();
        }
        // Initialization leaves these null when no account is logged in, so the handler stops
        // there without touching storage.
        if (VoiceUploader.getVoiceInfoStg(voiceUploader) == null || VoiceUploader.getUploadList(voiceUploader) == null) {
            Logger.error("UploadVoiceMgr", "voiceInfoStg == null || uploadList == null");
            return;
        }
        VoiceFileInfo info =
                VoiceUploader.getVoiceInfoStg(voiceUploader).getVoiceInfoByFileName(VoiceUploader.getFileName(voiceUploader));
        if (info == null) {
            Logger.error("UploadVoiceMgr", "info should not be null");
            return;
        }
        info.setStatus(98);
        VoiceUploader.getVoiceInfoStg(voiceUploader).updateVoiceInfoByFileName(info.getFileName(), info);
        // The queue removal is separate from the status change; the stored record keeps status 98
        // either way.
        if (VoiceUploader.getUploadList(voiceUploader).contains(VoiceUploader.getFileName(voiceUploader))) {
            VoiceUploader.getUploadList(voiceUploader).removeElement(VoiceUploader.getFileName(voiceUploader));
        }
    }
}
