/*
 * Requests the friend list over the URI below with cmd 0 and transport 2. The body's id is set to
 * the scene type given to the constructor and its name is empty. The response is handled by
 * NetSceneGetMFriendCallback, which reads the payload stored on the request through getRequest.
 */
package unnamed;

public final class NetSceneGetMFriend extends NetScene {
	private NetRequest request = null;
	private ObjectListener netCallback = null;
	private int sceneType = 0;

	public NetSceneGetMFriend(int type) {
		this.sceneType = type;
	}

	public final boolean doScene() {
		OptionalRecord body = ((OptionalRecord) OptionalRecord.newBuilder().setHeader(NetRequest.buildRequest(0)))
				.setId(this.sceneType).setName("");
		this.request = new NetRequest();
		this.request.body = body;
		this.request.cmd = 0;
		this.request.uri = "/cgi-bin/micromsg-bin/getmfriend";
		this.request.transport = 2;
		// The callback is created once and reused by every later doScene on the same scene.
		if (this.netCallback == null) {
			this.netCallback = new NetSceneGetMFriendCallback(this);
		}
		this.request.callback = this.netCallback;
		return PacketSender.getInstance().send(this.request);
	}

	/**
	 * Static accessor through which the callback reaches the request's payload and cmd.
	 */
	static NetRequest getRequest(NetSceneGetMFriend netSceneGetMFriend) {
		return netSceneGetMFriend.request;
	}
}
