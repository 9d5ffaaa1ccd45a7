/*
 * Turns a ProfileMessage into a profile screen. It copies the message's title, author, level and
 * footer into the inherited profile data, then adds a name cell and the detail labels, and finally
 * adds the action items chosen by the level.
 */
package unnamed;

import com.tencent.mm.ui.util.UiUtil;

public final class ContactProfileView extends ProfileBaseView {
	private ProfileMessage sourceInfo;

	public ContactProfileView(ProfileMessage profile) {
		super();
		// With a null profile, the view keeps only what the base constructor set up: no contact,
		// no profile data, no content.
		if (profile == null)
			return;

		sourceInfo = profile;
		
		contact = ContactManager.getContact(sourceInfo.getTitle());
		profileInfo = new FieldSpec();
		profileInfo.setName(sourceInfo.getTitle());
		profileInfo.setPath(sourceInfo.getAuthor());
		profileInfo.setCount(sourceInfo.getLevel());
		profileInfo.setKey(sourceInfo.getFooter());

		viewType = 14;
		
		// Add view for name and local icon
		if(profileInfo.getCount() == 0) {
			nameView = new ContactCell(sourceInfo.getTitle(), MobileContactMgr.getContactName(sourceInfo), UiUtil.defaultAvatar, 0);
		}
		else {
			nameView = new ContactCell(sourceInfo.getTitle(), MobileContactMgr.getContactName(sourceInfo), null, sourceInfo.getPriority());
		}
		
		addComponent(nameView);
		
		buildProfileInfo();
		
		// Levels other than 0, 1 and 2 add no action items or commands.
		switch(sourceInfo.getLevel()) 
		{
			case 0:
				buildMessageView();
			    break;
			case 1:
				buildBlacklistView();
			   	break;
			case 2:
				buildFriendView();
			    break;
		}
	}
}
