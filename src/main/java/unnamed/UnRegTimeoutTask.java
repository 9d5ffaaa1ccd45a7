/*
 * Runs six seconds after NetScenePushUnReg.unRegPush unless a reply has already cancelled the
 * timer. It posts event 442 and clears the scene's timer and task.
 */
package unnamed;

import java.util.TimerTask;

final class UnRegTimeoutTask extends TimerTask {

    private final NetScenePushUnReg outer;

    private UnRegTimeoutTask(NetScenePushUnReg unReg) {
        super();
        this.outer = unReg;
    }

    @Override
    public final void run() {
        Logger.error("NetScenePushUnReg", "on unreg push timeout");
        EventCenter.postEvent(442);
        // Cancelling from inside the task stops the timer thread. Clearing the fields lets a late
        // PushUnRegCallback skip its own cleanup.
        if (this.outer.getTimer(outer) != null) {
            this.outer.getTimer(outer).cancel();
            this.outer.setTimer(outer, null);
            outer.setTimeoutTask(outer, null);
        }
    }

    /* synthetic */ UnRegTimeoutTask(NetScenePushUnReg netScenePushUnReg1, byte b) {
        // NetScenePushUnReg uses this constructor because the one-argument constructor is private,
        // and the byte value is ignored.
        this(netScenePushUnReg1);
    }
}
