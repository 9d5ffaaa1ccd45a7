package unnamed;

/**
 * Sends a report with code 3; posted periodically while the long connection is unavailable.
 */
final class ReportTask implements Runnable
{

    ReportTask()
    {
    }

    /**
     * Runs at most once a minute while the long connection is marked unavailable.
     */
    public final void run()
    {
        MMCore.getInstance().getSyncMgr().doSync(3);
    }
}
