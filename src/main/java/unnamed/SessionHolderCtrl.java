/*
 * Builds a profile view from an array whose element 0 is an Integer state and element 1 a
 * UserProfile2 entry; a null entry leaves the view empty. Entry fields are copied into a
 * FieldSpec. The entry's level then picks the children: a header item with message view (0), or a
 * ContactCell with friend view (2) or blacklist view (1).
 */
package unnamed;

public final class SessionHolderCtrl extends ProfileBaseView {
	private UserProfile2 entry;

	public SessionHolderCtrl(Object[] objs) {
		entry = (UserProfile2) objs[1];
		if(entry == null) return;
		super.contact = ContactManager.getContact(entry.getTitle());
		super.profileInfo = new FieldSpec();
		profileInfo.setState(((Integer) objs[0]).intValue());
		// The kind is stored as an unsigned decimal string, which level 0 passes to the header
		// item as its user name.
		profileInfo.setMimeType(Long.toString(AppUtils.unsignedInt(entry.getKind())));
		
		if(entry.getLevel() != 0)
			profileInfo.setName(entry.getTitle());
		else 
			profileInfo.setName("");
		profileInfo.setPath(entry.getLabel());
		profileInfo.setUrl(QQFriendMgr.getDisplayName(entry));
		profileInfo.setCount(entry.getLevel());
		super.viewType = 12;
		// Any other level sets the fields but adds no child views.
		switch(entry.getLevel()) {
		case 0:
			subView = new QQHeadItemCtrl(profileInfo.getUrl(), profileInfo.getMimeType());
			addChild(subView);
			buildProfileInfo();
			buildMessageView();
			break;
		case 2:
			nameView = new ContactCell(entry.getTitle(), profileInfo.getUrl(), null, entry.getRank());
			addChild(nameView);
			buildProfileInfo();
			buildFriendView();
			break;

		case 1:
			nameView = new ContactCell(entry.getTitle(), profileInfo.getUrl(), null, entry.getRank());
			addChild(nameView);
			buildProfileInfo();
			buildBlacklistView();
			break;
		}	
	}
}
