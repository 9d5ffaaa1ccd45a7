/*
 * Finishes a NetScenePushUnReg request. Each of the three outcomes posts event 442 and, if the
 * timer is still set, cancels it and clears the timer and task fields. Success is not passed on to
 * the scene's callback, while close and error are.
 */
package unnamed;

final class PushUnRegCallback extends ObjectListener {

    private final NetScenePushUnReg outer;

    PushUnRegCallback(NetScenePushUnReg netScenePushUnReg2) {
        super();
        outer = netScenePushUnReg2;
    }

    public final void onUpdate(Object obj) {
        Logger.debug("NetScenePushUnReg", "Push unreg Success!");
        EventCenter.postEvent(442);
        // The null check skips the cleanup when UnRegTimeoutTask has already fired and cleared the
        // fields.
        if (outer.getTimer(outer) != null) {
            outer.getTimer(outer).cancel();
            outer.setTimer(outer, null);
            outer.setTimeoutTask(outer, null);
        }
    }

    public final void onClose(Object o) {
        Logger.error("NetScenePushUnReg", "onError");
        if (outer.getTimer(outer) != null) {
            outer.getTimer(outer).cancel();
            outer.setTimer(outer, null);
            outer.setTimeoutTask(outer, null);
        }
        EventCenter.postEvent(442);
        outer.callback.onClose(o);
    }

    public final void onError(Object o) {
        if (outer.getTimer(outer) != null) {
            outer.getTimer(outer).cancel();
            outer.setTimer(outer, null);
            outer.setTimeoutTask(outer, null);
        }
        EventCenter.postEvent(442);
        outer.callback.onError(o);
    }

}
