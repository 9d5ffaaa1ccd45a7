/*
 * Sends an update-safe-device request by URI with transport 2 and passes the reply to
 * UpdateSafeDeviceCallback. doScene does nothing and returns false, so update is the method that
 * actually sends.
 */
package unnamed;

public final class NetSceneUpdateSafeDevice extends NetScene {
    public NetSceneUpdateSafeDevice() {
        super();
        header = null;
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    public final boolean update(String uuid, String description) {
        Endpoint header = NetRequest.buildRequest(0);
        UpdateSafeDeviceRequest msg = UpdateSafeDeviceRequest.create();
        msg.setHeader(header);
        // The uuid goes into the author field. The message's description field gets the platform
        // tag, and the caller's description goes into the title field.
        msg.setAuthor(uuid);
        msg.setDescription(AppUtils.getPlatformTag());
        msg.setTitle(description);
        // Kept in header for the callback, which reads the response payload from it.
        this.header = new NetRequest();
        this.header.body = msg;
        this.header.uri = "/cgi-bin/micromsg-bin/updatesafedevice";
        this.header.transport = 2;
        this.header.callback = new UpdateSafeDeviceCallback(this);
        return PacketSender.getInstance().send(this.header);
    }

    /**
     * All three accessors return the same inherited callback.
     */
    static ObjectListener callbackOf(NetSceneUpdateSafeDevice scene) {
        return scene.callback;
    }

    static ObjectListener callbackForError(NetSceneUpdateSafeDevice scene) {
        return scene.callback;
    }

    static ObjectListener callbackForCancel(NetSceneUpdateSafeDevice scene) {
        return scene.callback;
    }

    NetRequest header;
}
