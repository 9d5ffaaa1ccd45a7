/*
 * The constructor builds the whole cmd 33 request, with label set to oldName, name to id, count to
 * type and value to newName. doScene only attaches a callback and sends.
 */
package unnamed;

public final class NetSceneGetUserName extends NetScene {
    private NetRequest request;

    public NetSceneGetUserName(int type, String id, String oldName, String newName) {
        this.request = null;
        LabeledMessage body = ((LabeledMessage) LabeledMessage.newBuilder().setHeader(NetRequest.buildRequest(33)))
                .setLabel(oldName).setName(id).setCount(type).setValue(newName);
        this.request = new NetRequest();
        this.request.body = body;
        this.request.cmd = 33;
    }

    public final boolean doScene() {
        // The callback is set at send time, so each doScene has a new listener.
        this.request.callback = new NetSceneGetUserNameCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(NetSceneGetUserName netSceneGetUserName) {
        return netSceneGetUserName.request;
    }
}
