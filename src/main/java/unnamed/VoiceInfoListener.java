/*
 * Queues the file name of each added VoiceFileInfo for download, loading the downloader's state
 * first if needed, and starts the downloader when it is idle.
 */
package unnamed;

final class VoiceInfoListener extends Subscriber {
   private final VoiceDownloader owner;

   VoiceInfoListener(VoiceDownloader owner) {
      this.owner = owner;
   }

   public final void handle(Object event) {
      if(event instanceof VoiceFileInfo) {
         if(!VoiceDownloader.isInitialized(this.owner)) {
            this.owner.init();
         }

         VoiceFileInfo fileInfo = (VoiceFileInfo)event;
         // Skips entries that arrive before a list exists, such as while logged out, entries whose
         // getHuman() equals the stored string, and entries with status 99.
         if(VoiceDownloader.getPendingFiles(this.owner) != null && fileInfo.getHuman() != null) {
            if(!fileInfo.getHuman().equals(VoiceDownloader.getDownloadPath(this.owner)) && fileInfo.getStatus() != 99) {
               VoiceDownloader.getPendingFiles(this.owner).addElement(fileInfo.getFileName());
               Logger.debug("MicroMsg.DownloadVoiceMgr", (new StringBuffer("ON_STG_VOICEINFO_ADD:")).append(fileInfo.getFileName()).toString());
               if(!VoiceDownloader.isDownloading(this.owner)) {
                  this.owner.startDownload();
               }
            }
         }
      }

   }
}
