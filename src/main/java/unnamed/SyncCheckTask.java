package unnamed;

/**
 * Runs a sync-check scene. Posted by the long connector while
 * the long connection is established.
 */
final class SyncCheckTask implements Runnable
{
    /**
     * Posted only after four minutes without a send or sync check.
     */
    public final void run()
    {
        NetSceneSyncCheck scene = new NetSceneSyncCheck();
        scene.doScene();
    }
}
