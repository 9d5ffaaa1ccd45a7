/*
 * Turns a Throwable reported through a device listener into a crash report, then shows an error
 * dialog and exits. handleCrash reads the crash count from config key 157 on first use and stops
 * reporting once that count passes 10. It hands the recent log to a CrashReportTask thread, which
 * builds the report text and calls saveCrashReport to raise the stored total and send the report.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;
import com.tencent.mm.ui.util.LocaleStrings;

public final class CrashHandler {
   // 全静态。
   private static int crashCount = -1;

   public static void register() {
      Device.getInstance().addListener(new CrashListener());
   }

   public static void handleCrash(Throwable throwable) {
      throwable.printStackTrace();
      // A crashCount below 0 means the stored values have not been read yet in this run.
      if(crashCount < 0) {
         int lastVersion = ConfigStore.getInstance().getInt((short) 156);
         if(lastVersion == 0) {
            ConfigStore.getInstance().setInt((short) 156, 1090519808);
         } else if(lastVersion != 1090519808) {// 客户端版本变化时要重置一下数字
            Logger.debug("CrashMgr", "xxx switch client clear crash count ");
            ConfigStore.getInstance().setInt((short) 156, 1090519808);
            ConfigStore.getInstance().setInt((short) 157, 0);
         }
         crashCount = ConfigStore.getInstance().getInt((short) 157);
      }

      // Starting from a stored 0, crashes at counts 0 through 10 are reported, eleven in all. From
      // 11 on the method returns before the dialog and exit.
      if(crashCount > 10) {
         return; // 太多死了
      }

      crashCount++;
      // The recent log text opens the report built on the new thread.
      String report = Logger.readRecent(4096);
      Thread t = new Thread(new CrashReportTask(report, throwable));
      t.start();
      Logger.error("CrashMgr", "exception:" + throwable.toString());

      // 弹个框让用户知道程序死了，要重启一下
      Dialogs.show("", LocaleStrings.instance2.programError,
            "OK", null);

      WeChat.getInstance().exit();
   }

   static void resetCrashState() {
   }

   // CLDC only prints a trace (printStackTrace, done in handleCrash) and gives no way to read one,
   // so the report carries only what toString() tells.
   static String getStackTrace(Throwable throwable) {
      return "";
   }

   static int getCrashCount() {
      return crashCount;
   }

   static void saveCrashReport(String report) {
      // The stored total is raised here, separately from the in-memory count that handleCrash
      // checks.
      int total = ConfigStore.getInstance().getInt((short) 157);
      total++;
      ConfigStore.getInstance().setInt((short) 157, total);

      String username = "";
      if(AccountMgr.isLoggedIn()) {
         username = AccountMgr.account;
      }

      CrashReportData crashReportData = new CrashReportData();
      crashReportData.crashType = 0;
      crashReportData.uin = 1090519808;
      crashReportData.stackTrace = report;

      /* ***************************
      This is where the crash report is sent.
       ***************************/
      NetSceneCrashReport netSceneCrashReport = new NetSceneCrashReport();
      netSceneCrashReport.reportCrash(crashReportData);
   }
}
