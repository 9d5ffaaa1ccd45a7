/*
 * Runs on its own thread to build the crash text from the recent log, the crash count, platform,
 * version, user and the Throwable's toString, then hands it to CrashHandler.saveCrashReport.
 */
package unnamed;

final class CrashReportTask implements Runnable {
   private final String extraInfo;
   private final Throwable throwable;

   CrashReportTask(String extraInfo, Throwable throwable) {
      this.extraInfo = extraInfo;
      this.throwable = throwable;
   }

   public final void run() {
      // A null log gives an empty first line.
      String uin = this.extraInfo == null?"":this.extraInfo;
      String stackTrack = CrashHandler.getStackTrace(this.throwable);
      String tmp = uin + "\n" + "***********crash report ***********" + "total =" + CrashHandler.getCrashCount();
      tmp = tmp + "\ndevice=" + AppUtils.getPlatform() + ",ver=0x" + Integer.toHexString(1090519808) + ",buildNum=" + "40";
      tmp = tmp + "\nuser=" + AccountMgr.account;
      tmp = tmp + "\nstack =   at " + this.throwable.toString() + "\n" + stackTrack;
      CrashHandler.saveCrashReport(tmp);
      // Reads the in-memory count, which handleCrash has already raised.
      Logger.debug("CrashMgr", (new StringBuffer("##### do crashReport crash finish count =")).append(CrashHandler.getCrashCount()).toString());
      CrashHandler.resetCrashState();
   }
}
