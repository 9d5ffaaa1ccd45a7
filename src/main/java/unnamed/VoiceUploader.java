/*
 * Records voice messages and uploads their files one at a time. The constructor registers for
 * event 266 and subscribes four handlers: progress 256, error 257, finish 258 and too long 260.
 * The handlers read and change this object's fields through the static accessors below.
 * startRecording sets the current file, the handlers keep its stored record and the upload queue
 * in step, and tryToUploadVoice starts a task for the queue's head, guarded by isUploading. Each
 * task's callback clears that flag, reports the outcome as message 209, 210 or 211, and tries the
 * next upload.
 */
package unnamed;

import java.util.Vector;

public final class VoiceUploader implements EventHandler {

    private Recorder recorder = null;
    private String recordPath = null;
    private String uploadKey = null;
    private String fileName = null;
    /**
     * File names waiting to upload, head first; a file stays here across its chunks until its last
     * chunk ends or an upload fails.
     */
    private Vector uploadList = null;
    /**
     * True while a task is running; tryToUploadVoice returns early while it is set, so only one
     * task is started at a time.
     */
    private boolean isUploading = false;
    private VoiceInfoStorage voiceInfoStg = null;
    private int startTime = 0;
    private boolean initialized = false;

    public VoiceUploader() {
        EventCenter.regEventHandler(266, this);
        (new RecordProgressHandler(this)).register(256);
        (new RecordFinishHandler(this)).register(258);
        (new RecordErrorHandler(this)).register(257);
        (new RecordTooLongHandler(this)).register(260);
    }

    /**
     * Does nothing until an account is logged in and leaves initialized false in that case, so
     * every later entry point retries. A thrown exception is logged and also leaves initialized
     * false.
     */
    public void initUploader() {
        if (!initialized) {
            if (!AccountMgr.isLoggedIn()) {
                return;
            }
            try {
                voiceInfoStg = AccountPaths.getInstance().getVideoStorage();

                CommRecorder voiceRecorder;
                // recorder stays null on platforms without audio recording, which makes
                // startRecording and stopRecording return false.
                if (!PlatformInfo.supportsAudioRecording()) {
                    voiceRecorder = null;
                } else if (PlatformInfo.supportsAmr()) {
                    new AmrRecorderSetup();
                    voiceRecorder = new CommRecorder();
                } else {
                    new DefaultRecorderSetup();
                    voiceRecorder = new CommRecorder();
                }
                recorder = voiceRecorder;

                // Loads the files whose uploads were left unfinished and starts on them right
                // after initialization.
                uploadList = AccountPaths.getInstance().getVideoStorage().getUnfinishedUploads();

                isUploading = false;
                initialized = true;

                tryToUploadVoice();
            } catch (Exception e) {
                Logger.error("UploadVoiceMgr", "UploadVoiceMgr init faild:" + e.toString());
            }
        }
    }

    public void onEvent(int eventConst, Object param1, Object param2) {
        switch (eventConst) {
        case 266:
            // A login may be another account's: its queue is read again.
            initialized = false;
            // Clearing initialized first is what makes initUploader reload; otherwise the call
            // would return at once.
            initUploader();
            return;

        default:
            return;
        }
    }

    public boolean isRecording() {
        return recorder == null ? false : recorder.isRecording();
    }

    public boolean startRecording(String path) {
        if (!initialized) {
            initUploader();
        }
        if (recorder == null) {
            return false;
        }
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        if (recorder.isRecording()) {
            Logger.error("UploadVoiceMgr", "Recorder had recording...");
            return false;
        }
        // These fields must be set before recorder.start, because the progress and finish handlers
        // read them to name and fill the record. A new recording replaces them, so later events
        // always refer to the latest file.
        recordPath = path;
        startTime = MsgUtil.generateMsgId();
        fileName = VoiceInfoStorage.buildVoiceFileName(path, startTime);
        uploadKey = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
        String finalPath = (new StringBuffer()).append(AccountPaths.getInstance().getSubPath(2)).append(fileName).toString();
        return recorder.start(finalPath);
    }

    public boolean stopRecording() {
        if (recorder == null) {
            return false;
        }
        // Returns the recorder's result even when no stored record exists for the file.
        boolean ret = recorder.stop();
        VoiceInfoStorage inst = AccountPaths.getInstance().getVideoStorage();
        VoiceFileInfo vFileInfo = inst.getVoiceInfoByFileName(fileName);
        if (vFileInfo != null) {
            vFileInfo.setStatus(3);
            inst.updateVoiceInfoByFileName(fileName, vFileInfo);
        }
        return ret;
    }

