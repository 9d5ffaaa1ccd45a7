/*
 * Listener for a crash report upload. A finished upload is logged and posted as event 510 with the
 * received object, a failure is only logged, and opening does nothing.
 */
package unnamed;

final class CrashReportCallback extends ObjectListener {
    private CrashReportCallback(NetSceneCrashReport scene) {
    }

    public final void onOpen(Object obj) {
    }

    public final void onUpdate(Object obj) {
        Logger.info("NetSceneCrashReport", "crash report over. ");
        EventCenter.postEvent(510, obj);
    }

    public final void onClose(Object obj) {
        Logger.info("NetSceneCrashReport", "crash report error. ");
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CrashReportCallback(NetSceneCrashReport scene, byte unused) {
        this(scene);
    }
}
