/*
 * Sends a push-registration token to the ashareg endpoint, at most once per five-minute window
 * measured from the time stored under ConfigStore key 211. regPush is the entry point, while
 * doScene does nothing and returns false. PushRegCallback reads the reply through getRequest.
 */
package unnamed;

public final class NetScenePushReg extends NetScene {

    private NetRequest request;
    private ObjectListener responseHandler;

    public NetScenePushReg() {
        this.request = null;
        this.responseHandler = null;
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    public final boolean regPush(String s) {
        // at most one registration every five minutes
        final long n = (System.currentTimeMillis()
                - ConfigStore.getInstance().getLong((short) 211) - 300000L > 0L) ? 1 : 0;
        if (n == 0) {
            Logger.debug("NetScenePushReg", "it not the time to push reg");
            return false;
        }
        Logger.reset();
        Endpoint header;
        header = NetRequest.buildRequest(0);
        final ChannelRequest channelRequest
                = ((ChannelRequest) ChannelRequest.newInstance().setEndpoint(header)).setToken(s);
        this.request = new NetRequest();
        this.request.body = channelRequest;
        this.request.cmd = 0;
        this.request.uri = "/cgi-bin/micromsg-bin/ashareg";
        this.request.transport = 2;
        if (this.responseHandler == null) {
            this.responseHandler = new PushRegCallback(this);
        }
        this.request.callback = this.responseHandler;
        // The stamp is written before sending, so a failed send still blocks the next attempt for
        // five minutes.
        ConfigStore.getInstance().setLong((short) 211, System.currentTimeMillis());
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(NetScenePushReg netScenePushReg) {
        return netScenePushReg.request;
    }
}
