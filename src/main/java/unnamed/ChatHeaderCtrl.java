/*
 * Fills an inherited profile view for one contact: copies its name, text form and mobile into a
 * new FieldSpec, adds a name cell and, for a non-empty remark, a text block, then chooses a build
 * step from the contact's friend and chatroom status.
 */
package unnamed;

public final class ChatHeaderCtrl extends ProfileBaseView {

	public ChatHeaderCtrl(UserProfile contact, boolean isOwner) {
		this(contact, isOwner, "");
	}

	public ChatHeaderCtrl(UserProfile contact, boolean isOwner, String remarkText) {
		// A null contact returns early, leaving the fields unset and no children added.
		if(contact == null) return;
		super.contact = contact;
		super.isOwner = isOwner;
		super.remarkText = remarkText;
		profileInfo = new FieldSpec();
		profileInfo.setName(super.contact.getUserName());
		profileInfo.setPath(super.contact.toText());
		super.profileInfo.setKey(super.contact.getMobile());

		viewType = 11;
		
		nameView = new ContactCell(super.contact);
		addChild(nameView);
		if((super.remarkText != null) && (!super.remarkText.equals("")))
		{
			super.infoView = new TextBlock(super.remarkText);
			addChild(super.infoView);
		}
		buildProfileInfo();
		if(ContactManager.isFriend(super.contact)) {
			if(ContactManager.isChatroom(super.contact))
				buildStrangerView();
			else
				buildFriendView();
		} else {
			buildBlacklistView();
		}
	}
}
