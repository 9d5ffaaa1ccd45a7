/*
 * Builds and sends a command-36 request that adds the given names to a chatroom. It then holds the
 * per-status member lists that AddChatRoomMemberCallback fills through parseMemberList. The static
 * accessors give that callback access to the request and the chatroom name.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneAddChatRoomMember extends NetScene {
	private NetRequest request = null;
	private String chatRoomName = null;
	/**
	 * Filled by parseMemberList according to each item's status, 1 to 4.
	 */
	private Vector memberList = new Vector();
	private Vector pendingMembers = new Vector();
	private Vector rejectedMembers = new Vector();
	private Vector failedMembers = new Vector();

	/**
	 * 
	 * @param chatRoomName
	 *            聊天室名字
	 * @param memberList
	 *            要添加的新成员列表
	 */
	public NetSceneAddChatRoomMember(String chatRoomName, Vector memberList) {
		this.chatRoomName = chatRoomName;

		LinkedList dataList = new LinkedList();

		for (int i = 0; i < memberList.size(); ++i) {
			String name = (String) memberList.elementAt(i);

			// Each name is wrapped in a StringValue inside a PayloadEnvelope, in the caller's
			// order.
			StringValue addr = StringValue.create().setValue(name);
			PayloadEnvelope payload = PayloadEnvelope.create()
					.setPayload(addr);

			dataList.add(payload);
		}

		Endpoint bh = NetRequest.buildRequest(36);

		UploadVoiceRequest uvr = ((UploadVoiceRequest) UploadVoiceRequest
				.create().setBaseRequest(bh))
				.setDeviceInfo(StringValue.create().setValue(chatRoomName))
				.setType(dataList.size()).setDataList(dataList);

		this.request = new NetRequest();
		this.request.cmd = 36;
		this.request.body = uvr;
	}

	public final boolean doScene() {
		// A fresh callback is attached on every send.
		this.request.callback = new AddChatRoomMemberCallback(this);
		return PacketSender.getInstance().send(this.request);
	}

	public final Vector getMemberList() {
		return memberList;
	}

	public final Vector getPendingMembers() {
		return pendingMembers;
	}

	public final Vector getRejectedMembers() {
		return rejectedMembers;
	}

	public final Vector getFailedMembers() {
		return failedMembers;
	}

	static NetRequest getRequest(NetSceneAddChatRoomMember scene) {
		return scene.request;
	}

	// Sorts members by their non-zero status; returns true only if every status is 0
	static boolean parseMemberList(NetSceneAddChatRoomMember scene, LinkedList items) {
		boolean flag = true;
		Vector vector = null;

		for (int i = 0; i < items.size(); i++) {
			SessionRecord session = (SessionRecord) items.get(i);
			if (session.getVersion() != 0) {
				// Example: statuses 0, 2 and 7 leave the first item out, add the second to
				// pendingMembers and drop the third into a throwaway list; the result is false.
				switch (session.getVersion()) {
				case 1:
					vector = scene.memberList;
					break;
				case 2:
					vector = scene.pendingMembers;
					break;
				case 3:
					vector = scene.rejectedMembers;
					break;
				case 4:
					vector = scene.failedMembers;
					break;
				default:
					vector = new Vector();
					break;
				}

				// The stored value is the item's header source URL.
				vector.addElement(session.getHeader().getSourceUrl());
				flag = false;
			}
		}

		return flag;
	}

	static String getChatRoomName(NetSceneAddChatRoomMember scene) {
		return scene.chatRoomName;
	}

}
