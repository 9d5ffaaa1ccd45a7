/*
 * Passes one upload task's outcome back to the uploader. An update releases the busy flag and, for
 * a file's last chunk, ends the file; a close is handled as an error. Either way the next upload
 * is tried.
 */
package unnamed;

final class UploadCallback extends ObjectListener {
    private final VoiceUploader voiceUploader;
    private final String fileName;
    private final int isFinished;

    UploadCallback(VoiceUploader voiceUploader, String fileName, int isFinished) {
        this.voiceUploader = voiceUploader;
        this.fileName = fileName;
        this.isFinished = isFinished;
    }

    public void onUpdate(Object param) {
        VoiceUploader.onUploadProgress(voiceUploader, fileName);
        if (isFinished == 1) {
            VoiceUploader.onUploadEnd(voiceUploader, fileName);
        }
        // Must run after the flag is cleared above, or tryToUploadVoice would return at once.
        VoiceUploader.tryUpload(voiceUploader);
    }

    public void onClose(Object param) {
        VoiceUploader.onUploadError(voiceUploader, fileName);
        VoiceUploader.tryUpload(voiceUploader);
    }
}
