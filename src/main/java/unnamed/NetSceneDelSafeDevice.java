/*
 * Sends a delete-safe-device request carrying a token and hands the reply to
 * DelSafeDeviceCallback. doScene does nothing and returns false, so delete is the real entry
 * point. The request goes by URI with transport 2 rather than by command id.
 */
package unnamed;

public final class NetSceneDelSafeDevice extends NetScene {
    public NetSceneDelSafeDevice() {
        super();
        header = null;
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    public final boolean delete(String token) {
        Endpoint header = NetRequest.buildRequest(0);
        TokenRequest msg = TokenRequest.newInstance();
        msg.setHeader(header);
        msg.setToken(token);
        // The request is kept in header because the callback reads the response payload from it.
        this.header = new NetRequest();
        this.header.body = msg;
        this.header.uri = "/cgi-bin/micromsg-bin/delsafedevice";
        this.header.transport = 2;
        this.header.callback = new DelSafeDeviceCallback(this);
        return PacketSender.getInstance().send(this.header);
    }

    /**
     * These three accessors all return the same inherited callback. They exist so the callback
     * class can reach it for success-failure, parse-error and cancel paths.
     */
    static ObjectListener callbackOf(NetSceneDelSafeDevice scene) {
        return scene.callback;
    }

    static ObjectListener callbackForError(NetSceneDelSafeDevice scene) {
        return scene.callback;
    }

    static ObjectListener callbackForCancel(NetSceneDelSafeDevice scene) {
        return scene.callback;
    }

    NetRequest header;
}
