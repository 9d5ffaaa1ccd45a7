/*
 * Sends a push-unregistration to the ashaunreg endpoint and arms a six-second timer beside it.
 * Whichever comes first, the PushUnRegCallback outcome or UnRegTimeoutTask firing, posts event
 * 442, cancels the timer and clears both fields through the static accessors. unRegPush is the
 * entry point, while doScene returns false.
 */
package unnamed;

import java.util.Timer;

public final class NetScenePushUnReg extends NetScene {

    private Timer timer;
    private UnRegTimeoutTask timeoutTask;
    private NetRequest request;
    private ObjectListener responseHandler;

    public NetScenePushUnReg() {
        this.request = null;
        this.responseHandler = null;
        this.timer = null;
        this.timeoutTask = null;
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    public final boolean unRegPush(String s) {
        // Voice-storage key 44 drops to 0 before anything is sent, so it stays 0 even if the
        // request fails. PushRegCallback sets it to 1.
        AccountPaths.getInstance().getVoiceStorage().setInt((short) 44, 0);
        Endpoint header;
        header = NetRequest.buildRequest(0);
        final StreamRequest streamRequest
                = (StreamRequest) StreamRequest.newInstance().setEndpoint(header);
        final StreamRequest streamRequest2 = streamRequest.setTitle(s);
        this.request = new NetRequest();
        this.request.body = streamRequest2;
        this.request.cmd = 0;
        this.request.uri = "/cgi-bin/micromsg-bin/ashaunreg";
        this.request.transport = 2;
        if (this.responseHandler == null) {
            this.responseHandler = new PushUnRegCallback(this);
        }
        this.request.callback = this.responseHandler;
        // Each call makes a new Timer and task, and the callback or the task later clears them.
        this.timer = new Timer();
        this.timeoutTask = new UnRegTimeoutTask(this, (byte) 0);
        this.timer.schedule(this.timeoutTask, 6000L);
        final boolean send;
        // A refused send posts event 442 at once, and the timer is left scheduled.
        if (send = PacketSender.getInstance().send(this.request)) {
            return send;
        }
        EventCenter.postEvent(442);
        return send;
    }

    static Timer getTimer(NetScenePushUnReg netScenePushUnReg) {
        return netScenePushUnReg.timer;
    }

    /**
     * Both setters ignore their second argument and always store null, so they can only clear the
     * fields.
     */
    static Timer setTimer(NetScenePushUnReg netScenePushUnReg, Timer timer) {
        return netScenePushUnReg.timer = null;
    }

    static UnRegTimeoutTask setTimeoutTask(NetScenePushUnReg netScenePushUnReg1,
                                           UnRegTimeoutTask unRegTimeoutTask) {
        return netScenePushUnReg1.timeoutTask = null;
    }
}
