/*
 * Runs a contact search for one keyword with cmd 34. SearchContactCallback parses the reply,
 * builds a UserProfile and stores it through setContactResult. Callers read it through
 * getContactResult, which returns null until a successful reply.
 */
package unnamed;

public final class NetSceneSearchContact extends NetScene {

    private NetRequest request;
    private String keyword;
    private ObjectListener responseHandler;
    private UserProfile contactResult;

    /**
     * Only the keyword is kept here, and the request is built on each doScene.
     */
    public NetSceneSearchContact(String keyword) {
        this.request = null;
        this.keyword = null;
        this.responseHandler = null;
        this.contactResult = null;
        this.keyword = keyword;
    }

    @Override
    public final boolean doScene() {
        final Endpoint header = NetRequest.buildRequest(0);
        SearchContactRequest searchContactRequest = (SearchContactRequest) SearchContactRequest.newInstance().setEndpoint(header);
        final String keyword = this.keyword;
        // The keyword is wrapped in a StringValue and sent in the request's address field.
        final StringValue address = StringValue.create().setValue(keyword);
        final SearchContactRequest searchContactRequest2 = searchContactRequest.setAddress(address);
        this.request = new NetRequest();
        this.request.body = searchContactRequest2;
        this.request.cmd = 34;
        // Created on the first doScene and reused by later ones.
        if (this.responseHandler == null) {
            this.responseHandler = new SearchContactCallback(this);
        }
        this.request.callback = this.responseHandler;
        return PacketSender.getInstance().send(this.request);
    }

    static NetRequest getRequest(NetSceneSearchContact netSceneSearchContact) {
        return netSceneSearchContact.request;
    }

    /**
     * Returns the value just assigned, so the caller can use it directly.
     */
    static UserProfile setContactResult(NetSceneSearchContact netSceneSearchContact1,
                                        UserProfile contactResult1) {
        return netSceneSearchContact1.contactResult = contactResult1;
    }

    static UserProfile getContactResult(NetSceneSearchContact netSceneSearchContact) {
        return netSceneSearchContact.contactResult;
    }
}
