/*
 * Requests a group list, or one group's friends, with cmd 38. searchType and groupId go into the
 * body, and the callback reads them back through the static accessors. reportFailure is shared by
 * every failure path that carries no server code.
 */
package unnamed;

public final class NetSceneGetQQGroup extends NetScene {
	private NetRequest request = null;
	private int searchType = -1;
	private int groupId = -1;

	/**
	 * searchType and groupId fill the request's count and limit fields; searchType (0 the group
	 * list, 1 a group's friends) also decides which failure message is sent.
	 */
	public NetSceneGetQQGroup(int searchType, int groupId) {
		this.searchType = searchType;
		this.groupId = groupId;
	}

	public final boolean doScene() {
		KeyedCountMessage body = ((KeyedCountMessage) KeyedCountMessage.newBuilder()
				.setHeader(NetRequest.buildRequest(0))).setCount(this.searchType).setLimit(this.groupId);
		this.request = new NetRequest();
		this.request.body = body;
		this.request.cmd = 38;
		// Each doScene attaches a new callback to a new request.
		this.request.callback = new NetSceneGetQQGroupCallback(this);
		return PacketSender.getInstance().send(this.request);
	}

	/**
	 * Any searchType other than 0 is reported as a friend-list failure, 308.
	 */
	public final void reportFailure() {
		if (this.searchType == 0) {
			new Message(303).dispatch();
		} else {
			new Message(308).dispatch();
		}
	}

	static NetRequest getRequest(NetSceneGetQQGroup netSceneGetQQGroup) {
		return netSceneGetQQGroup.request;
	}

	static int getGroupId(NetSceneGetQQGroup netSceneGetQQGroup) {
		return netSceneGetQQGroup.groupId;
	}

	static int getSearchType(NetSceneGetQQGroup netSceneGetQQGroup) {
		return netSceneGetQQGroup.searchType;
	}
}
