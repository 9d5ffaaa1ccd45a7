/*
 * Handles the reply to a create-room request. It parses the reply bytes kept on the scene's
 * request into a ContactBundle, checks the returned code, then sorts member statuses, stores the
 * members under the getTags() value and writes a system message, in that order. A step that fails,
 * or any exception, reports an ErrorInfo with code -1 to the scene's callback. Only when all three
 * steps succeed is code 0 reported, carrying the getTags() value. A transport failure reports code
 * -2, and errors are passed through unchanged.
 */
package unnamed;

final class CreateChatRoomCallback extends ObjectListener {
    private final CreateChatRoomScene scene;

    CreateChatRoomCallback(CreateChatRoomScene sc) {
        this.scene = sc;
    }

    public final void onUpdate(Object obj) {
        // The reply is read from the request the scene sent, not from obj.
        byte[] retBuf = CreateChatRoomScene.getRequest(this.scene).payload;
        ContactBundle response = null;
        try {
            response = ContactBundle.parseFrom(retBuf);
            // The status code comes from getProfile().getIndex(); a non-zero value is passed on as
            // the ErrorInfo's second field.
            int ret = response.getProfile().getIndex();
            if (ret != 0) {
                Logger.error("MicroMsg.NetSceneCreateChatRoom", "onSuccess : ret != 0");
                this.scene.callback.onClose(new ErrorInfo(-1, ret, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
            } else {
                Logger.info("MicroMsg.NetSceneCreateChatRoom", "onSuccess : ret = 0");
                // dealWithMemberRespList returns false when any entry has a non-zero status, so
                // one such member fails the whole creation before anything is stored.
                if (!CreateChatRoomScene.dealWithMemberRespList(this.scene, response.getEntries())) {
                    Logger.error("MicroMsg.NetSceneCreateChatRoom", "dealWithMemberRespList : status not support!");
                    this.scene.callback.onClose(new ErrorInfo(-1, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
                } else if (!AccountPaths.getInstance().getChatroomStorage().addMembers(response.getTags().getValue(), response.getEntries())) {
                    Logger.error("MicroMsg.NetSceneCreateChatRoom", "createChatroom : fail");
                    this.scene.callback.onClose(new ErrorInfo(-1, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
                } else if (CreateChatRoomScene.insertSystemMsg(this.scene, response)) {
                    // The ErrorInfo's last field carries the getTags() value, the same key used
                    // for storage and as the message talker.
                    this.scene.callback.onUpdate(new ErrorInfo(0, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, response.getTags().getValue()));
                } else {
                    Logger.error("MicroMsg.NetSceneCreateChatRoom", "insertSystemMsg : fail");
                    this.scene.callback.onClose(new ErrorInfo(-1, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
                }
            }
        } catch (Exception e) {
            // This also catches parse failures and any null met along the getter chains.
            e.printStackTrace();
            this.scene.callback.onClose(new ErrorInfo(-1, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
        }
    }

    public final void onClose(Object obj) {
        Logger.error("MicroMsg.NetSceneCreateChatRoom", "onError");
        // Code -2 tells a transport failure apart from the -1 failures of a received reply.
        this.scene.callback.onClose(new ErrorInfo(-2, 0, "", CreateChatRoomScene.getRequest(this.scene).cmd, null));
    }

    public final void onError(Object obj) {
        this.scene.callback.onError(obj);
    }
}
