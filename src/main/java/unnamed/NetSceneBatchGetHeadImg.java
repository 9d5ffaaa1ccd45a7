/*
 * Builds and sends one batch avatar request (cmd 15) for every name in the caller's pending
 * Vector, and BatchGetHeadImgCallback handles the reply. That callback calls doScene again while
 * names remain pending.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneBatchGetHeadImg extends NetScene {
	private static final String TAG = "mm.business.NetSceneBatchGetHeadImg";
	private NetRequest request = null;
	private Vector pendingUsers;
	private boolean busy = false;

	public NetSceneBatchGetHeadImg(Vector pendingUsers){
		this.pendingUsers = pendingUsers;
	}
	public boolean doScene() {

		request = new NetRequest();
		LinkedList requset = new LinkedList();
		for(int i=0;i<pendingUsers.size();i++){
			String user = (String)pendingUsers.elementAt(i);
			// The name itself in a string wrapper: the reply and the callback go by names.
			StringValue md5 = StringValue.create().setValue(user);
			requset.add(md5);			
		}
		// Emptying the shared Vector marks these names as sent; names added later are picked up by
		// the next round.
		pendingUsers.removeAllElements();
		Logger.info(TAG, "requset userSize:" + requset.size());
		SearchRequest search = (SearchRequest) SearchRequest.newInstance()
		.setEndpoint(NetRequest.buildRequest(15));
		search.setFilters(requset);
		// The limit equals the number of names. For example, 3 pending names give 3 filters and a
		// limit of 3.
		search.setLimit(requset.size());		

		request.body = search;
		request.cmd = 15;
		request.callback = new BatchGetHeadImgCallback(this);

		return PacketSender.getInstance().send(request);
	}

	static NetRequest getRequest(NetSceneBatchGetHeadImg scene) {
		return scene.request;
	}

	static Vector getPendingUsers(NetSceneBatchGetHeadImg scene) {
		return scene.pendingUsers;
	}
}
