/*
 * Sends a get-profile request for one account name under command 118 and routes the reply to
 * GetProfileCallback. doScene returns false, so callers must use getProfile instead.
 */
package unnamed;

public final class NetSceneGetProfile extends NetScene {
	public NetSceneGetProfile() {
        super();
        header = null;
    }

    @Override
    public final boolean doScene() {
        return false;
    }

    public final boolean getProfile(String account) {
        Endpoint header = NetRequest.buildRequest(118);
        Notice msg = Notice.create();
        msg.setHeader(header);
        msg.setName(account);
        // Stored in header so that GetProfileCallback can read the response payload from the same
        // object.
        this.header = new NetRequest();
        this.header.body = msg;
        this.header.cmd = 118;
        this.header.callback = new GetProfileCallback(this);
        return PacketSender.getInstance().send(this.header);
    }

    /**
     * The three accessors all return the same inherited callback.
     */
    static ObjectListener callbackOf(NetSceneGetProfile scene) {
        return scene.callback;
    }

    static ObjectListener callbackForError(NetSceneGetProfile scene) {
        return scene.callback;
    }

    static ObjectListener callbackForCancel(NetSceneGetProfile scene) {
        return scene.callback;
    }

    NetRequest header;
}
