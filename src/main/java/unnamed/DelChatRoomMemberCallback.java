/*
 * Handles the reply to a remove-members request. It parses the stored reply bytes into a PageIndex
 * and checks its return code, then removes each returned name from the locally stored member list
 * of the scene's room and saves that list. Success posts event 423 and reports code 0. A failed
 * update, a bad reply or an exception posts event 422 and reports code -1, while a non-zero return
 * code reports that code without posting an event. Transport failures report -2, and errors pass
 * through unchanged.
 */
package unnamed;

import java.util.Vector;

final class DelChatRoomMemberCallback extends ObjectListener {
    private final DelChatRoomMemberScene scene;

    DelChatRoomMemberCallback(DelChatRoomMemberScene sc) {
        this.scene = sc;
    }

    public final void onUpdate(Object obj) {
        // The reply is read from the scene's request, not from obj.
        byte[] retBuf = DelChatRoomMemberScene.getRequest(this.scene).payload;
        PageIndex response = null;
        try {
            response = PageIndex.parseFrom(retBuf);
            if (response == null) {
                EventCenter.postEvent(422);
                this.scene.callback.onClose(new ErrorInfo(-1, -800000, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
            }
            // A non-zero code is passed on as the ErrorInfo's second field.
            int ret = response.getIndex().getRetCode();
            if (ret != 0) {
                Logger.error("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret != 0");
                this.scene.callback.onClose(new ErrorInfo(-1, ret, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
            } else {
                Logger.info("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret = 0");
                String chatRoomName = DelChatRoomMemberScene.getChatRoomName(this.scene);
                LinkedList members = response.getPages();
                ChatroomMemberStorage storage = AccountPaths.getInstance().getChatroomStorage();
                // A room missing from storage, or a null result from splitNames, counts as a
                // failed update and ends with event 422.
                ChatroomInfo chatroom = storage.getMemberByChatroomName(chatRoomName);
                boolean updated;
                if (chatroom == null) {
                    updated = false;
                } else {
                    Vector memberList = ChatroomMemberStorage.splitNames(chatroom.getMemberList());
                    if (memberList == null) {
                        updated = false;
                    } else {
                        // Drop every returned member from the stored member list.
                        for (int i = 0; i < members.size(); i++) {
                            // Each name comes from an entry's getNode() value; a name not in the
                            // stored list is skipped.
                            String member = ((PageEntry2) members.get(i)).getNode().getValue();
                            if (memberList.contains(member)) {
                                // removeElement removes one occurrence, so a name stored twice
                                // keeps one copy.
                                memberList.removeElement(member);
                            }
                        }
                        // The shortened list is joined back and written through setUsername before
                        // saving. For a stored A, B, C and a returned B, the saved list holds A
                        // and C.
                        chatroom.setUsername(ChatroomMemberStorage.joinNames(memberList));
                        // The outcome reported below is exactly saveMember's result.
                        updated = storage.saveMember(chatRoomName, chatroom);
                    }
                }
                if (updated) {
                    EventCenter.postEvent(423);
                    this.scene.callback.onUpdate(new ErrorInfo(0, 0, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
                } else {
                    Logger.error("MicroMsg.NetSceneAddChatRoomMember", "addChatroomMember fail");
                    EventCenter.postEvent(422);
                    this.scene.callback.onClose(new ErrorInfo(-1, 0, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
                }
            }
        } catch (Exception e) {
            // Any exception, a parse failure included, posts event 422 and reports code -1.
            e.printStackTrace();
            EventCenter.postEvent(422);
            this.scene.callback.onClose(new ErrorInfo(-1, 0, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
        }
    }

    public final void onClose(Object obj) {
        Logger.error("MicroMsg.NetSceneAddChatRoomMember", "onError");
        // Code -2 tells a transport failure apart from the -1 failures of a received reply.
        this.scene.callback.onClose(new ErrorInfo(-2, 0, "", DelChatRoomMemberScene.getRequest(this.scene).cmd, null));
    }

    public final void onError(Object obj) {
        this.scene.callback.onError(obj);
    }
}
