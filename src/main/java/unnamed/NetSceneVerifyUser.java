/*
 * Sends a verify-user request under command 44 and hands the reply to VerifyUserCallback. The
 * constructor only prepares the data, and nothing is sent until doScene is called. The account is
 * wrapped as a NameMessage in a one-element list, and the scene number is placed in another
 * one-element list.
 */
package unnamed;

public final class NetSceneVerifyUser extends NetScene {
    public NetSceneVerifyUser(int opCode, String account, int scene, String verifyContent) {
        super();
        this.request = null;
        this.opCode = -1;
        this.userData = null;
        this.scene = null;
        this.verifyContent = null;
        NameMessage nameMessage = NameMessage.newBuilder().setName(account);
        LinkedList itemsByte = new LinkedList();
        itemsByte.add(nameMessage);
        Logger.debug("MM.NetSceneVerifyUser", new StringBuffer("verifyContent = ").append(verifyContent).toString());
        LinkedList extrasByte = new LinkedList();
        extrasByte.add(new Integer(scene));
        this.opCode = opCode;
        this.userData = itemsByte;
        this.scene = extrasByte;
        this.verifyContent = verifyContent;
    }

    public final boolean doScene() {
        Endpoint header = NetRequest.buildRequest(0);
        // Each list is sent together with its size as a count. Both lists hold exactly one
        // element, so both counts are 1: timestamp pairs with items and priority pairs with
        // extras.
        MessageRequest msg = ((MessageRequest) MessageRequest.create().setHeader(header)).setSessionId(opCode).setTimestamp(userData.size()).setItems(userData).setPriority(scene.size()).setExtras(scene).setText(verifyContent);
		this.request = new NetRequest();
        this.request.body = msg;
        this.request.cmd = 44;
        this.request.callback = new VerifyUserCallback(this);
        return PacketSender.getInstance().send(this.request);
    }

    /**
     * Gives VerifyUserCallback access to the sent request, which holds the response payload.
     */
    static NetRequest getRequest(NetSceneVerifyUser scene) {
        return scene.request;
    }

    private int opCode;
    private LinkedList userData;
    private LinkedList scene;
    private String verifyContent;
    private NetRequest request;
}
