/*
 * Ends each voice download by dropping the head of the pending list and starting the next one.
 * Success and error are handled alike, so a failed file is not retried.
 */
package unnamed;

final class VoiceDownloaderCallback extends ObjectListener {
   private final VoiceDownloader owner;

   VoiceDownloaderCallback(VoiceDownloader owner) {
      this.owner = owner;
   }

   public final void onUpdate(Object result) {
      Logger.info("MicroMsg.DownloadVoiceMgr", "download callback : onSuccess");
      // An empty list is left alone, and no new download starts.
      if(VoiceDownloader.getPendingFiles(this.owner).size() > 0) {
         VoiceDownloader.getPendingFiles(this.owner).removeElementAt(0);
         this.owner.startDownload();
      }

   }

   public final void onClose(Object result) {
      Logger.error("MicroMsg.DownloadVoiceMgr", "download callback : onError");
      if(VoiceDownloader.getPendingFiles(this.owner).size() > 0) {
         VoiceDownloader.getPendingFiles(this.owner).removeElementAt(0);
         this.owner.startDownload();
      }

   }
}
