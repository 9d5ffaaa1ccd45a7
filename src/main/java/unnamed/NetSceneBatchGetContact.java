/*
 * Fetches contacts in one command-71 request and merges each returned entry into local storage.
 * getContacts decodes the usernames and sends the request with a BatchGetContactCallback attached;
 * that callback calls doCmd once per entry. When an entry has members, doCmd writes the chatroom
 * member list to chatroom storage. It then updates or creates the entry's own profile in the
 * contact storage.
 */
package unnamed;

import java.util.Date;

/**
 * 批量获取好友信息
 *
 */
public final class NetSceneBatchGetContact extends NetScene {
	private NetRequest request = null;
	private ObjectListener callback2 = null;
	
	public static boolean getContacts(LinkedList usernames) {
		LinkedList keys = new LinkedList();

		for (int i = 0; i < usernames.size(); i++) {
			// Each username is decoded with AppUtils.decodeString before it becomes a key.
			keys.add(AppUtils.decodeString((String) usernames.get(i)));
		}

		NetSceneBatchGetContact scene = new NetSceneBatchGetContact();

		Logger.info("MicroMsg.NetSceneBatchGetContact", "doscene in");

		Endpoint baseRequest = NetRequest.buildRequest(0);

		ListRequest qr = ((ListRequest) ListRequest.create()
				.setHeader(baseRequest)).setItems(keys).setId(keys.size());

		scene.request = new NetRequest();

		scene.request.body = qr;
		scene.request.cmd = 71;

		if (scene.callback2 == null)
			scene.callback2 = new BatchGetContactCallback(scene);

		scene.request.callback = scene.callback2;

		return PacketSender.getInstance().send(scene.request);
	}

	public final boolean doScene() {
		// Sending happens only through getContacts; this always reports false.
		return false;
	}

	public static void doCmd(SerializedMessage contact, ContactStorage table) {
		Logger.debug("MicroMsg.NetSceneBatchGetContact",
				("GetContact doCmd modContant:" + contact.getPrimary()
						.getValue()));

		// A positive weight marks an entry whose items are member pairs of username and nickname.
		if (contact.getWeight() > 0) {
			LinkedList members = contact.getItems();

			// Member usernames are joined with commas, e.g. members a and b give "a,b".
			String ch_members = "";
			for (int i = 0; i < members.size(); i++) {
				if (i != 0) {
					ch_members += ",";
				}

				SegmentPair member = (SegmentPair) members.get(i);
				UserProfile contactx = table.getContact(
						member.getFirst().getValue());
				// Members with no stored profile get a blank one before their names are set.
				if (null == contactx) {
					contactx = UserProfile.newBuilder().setType(0)
							.setTitle("").setSubtitle("")
							.setIconUrl("").setLinkUrl("")
							.setCount(0).build();
				}

				contactx.setUserName(member.getFirst().getValue());
				contactx.setNickName(member.getSecond().getValue());
				contactx.setTypeBitThree();
				contactx.setTypeBitThree();
				contactx.getUserName();
				table.replaceContact(contactx);

				ch_members += member.getFirst().getValue();
			}

			ChatroomInfo chatroomInfo = AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(contact.getPrimary().getValue());
			// A new chatroom record gets id 0 and the current time; an existing one only has its
			// member string replaced.
			if (null == chatroomInfo) {
				chatroomInfo = ChatroomInfo.newBuilder().setId(0)
						.setChatroomName(contact.getPrimary().getValue())
						.setUsername(ch_members)
						.setAddTime(new Date().getTime()).build();
			} else {
				chatroomInfo.setUsername(ch_members);
			}

			AccountPaths.getInstance().getChatroomStorage().saveMember(contact.getPrimary().getValue(), chatroomInfo);
		}

		// The entry itself is then stored as a contact, whether or not it had members.
		UserProfile contactx = table.getContact(contact.getPrimary().getValue());

		if (null == contactx) {
			contactx = UserProfile.newBuilder().setType(0)
					.setTitle("").setSubtitle("")
					.setIconUrl("").setLinkUrl("")
					.setCount(0).build();
			contactx.setUserName(contact.getPrimary().getValue());
		}
		
		// The type keeps only bits set in both flags and mode, e.g. 7 & 3 gives 3.
		contactx.setType(contact.getFlags() & contact.getMode());

		String alias = contact.getSecondary().getValue();
		contactx.setNickName((null != alias) && (alias.length() > 0) ? alias
				: contact.getSecondary().getValue());
		contactx.setPyInitial(contact.getTertiary().getValue());
		contactx.setQuanPin(contact.getQuaternary().getValue());
		contactx.setSex(contact.getCount());

		contactx.setIndustry(contact.getQuery());

		contactx.setConRemark(contact.getExtra().getValue());
		contactx.setConRemarkPYFull(contact.getMeta().getValue());
		contactx.setConRemarkPYShort(contact.getDetail().getValue());

		contactx.setConType(contact.getLevel());
		contactx.setDomainList(contact.getFooter().getValue());
		contactx.setChatroomNotify(contact.getRank());

		// Depth only overrides the age level when positive, and each null string below leaves the
		// stored value as it was.
		if (contact.getDepth() > 0) {
			contactx.setAgeLevel(contact.getDepth());
		}

		String signature = contact.getLabel();
		if (signature != null) {
			contactx.setSignature(signature);
		}

		String smallUrl = contact.getSubtitle();
		if (smallUrl != null) {
			contactx.setHeadUrl(smallUrl);
		}

		String largeUrl = contact.getTitle();
		if (largeUrl != null) {
			contactx.setImageUrl(largeUrl);
		}

		String cover = contact.getToken();
		if (cover != null) {
			contactx.setCoverUrl(cover);
		}

		if (contact.getRegion() != null) {
			Logger.reset();
			contactx.setLocation(contact.getRegion());
		}

		if (contact.getOwner() != null) {
			contactx.setBirthday(contact.getOwner());
		}

		String hometown = contact.getPath();
		if(null != hometown){
			contactx.setHometown(hometown);
		}
		
		Logger.debug("MicroMsg.NetSceneBatchGetContact",
				("doCmd modContact imgFlag:" + contact.getStatus()));

		// Status 2 also deletes the stored user image; any status other than 2, 3 or 4 leaves the
		// image flag untouched.
		switch (contact.getStatus()) {
		case 2:
			AccountPaths.getInstance().getContactStorage().deleteUserImg(contact
							.getPrimary().getValue());
			contactx.setImgFlag(3);
			break;
		case 3:
			contactx.setImgFlag(3);
			break;
		case 4:
			contactx.setImgFlag(4);
			break;
		}

		contactx.getUserName();
		// The merged profile replaces whatever the storage held for this username.
		table.replaceContact(contactx);
	}

	static NetRequest getRequest(NetSceneBatchGetContact scene) {
		return scene.request;
	}
}
