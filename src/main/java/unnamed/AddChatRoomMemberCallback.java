/*
 * Handles the reply to an add-chatroom-member request sent by NetSceneAddChatRoomMember. onUpdate
 * parses the owner's request payload and checks the server ret. It then has the owner sort member
 * statuses, stores the members in the chatroom storage and reports to the owner's callback.
 * Success goes to onUpdate with code 0. Response failures go to onClose with -1, a connection
 * close goes there with -2, and errors are forwarded unchanged.
 */
package unnamed;

final class AddChatRoomMemberCallback extends ObjectListener {
	private final NetSceneAddChatRoomMember owner;

	AddChatRoomMemberCallback(NetSceneAddChatRoomMember scene) {
		this.owner = scene;
	}

	public final void onUpdate(Object pObj) {
		byte[] resp = NetSceneAddChatRoomMember.getRequest(owner).payload;

		UploadVoiceResponse uvresp = null;

		try {
			uvresp = UploadVoiceResponse.parseFrom(resp);
			int ret = uvresp.getBaseResponse().getRet();
			
			if (ret == 0) {
				Logger.info("MicroMsg.NetSceneAddChatRoomMember",
						"onSuccess : ret = 0");

				// Any item with a non-zero status makes this false, so even a partly accepted list
				// is reported as a failure with ret 0.
				boolean flag = NetSceneAddChatRoomMember.parseMemberList(
						owner, uvresp.getItems());
				if (!flag) {
					Logger.error("MicroMsg.NetSceneAddChatRoomMember",
							"dealWithMemberRespList : status not support!");
					owner
							.callback.onClose(new ErrorInfo(-1,
									0, "",
									NetSceneAddChatRoomMember
											.getRequest(owner).cmd, null));

				} else {
					flag = AccountPaths.getInstance().getChatroomStorage().addMembers(
							NetSceneAddChatRoomMember.getChatRoomName(owner), uvresp.getItems());
					// Success is only reported once the storage accepts the items.
					if (flag) {
						owner.callback.onUpdate(new ErrorInfo(0, 0,
								"",
								NetSceneAddChatRoomMember.getRequest(owner).cmd,
								null));
					}else {
						Logger.error("MicroMsg.NetSceneAddChatRoomMember",
								"addChatroomMember fail");
						owner.callback.onClose(new ErrorInfo(-1,
										0, "",
										NetSceneAddChatRoomMember.getRequest(owner).cmd,
										null));
					}
				}
			} else {
				Logger.error("MicroMsg.NetSceneAddChatRoomMember",
						"onSuccess : ret != 0");
				// A non-zero server ret is forwarded as the second ErrorInfo field.
				owner.callback.onClose(new ErrorInfo(-1,
								ret, "",
								NetSceneAddChatRoomMember.getRequest(owner).cmd,
								null));
			}
		} catch (Exception localException) {
			// Parse or handler exceptions are printed and reported as a -1 failure.
			localException.printStackTrace();
			owner.callback.onClose(new ErrorInfo(-1,
							0, "",
							NetSceneAddChatRoomMember.getRequest(owner).cmd,
							null));
		}
	}

	public final void onClose(Object pObj) {
		Logger.error("MicroMsg.NetSceneAddChatRoomMember",
				"onError");
		owner.callback.onClose(new ErrorInfo(-2,
						0, "",
						NetSceneAddChatRoomMember.getRequest(owner).cmd,
						null));
	}

	public final void onError(Object pObj) {
		owner.callback.onError(pObj);
	}
}
