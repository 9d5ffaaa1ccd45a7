/*
 * Stops the recording when the recorder reports it is too long; stopRecording then marks the
 * stored record with status 3.
 */
package unnamed;

final class RecordTooLongHandler extends Subscriber {
    private final VoiceUploader voiceUploader;

    RecordTooLongHandler(VoiceUploader voiceUploader) {
        this.voiceUploader = voiceUploader;
    }

    public void handle(Object param) {
        Logger.warn("UploadVoiceMgr", "ON_MGR_RECORD_TOO_LONG");
        voiceUploader.stopRecording();
    }
}
