/*
 * Handles the cmd 38 reply by dispatching messages instead of calling the scene's listener. It
 * parses the owner's payload as a FourPartMessage. A missing payload, a null parse or an exception
 * goes to reportFailure. A nonzero ret dispatches 303 or 308 with an ErrorInfo, following the same
 * searchType split. A transport close also reports failure, and onError does nothing.
 */
package unnamed;

final class NetSceneGetQQGroupCallback extends ObjectListener {
	private final NetSceneGetQQGroup owner;

	NetSceneGetQQGroupCallback(NetSceneGetQQGroup scene) {
		this.owner = scene;
	}

	/**
	 * The response version selects the result. Version 0 carries group data, dispatched as 302.
	 * Version 1 carries a friend list, dispatched as 307 together with groupId. Any other
	 * version returns without dispatching anything.
	 */
	public final void onUpdate(Object obj) {
		if (NetSceneGetQQGroup.getRequest(this.owner).payload == null) {
			Logger.error("MicroMsg.NetSceneGetQQGroup", "response is null(NetSceneSearchContact).");
			this.owner.reportFailure();
			return;
		}

		FourPartMessage parseFrom;
		byte[] payload = NetSceneGetQQGroup.getRequest(this.owner).payload;
		parseFrom = null;

		try {
			parseFrom = FourPartMessage.parseFrom(payload);
			// A null parse result is treated the same as a missing payload.
			if (parseFrom == null) {
				Logger.error("MicroMsg.NetSceneGetQQGroup", "Parse QQGroupResponse failed.");
				this.owner.reportFailure();
				return;
			}
			int ret = parseFrom.getHeader().getRet();
			if (ret != 0) {
				Logger.error("MicroMsg.NetSceneGetQQGroup", "onSuccess : ret != 0,ret=" + ret);
				// This uses the same 303/308 split as reportFailure, but the message also carries
				// category -1, the ret and the cmd.
				if (NetSceneGetQQGroup.getSearchType(this.owner) == 0) {
					new Message(303, new ErrorInfo(-1,
							ret,
							"",
							NetSceneGetQQGroup.getRequest(this.owner).cmd,
							null)).dispatch();
					return;
				}
				new Message(308, new ErrorInfo(-1,
						ret,
						"",
						NetSceneGetQQGroup.getRequest(this.owner).cmd,
						null)).dispatch();
				return;
			}

			Logger.info("MicroMsg.NetSceneGetQQGroup", "onSuccess : ret = 0");
			int version = parseFrom.getVersion();
			if (version == 0) {
				// A missing body or a code of 0 counts as no groups, and 303 is sent with null
				// data.
				if (parseFrom.getBody() == null || parseFrom.getBody().getCode() == 0) {
					Logger.error("MicroMsg.NetSceneGetQQGroup", "QQGroup num is 0 or get QQ Group failed. ");
					new Message(303, null).dispatch();
					return;
				}

				Logger.info("MicroMsg.NetSceneGetQQGroup", "Get QQGroup Success (NetScene)");
				new Message(302, parseFrom.getBody().getData()).dispatch();
				// The stored response bytes are dropped once the result has been dispatched.
				NetSceneGetQQGroup.getRequest(this.owner).payload = null;
				return;
			} else {
				if (version != 1) {
					return;
				}
			}

			// A version 1 reply without a footer is reported as 308.
			if (null == parseFrom.getFooter()) {
				Logger.error("MicroMsg.NetSceneGetQQGroup", " get QQ Friend failed. ");
				new Message(308).dispatch();
				return;
			}

			Logger.info("MicroMsg.NetSceneGetQQGroup", "Get QQFriend Success (NetScene)");
			for (NodeIterator list = parseFrom.getFooter().getList().iterator(); list.hasNext();) {
				UserProfile2 userProfile2 = (UserProfile2) list.next();
				new StringBuffer().append("QQNickName: ").append(userProfile2.getNote()).toString();
				Logger.reset();
				new StringBuffer().append("QQRemarkName: ").append(userProfile2.getTag()).toString();
				Logger.reset();
				new StringBuffer().append("UserName: ").append(userProfile2.getTitle()).toString();
				Logger.reset();
			}
			Object[] array = new Object[2];
			// array[0] holds groupId boxed as an Integer and array[1] the footer list.
			array[0] = new Integer(NetSceneGetQQGroup.getGroupId(this.owner));
			array[1] = parseFrom.getFooter().getList();
			new Message(307, array).dispatch();
			NetSceneGetQQGroup.getRequest(this.owner).payload = null;
			return;

		} catch (Exception e) {
			Logger.error("MicroMsg.NetSceneGetQQGroup", "Parse QQGroupResponse failed 2.");
			this.owner.reportFailure();
			return;
		}

	}

	public final void onClose(Object obj) {
		Logger.error("MicroMsg.NetSceneGetQQGroup", "onError");
		this.owner.reportFailure();
	}

	public final void onError(Object obj) {
	}
}
