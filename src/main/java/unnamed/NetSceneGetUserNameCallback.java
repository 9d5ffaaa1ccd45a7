/*
 * Handles the cmd 33 reply. It parses the owner's payload as a NamedMessage. A nonzero ret closes
 * with category -1 and the ret. Success calls onUpdate with an ErrorInfo of codes 0 and 0 whose
 * last field carries the parsed message. A transport close reports category -2 and code 0.
 */
package unnamed;

final class NetSceneGetUserNameCallback extends ObjectListener {
    private final NetSceneGetUserName owner;

    NetSceneGetUserNameCallback(NetSceneGetUserName scene) {
        this.owner = scene;
    }

    public final void onUpdate(Object obj) {
        NamedMessage parseFrom;
        byte[] payload = NetSceneGetUserName.getRequest(this.owner).payload;
        parseFrom = null;
        try {
            parseFrom = NamedMessage.parseFrom(payload);
            int ret = parseFrom.getHeader().getRet();
            if (ret != 0) {
                this.owner.callback.onClose(new ErrorInfo(-1,
                        ret,
                        "",
                        NetSceneGetUserName.getRequest(this.owner).cmd,
                        null));
                Logger.error("MicroMsg.NetSceneGetUserName", "onSuccess : ret != 0");
                return;
            }
            parseFrom.getName();
            parseFrom.getValue();
            // The listener has to read the result from the ErrorInfo's last argument.
            this.owner.callback.onUpdate(new ErrorInfo(0,
                    0,
                    "",
                    NetSceneGetUserName.getRequest(this.owner).cmd,
                    parseFrom));
            Logger.info("MicroMsg.NetSceneGetUserName", "onSuccess : ret = 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onClose(Object obj) {
        this.owner.callback.onClose(new ErrorInfo(-2,
                0,
                "",
                NetSceneGetUserName.getRequest(this.owner).cmd,
                null));
        Logger.error("MicroMsg.NetSceneGetUserName", "onError");
    }

    public final void onError(Object obj) {
        this.owner.callback.onError(obj);
    }
}
