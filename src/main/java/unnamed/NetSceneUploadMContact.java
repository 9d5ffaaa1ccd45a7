/*
 * Uploads a list of contact records in one request. doScene logs each record's text, then builds
 * an UploadMContactRequest with a fresh endpoint header, stored account strings 0 and 4, the list
 * and its size. It sends this over transport 2 to a fixed CGI path. getRequest exposes the request
 * so the callback can read the reply.
 */
package unnamed;

public final class NetSceneUploadMContact extends NetScene {
    private NetRequest request;
    private ObjectListener requestCallback;
    private LinkedList contactList;

    public NetSceneUploadMContact(LinkedList linkedlist) {
        this.request = null;
        this.requestCallback = null;
        this.contactList = linkedlist;
    }

    public final boolean doScene() {
        Logger.debug("MicroMsg.NetSceneUploadMContact", new StringBuffer(
                "mMContactList.size() = ").append(this.contactList.size())
                .toString());

        for (int i = 0; i < this.contactList.size(); ++i) {
            StringBuffer telLine = new StringBuffer("tel");
            telLine.append(i).append(": = ");
            telLine.append(((TitleMessage) this.contactList.get(i)).getText()).toString();
            Logger.reset();
        }

        Endpoint header = NetRequest.buildRequest(0);
        UserSettings settings = AccountPaths.getInstance().getVoiceStorage();
        UploadMContactRequest body = ((UploadMContactRequest) UploadMContactRequest.create().setHeader(header))
                .setName(settings.getString((short) 0))
                .setLabel(settings.getString((short) 4))
                .activate(1)
                .setRecords(this.contactList)
                .setPriority(this.contactList.size());
        this.request = new NetRequest();
        this.request.body = body;
        this.request.cmd = 0;
        this.request.uri = "/cgi-bin/micromsg-bin/uploadmcontact";
        this.request.transport = 2;
        // The callback is created once and reused if doScene runs again on the same scene.
        if (this.requestCallback == null) {
            this.requestCallback = new UploadMContactCallback(this);
        }

        this.request.callback = this.requestCallback;
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(NetSceneUploadMContact scene) {
        return scene.request;
    }
}
