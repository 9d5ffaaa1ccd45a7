/*
 * Sends a list of invite entries in one batch with cmd 41. The list given to the constructor is
 * kept by reference and only read in doScene, so changes made to it before then are sent.
 * SendInviteMailCallback handles the reply.
 */
package unnamed;

public final class NetSceneSendInviteMail extends NetScene {

    private NetRequest request;
    private ObjectListener responseHandler;
    private LinkedList inviteInfo;

    public NetSceneSendInviteMail(LinkedList linkedList2) {
        this.request = null;
        this.responseHandler = null;
        inviteInfo = linkedList2;
    }

    @Override
    public final boolean doScene() {
        final Endpoint header = NetRequest.buildRequest(0);
        final PackedBatch packedBatch = (PackedBatch) PackedBatch.create().setHeader(header);
        // The version field holds the entry count, so an empty list sends version 0 with no
        // values.
        final int version = inviteInfo.size();
        final PackedBatch packedBatch2 = packedBatch.setVersion(version);
        final LinkedList values = inviteInfo;
        final PackedBatch packedBatch3 = packedBatch2.setValues(values);
        this.request = new NetRequest();
        this.request.body = packedBatch3;
        this.request.cmd = 41;
        // Created on the first doScene and reused by later ones.
        if (this.responseHandler == null) {
            this.responseHandler = new SendInviteMailCallback(this);
        }
        this.request.callback = this.responseHandler;
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(NetSceneSendInviteMail netSceneSendInviteMail) {
        return netSceneSendInviteMail.request;
    }
}
