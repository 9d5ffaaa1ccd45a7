/*
 * Sends one crash report per instance. It checks the data, derives a checksum and a URL from uin
 * and the trace length, then compresses the trace and encrypts it with the checksum as key. It
 * posts the result through NetTask with CrashReportCallback as the listener.
 */
package unnamed;

public final class NetSceneCrashReport {
    private static final String TAG = "NetSceneCrashReport";
    private NetTask reporter = null;
    private static int reportCount = 0;
    
    public final void reportCrash(CrashReportData data)
    {
        if (data == null || data.stackTrace == null || data.stackTrace.length() <= 0)
        {
            Logger.error(TAG, " cannot report crash with invalid args.");
            return;
        }
        // reporter is private and set only below, so after the first send every later call on this
        // instance returns here.
        if (reporter != null)
        {
            Logger.error(TAG, " report crash already.");
            return;
        }

        // The checksum covers a fixed prefix, uin and the trace length. For example, uin 42 and a
        // 1000-character trace append "421000" to the prefix.
        String tohash = new StringBuffer("weixin#$()").append(data.uin).append(data.stackTrace.length()).toString();
        String hash = AppUtils.toLowerCase(Md5Util.md5(tohash));
        String version = AppUtils.toHexDump(AppUtils.intToBytes(data.uin));
        String url = new StringBuffer("/cgi-bin/stackreport?version=").append(version).append("&filelength=").append(data.stackTrace.length()).append("&sum="+hash).append("&reporttype=0").toString();
        
        Logger.debug("NetSceneCrashReport", "prepare to report crash ....");

        byte[] data2 = data.stackTrace.getBytes();
        byte[] key = hash.getBytes();
        ByteValue out = null;
        byte[] tmp = ByteUtils.compress(data2);
        
        if (tmp == null)
        {
            out = null;
        }
        else
        {
            out = new ByteValue();
            ByteUtils.encrypt(out, tmp, key);
            
            if (out.data == null)
            {
                out = null;
                Logger.debug("NetSceneCrashReport", "crash data : des encrypt failed");
            }
        }
        
        // A failed compress or encrypt leaves a null body, and the request is still sent.
        byte[] body = out == null?null:out.data;
        
        reporter = NetTask.getInstance();
        reporter.setListener(new CrashReportCallback(this, (byte) 0));
        String serverAddr = null;
        // The server address is passed only when a proxy is needed; otherwise it is null.
        if (AppUtils.needProxy())
        {
            serverAddr = NetTask.getServerAddress();
        }
        reporter.sendCmdUri(body, "short.messenger.example", url, serverAddr, 0);
        Logger.info(TAG, "wait crash report response.... ");
    }
}
