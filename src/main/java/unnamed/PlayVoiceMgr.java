/*
 * Plays voice files from the account's voice sub-path through the shared AudioPlayer, stopping any
 * current playback first, and remembers which file was started.
 */
package unnamed;

public final class PlayVoiceMgr {

    private String currentFileName = null;

    /**
     * fileName is relative to sub-path 2. When the file is missing, the voice downloader is
     * started and false is returned, so the caller must ask again once the file has arrived.
     */
    public final boolean startPlay(String fileName, ObjectListener listener) {
        Logger.debug("MicroMsg.PlayVoiceMgr", "startPlay : fileName = " + fileName);
        boolean returns = false;
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }

        String returnFN = AccountPaths.getInstance().getSubPath(2);

        boolean isExist = FileUtil.exists(returnFN + fileName);

        if (isExist) {
            currentFileName = fileName;
            Logger.debug("MicroMsg.PlayVoiceMgr", "fileName exist : " + fileName);
            AudioPlayer.getInstance().play(returnFN + fileName, listener, -1);
            returns = true;

        } else {
            Logger.error("MicroMsg.PlayVoiceMgr", "Playing audio file not exist : " + fileName);
            MMCore.getInstance().getVoiceDownloader().startDownload();
        }
        return returns;
    }

    public static void playFile(String file, int mode) {
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
        }
        AudioPlayer.getInstance().play(file, null, -1);
    }

    public final void stopPlay() {
        Logger.debug("MicroMsg.PlayVoiceMgr", "stopPlay");
        if (AudioPlayer.getInstance() != null) {
            currentFileName = null;
            System.out.println("fileName is null");
            AudioPlayer.getInstance().stop();
        }
    }

    /**
     * Returns null whenever the player is idle, even if currentFileName still holds the last file
     * started.
     */
    public final String getPlayingFileName() {
        if (!AudioPlayer.getInstance().isPlaying()) {
            return null;
        }
        return currentFileName;
    }
}