    public void uploadVoice(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return;
        }
        if (!initialized) {
            initUploader();
        }
        if (uploadList == null) {
            return;
        }
        VoiceFileInfo info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
        if (info == null) {
            return;
        }
        // Resets the upload offset and attempt count to 0, so the file is sent again from its
        // start.
        info.setStatus(3);
        info.setNetOffset(0);
        info.setNetTimes(0);
        AccountPaths.getInstance().getVideoStorage().updateVoiceInfoById(info.getId(), info);
        if (!uploadList.contains(fileName)) {
            uploadList.addElement(fileName);
        }
        tryToUploadVoice();
    }

    private void tryToUploadVoice() {
        if (isUploading) {
            Logger.warn("UploadVoiceMgr", "tryToUploadVoice : isUploading == true");
            return;
        }
        if (uploadList != null && uploadList.size() > 0) {
            String fileName = (String) uploadList.firstElement();
            VoiceFileInfo info = AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(fileName);
            // A queued file with no stored record is dropped and the next one tried; the recursion
            // goes at most as deep as the queue is long.
            if (info == null) {
                Logger.debug("UploadVoiceMgr", "info is null");
                uploadList.removeElement(fileName);
                tryToUploadVoice();
                return;
            }
            Logger.debug("UploadVoiceMgr", "info.getTotalLen =" + info.getTotalLen() + ", info.getNetOffset =" + info.getNetOffset());
            // A chunk is marked final only when the total length is known and within 6000 of the
            // offset. Total 15000 with offset 10000 gives 1, offset 8000 gives 0, and total 0
            // (still recording) always gives 0.
            int isFinished = info.getTotalLen() == 0 || info.getNetOffset() + 6000 < info.getTotalLen() ? 0 : 1;
            isUploading = true;
            VoiceUploadTask task = new VoiceUploadTask(fileName, isFinished);
            task.setCallback(new UploadCallback(this, fileName, isFinished));
            // The result of start replaces the flag, so a task that fails to start leaves
            // isUploading false and goes to the error path.
            isUploading = task.start();
            if (!isUploading) {
                handleUploadError(fileName);
            }
        }
    }

    /**
     * Drops the file from the queue and sends message 211 with its name. It does not start another
     * upload itself: the close callback does that afterwards, but the failed-start path in
     * tryToUploadVoice does not.
     */
    private void handleUploadError(String fileName) {
        Logger.error("UploadVoiceMgr", "onUploadError, fileName = " + fileName);
        isUploading = false;
        (new Message(211, fileName)).dispatch();
        uploadList.removeElement(fileName);
    }

    /**
     * These static accessors let the handler and callback classes reach this object's private
     * state.
     */
    static boolean isInitialized(VoiceUploader instance) {
        return instance.initialized;
    }

    static VoiceInfoStorage getVoiceInfoStg(VoiceUploader instance) {
        return instance.voiceInfoStg;
    }

    static Vector getUploadList(VoiceUploader instance) {
        return instance.uploadList;
    }

    static String getFileName(VoiceUploader instance) {
        return instance.fileName;
    }

    static String getUploadKey(VoiceUploader instance) {
        return instance.uploadKey;
    }

    static int getStartTime(VoiceUploader instance) {
        return instance.startTime;
    }

    static String getRecordPath(VoiceUploader instance) {
        return instance.recordPath;
    }

    static void tryUpload(VoiceUploader instance) {
        instance.tryToUploadVoice();
    }

    static Recorder getRecorder(VoiceUploader instance) {
        return instance.recorder;
    }

    /**
     * Leaves the file at the head of the queue, so the following tryToUploadVoice picks it up
     * again and recomputes isFinished from its stored record.
     */
    static void onUploadProgress(VoiceUploader voiceUploader, String fileName) {
        Logger.info("UploadVoiceMgr", "onUploadProgress, fileName = " + fileName);
        voiceUploader.isUploading = false;
        (new Message(209, fileName)).dispatch();
    }

    static void onUploadEnd(VoiceUploader voiceUploader, String fileName) {
        Logger.info("UploadVoiceMgr", "onUploadEnd, fileName = " + fileName);
        voiceUploader.isUploading = false;
        (new Message(210, fileName)).dispatch();
        // Removing the finished file lets the next queued file become the head.
        voiceUploader.uploadList.removeElement(fileName);
    }

    static void onUploadError(VoiceUploader voiceUploader, String fileName) {
        voiceUploader.handleUploadError(fileName);
    }
}
