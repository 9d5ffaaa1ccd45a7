/*
 * Downloads voice files one at a time from a list of pending file names. init reads that list and
 * a stored string from account storage, and only while logged in. VoiceInfoListener appends names
 * as voice records arrive, and startDownload starts the head of the list. VoiceDownloaderCallback
 * removes the head when it ends and starts the next, and event 266 makes init read both values
 * again.
 */
package unnamed;

import java.util.Vector;

public final class VoiceDownloader implements EventHandler {
   /**
    * Read from voice storage key 0; VoiceInfoListener skips files whose getHuman() equals it.
    */
   private String downloadPath;
   /**
    * Result of the last doScene; false when the list is empty.
    */
   private boolean downloading;
   private String currentFile;
   private Vector pendingFiles;
   private boolean initialized;

   public VoiceDownloader() {
      this.downloadPath = null;
      this.downloading = false;
      this.pendingFiles = null;
      this.initialized = false;
      this.downloading = false;
      EventCenter.regEventHandler(266, this);
      (new VoiceInfoListener(this)).register(31);
   }

   final void init() {
      try {
         if(this.initialized) {
            return;
         }

         Logger.debug("MicroMsg.DownloadVoiceMgr", "init");
         if(!AccountMgr.isLoggedIn()) {
            return;
         }

         this.downloadPath = AccountPaths.getInstance().getVoiceStorage().getString((short)0);
         this.pendingFiles = AccountPaths.getInstance().getVideoStorage().getUnfinishedDownloads();
         this.initialized = true;
      } catch (Exception e) {
         // On failure initialized stays false, so the next init call tries again.
         Logger.error("MicroMsg.DownloadVoiceMgr", (new StringBuffer("DownloadVoiceMgr init faild:")).append(e.toString()).toString());
      }

   }

   public final void onEvent(int cmd, Object p1, Object p2) {
      switch(cmd) {
      case 266:
         // A login may be another account's: its name and pending files are read again.
         this.initialized = false;
         this.init();
         break;
      default:
         break;
      }
   }

   public final void startDownload() {
      if(!this.initialized) {
         this.init();
      }

      if(this.pendingFiles != null && this.pendingFiles.size() > 0) {
         // Stops the same head file from starting twice while its download runs.
         if(this.downloading && this.pendingFiles.firstElement().equals(this.currentFile)) {
            return;
         }

         String nFileName = (String)this.pendingFiles.firstElement();
         Logger.debug("MicroMsg.DownloadVoiceMgr", (new StringBuffer("startDownload : fileName = ")).append(nFileName).toString());
         VoiceDownloadScene nvds = new VoiceDownloadScene(nFileName);
         nvds.setCallback(new VoiceDownloaderCallback(this));
         this.currentFile = nFileName;
         // A false result lets the next added name start a download at once.
         this.downloading = nvds.doScene();
      } else {
         Logger.debug("MicroMsg.DownloadVoiceMgr", "startDownload : list.size() < = 0");
         this.downloading = false;
      }
   }

   static boolean isInitialized(VoiceDownloader downloader) {
      return downloader.initialized;
   }

   static Vector getPendingFiles(VoiceDownloader downloader) {
      return downloader.pendingFiles;
   }

   static String getDownloadPath(VoiceDownloader downloader) {
      return downloader.downloadPath;
   }

   static boolean isDownloading(VoiceDownloader downloader) {
      return downloader.downloading;
   }

}
