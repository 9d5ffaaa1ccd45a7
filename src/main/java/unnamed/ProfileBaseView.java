/*
 * Shared base for contact profile screens. A subclass fills contact, profileInfo and viewType,
 * then calls buildProfileInfo for the detail labels and one build*View method, which replaces the
 * action items and soft commands. onClick sends command and item presses on to network scenes,
 * confirm dialogs or other views. onEvent reacts to event-center codes: 212, 21 and 22 are
 * registered in the constructor, while 224, 444 and 445 are registered only when needed and
 * dropped after they fire. ProfileDialogListener and ProfileRefreshListener call back into this
 * class through rebuildIfChanged and requestTask.
 */
package unnamed;

import com.tencent.mm.ui.ContactInfoView;
import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ContactKeyPage;
import com.tencent.mm.ui.ContactRemarkPage;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public abstract class ProfileBaseView extends BaseFormView implements ClickListener,EventHandler {
	// Accessories
	private ItemWatcher actionButton = new ItemWatcher(LocaleStrings.instance2.addToAddrBook);
	/**
	 * onClick matches a pressed command against these fields by reference, so each instance must
	 * stay the same object while the view exists; buildFriendView updates the blacklist command's
	 * title in place.
	 */
	private ItemWatcher blacklistButton = new ItemWatcher(LocaleStrings.instance2.moveInBl);
	private ItemWatcher chatButton = new ItemWatcher(LocaleStrings.instance2.updateRemark);
	private ItemWatcher mainButton = new ItemWatcher(LocaleStrings.instance2.profileSendInvite);
	private ItemWatcher removeButton = new ItemWatcher(LocaleStrings.instance2.deleteContact);
	private ItemWatcher addContactButton = new ItemWatcher(LocaleStrings.instance2.delete);
	private ItemWatcher sendCardButton = new ItemWatcher(LocaleStrings.instance2.membersInfo);
    protected ContactCell nameView = null;
	protected QQHeadItemCtrl subView = null;
	protected TextBlock infoView = null;
	/**
	 * Action items that each build*View method may add; removeActionItems removes and nulls them
	 * so that a rebuild does not stack duplicates.
	 */
	private Component callItem;
	private Component messageItem;
	private Component addItem;
	/**
	 * Detail labels tracked so that buildProfileInfo can remove them before adding new ones.
	 */
	private LabelItem remarkLabel;
	private LabelItem nameLabel;
	private LabelItem phoneLabel;
	private LabelItem descLabel;
	/**
	 * Package-private so that ProfileRefreshListener can stop it; it is created on the first
	 * invite send, reused afterwards, and stopped by onEvent.
	 */
	ProgressDialog requestTask = null;
    
	protected UserProfile contact;
	protected FieldSpec profileInfo;
	protected String remarkText;
	/**
	 * Chooses the verify operation code (3 when true, 1 otherwise), the call item's text and the
	 * progress message.
	 */
	protected boolean isOwner;
	/**
	 * onClick reads this value: 14 opens the key page, 12 sends an invite, and any other value
	 * does nothing for that press.
	 */
	protected int viewType;
	/**
	 * Decides the order of the friend view's commands and is cleared by each build*View method
	 * that runs to its end.
	 */
	private boolean firstLoad = true;
	
	public ProfileBaseView() {
		super(LocaleStrings.instance2.contactInfo);
		getStyle().setPadding(0,0,0,0);
		setLayout(new BoxLayout(2));
		// Event listeners
		EventCenter.regEventHandler(212, this);
		EventCenter.regEventHandler(21, this);
        EventCenter.regEventHandler(22, this);
	}
	
	/**
	 * Removing only the items that are non-null lets this run before any item exists.
	 */
	private void removeActionItems() {
		if (callItem != null) {
			removeComponent(callItem);
			callItem = null;
		}
		
		if (messageItem != null) {
			removeComponent(messageItem);
			messageItem = null;
		}
		
		if (addItem != null) {
			removeComponent(addItem);
			addItem = null;
		}
	}
	
	/**
	 * Unregisters all six codes this class may register, including those registered lazily by
	 * onClick.
	 */
	public final void cleanup() {
		EventCenter.unregEventHandler(224, this);
		EventCenter.unregEventHandler(444, this);
		EventCenter.unregEventHandler(445, this);
		EventCenter.unregEventHandler(212, this);
		EventCenter.unregEventHandler(21, this);
		EventCenter.unregEventHandler(22, this);
	}
	
	/**
	 * Gathers up to four details: a region string built from the contact, the contact's signature,
	 * the MIME type (only when count is non-zero) and the key. Non-empty details are counted first
	 * and added second, so each label can get its position style. The static LabelItem defaults
	 * are turned on only for the labels created here.
	 */
	protected final void buildProfileInfo() {
		// Labels created below use the highlighted and dimmed look
		LabelItem.defaultHighlight = true;
		LabelItem.defaultDimmed = true;
		
		// Old labels are removed first, so a second call replaces them instead of adding
		// duplicates.
		if (nameLabel != null) {
			removeComponent(nameLabel);
			nameLabel = null;
		}
		
		if (remarkLabel != null) {
			 removeComponent(remarkLabel);
			 remarkLabel = null;
		}
		
		if (descLabel != null) {
			 removeComponent(descLabel);
			 descLabel = null;
		}
		
		if (phoneLabel != null) {
			removeComponent(phoneLabel);
			phoneLabel = null;
		}
		
		Component emailBlock = null;
		Component telField = null;
		Component textZone = null;
		
		String profName = "";
		String remark = "";

		String mimeType = profileInfo.getMimeType();
		String regStr = profileInfo.getKey();
		
		// Common details on contact instance
		if (contact != null) {
			// The three contact URLs go through RegionListView.parseRegion; when it gives null or
			// an empty first entry, the raw values are used instead.
			String[] domainArray = new String[3];
			
			domainArray[0] = (contact.getCoverUrl());
			domainArray[1] = (contact.getImageUrl());
			domainArray[2] = (contact.getHeadUrl());
			
			String name1;
			String name2;
			String name3;
			
			String[] parsedArray = RegionListView.parseRegion(domainArray);
			if (parsedArray == null ||  parsedArray[0] == null || parsedArray[0].equals("")) {
				name1 = domainArray[0];
				name2 = domainArray[1];
				name3 = domainArray[2];
			}
			else {
				name1 = parsedArray[0];
				name2 = parsedArray[1];
				name3 = parsedArray[2];
			}
			
			// The pieces are joined with single spaces. name2 is added only if it is non-empty,
			// and name3 only after name2 has been added, so the pieces "A", "" and "C" give "A".
			if (name1 != null) {
				profName += name1;
				if (!StringUtils.isEmpty(name2)) {
					profName += " " + name2;
					if (!StringUtils.isEmpty(name3)) {
						profName += " " + name3;
					}
				}
			}
			remark = contact.getSignature();
		}
		
		// Count the details to show
		int details = 0;
		if (profName != null && !profName.equals("")) {
			++details;
		}

		if (remark != null && !remark.equals("")) {
			++details;
		}
		if (mimeType != null && !mimeType.equals("") && profileInfo.getCount() != 0) {
			++details;
		}
		
		if (regStr != null && !regStr.equals("")) {
			++details;
		}

		// Label position style: 0 only, 1 first, 2 middle, 3 last
		int context = 0;
		if (profName != null && !profName.equals("")) {
			++context;
			String title = LocaleStrings.instance2.region;
			int st;
			// The region label is always the first one added when it exists, so it is style 0 when
			// alone and style 1 otherwise.
			if (details == 1) {
				st = 0;
			} else {
				st = 1;
			}
			
			String[] wrap = UiUtil.wrapText(profName, UiUtil.screenWidth - 50, getStyle().getFont());
			nameLabel = new LabelItem(title, wrap, null, st);
			// Only the first label gets the top margin, and the blocks below add it only when
			// context is 1.
			UiUtil.setMargin(nameLabel, 10, 0, 0,8);
			addComponent(nameLabel);			
		}

		if (remark != null && !remark.equals("")) { 
			++context;
			String title = LocaleStrings.instance2.signature;
			int st;
			// Example with a signature and a key but no region: details is 2; the signature label
			// has context 1, so its style is 1; the key label has context 2, which equals details,
			// so its style is 3.
			if (context == 1) {
				st = details == 1 ? 
					(0) 
					: 1;
			} 
			else if (context == details) {
				st = 3;
			} 
			else {
				st = 2;
			}

			String[] wrap = UiUtil.wrapText(remark, UiUtil.screenWidth - 50, getStyle().getFont());
			remarkLabel = new LabelItem(title, wrap, null, st);
			
			if (context == 1) {
				UiUtil.setMargin(remarkLabel, 10, 0, 0,8);
			}
			addComponent(remarkLabel);
			
		}
		
		// This needs a non-zero count, the same as the counting step; otherwise details would not
		// match.
		if (mimeType != null && !mimeType.equals("") && profileInfo.getCount() != 0) {
			++context;
			String title = LocaleStrings.instance2.loginQqUin;
			int st;
			if (context == 1) {
				st = details == 1 ? 
					(0) 
					: 1;
			} 
			else if (context == details) {
				st = 3;
			} 
			else {
				st = 2;
			}
					
			phoneLabel = new LabelItem(title, mimeType, null, st);
			if (context == 1)
				UiUtil.setMargin(phoneLabel, 10, 0, 0,8);
			addComponent(phoneLabel);
		}
		
		if (regStr != null && !regStr.equals("")) {
			++context;
			String title = LocaleStrings.instance2.mbNumber;
			int st;
			if (context == 1) {
				st = details == 1 ? 
					(0) 
					: 1;
			} 
			else if (context == details) {
				st = 3;
			} 
			else {
				st = 2;
			}
					
			descLabel = new LabelItem(title, regStr, null, st);
			if (context == 1) 
				UiUtil.setMargin(descLabel, 10, 0, 0,8);
			addComponent(descLabel);
		}
		

		// The defaults go back to false so that labels created elsewhere do not pick up the
		// highlighted and dimmed look.
		LabelItem.defaultHighlight = false;
		LabelItem.defaultDimmed = false;
	}
	
	/**
	 * Clears the items and commands first and then keeps only the back command. It returns early
	 * when the profile name equals string 0 of the account's voice storage; in that case firstLoad
	 * is left unchanged.
	 */
	protected final void buildFriendView() {
		removeActionItems();
		removeAllCommands();
		setBackCommand(AppSupport.generalHeader);		
		String profName = profileInfo.getName();
		String videoTitle = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);
		
		if (profName.equals(videoTitle)) {
			return;
		}
		
		// Pressing this item opens a chat with the profile name, through onClick.
		messageItem = new Component(LocaleStrings.instance2.sendTxt);
		messageItem.setListener(this);
		messageItem.setFocusable(true);
		messageItem.getStyle().setMargin(15,0,9,9);
		messageItem.getFocusStyle().setMargin(15,0,9,9);
		addComponent(messageItem);

		// Add chat command according to chat type
		if (!ChatManager.isSystemName(profileInfo.getName())) {
			String blacklistText;
			
			if (ContactManager.isStarred(contact)) { // in black list
				blacklistText = LocaleStrings.instance2.moveOutOfBl;
			} 
			else {
				blacklistText = LocaleStrings.instance2.moveInBl;
			}
			
			// The title follows the contact's current starred state, so it stays correct after a
			// rebuild.
			blacklistButton.setTitle(blacklistText);
			
			// The first build adds blacklist, chat and remove; later builds add them in the
			// reverse order.
			if(firstLoad) {
				addCommand(blacklistButton);
				addCommand(chatButton);
				addCommand(removeButton);
			}
			else {
				addCommand(removeButton);
				addCommand(chatButton);
				addCommand(blacklistButton);
			}
		}
		firstLoad = false;
		refreshLayout();
	}

	/**
	 * Builds the same message item with the chat-room text; here the card and delete commands are
	 * added before the item.
	 */
	protected final void buildStrangerView() {
		removeActionItems();
		removeAllCommands();
		setBackCommand(AppSupport.generalHeader);		
		
		messageItem = new Component(LocaleStrings.instance2.sendTxtChatRoom);
		messageItem.setListener(this);
		messageItem.setFocusable(true);
		messageItem.getStyle().setMargin(15,0,9,9);
		messageItem.getFocusStyle().setMargin(15,0,9,9);
				
		addCommand(sendCardButton);
		addCommand(addContactButton);

		addComponent(messageItem);
		firstLoad = false;
		refreshLayout();
	}
	
	/**
	 * Shows a single call item. With isOwner it reads as verify, otherwise as add to the address
	 * book. The blacklist command's title follows the starred state. A null name, or a name equal
	 * to voice storage string 0, leaves only the back command.
	 */
	protected final void buildBlacklistView() {
		removeActionItems();
		removeAllCommands();
		setBackCommand(AppSupport.generalHeader);		
		String profName = null;
		profName = profileInfo.getName();
		
		String videoTitle = AccountPaths.getInstance().getVoiceStorage().getString((short) 0);

		if (profName == null || profName.equals(videoTitle)) {
			return;
		}
		
		callItem = new Component("");
		
		if(isOwner) {
			callItem.setText(LocaleStrings.instance2.passVerify);
		}
		else {
			callItem.setText(LocaleStrings.instance2.addToAddrBook);
		}
		
		callItem.getStyle().setMargin(15,0,9,9);
		callItem.getFocusStyle().setMargin(15,0,9,9);
		callItem.setListener(this);
		callItem.setFocusable(true);
	
		String blacklistText;
		if (ContactManager.isStarred(contact)) { // in black list
			blacklistText = LocaleStrings.instance2.moveOutOfBl;
		} 
		else {
			blacklistText = LocaleStrings.instance2.moveInBl;
		}
		
		blacklistButton.setTitle(blacklistText);
		
		addComponent(callItem);
		addCommand(blacklistButton);
		firstLoad = false;
		refreshLayout();
	}
	
	/**
	 * Adds one item; pressing it runs the same branch in onClick as mainButton.
	 */
	protected final void buildMessageView() {
		removeActionItems();
		removeAllCommands();
		setBackCommand(AppSupport.generalHeader);		
		
		addItem = new Component("");
		addItem.setText(LocaleStrings.instance2.profileSendInvite);
		addItem.setListener(this);
		addItem.setFocusable(true);
		addItem.getStyle().setMargin(15,0,9,9);
		addItem.getFocusStyle().setMargin(15,0,9,9);
		
		addComponent(addItem);
		firstLoad = false;
		refreshLayout();
	}
	
	/**
	 * The branches are tested in order and only the first match runs. Commands are compared by
	 * reference, and items with event.getTarget().equals. Every path except the blacklist branch
	 * and the empty-MIME-type return then goes on to super.onClick.
	 */
	public final void onClick(UiEvent event) {
		// Figure out which command is currently in use
        ItemWatcher source = event.getCommand();
        Component target = event.getComponent();
		if(source == null) {
			Logger.reset();
		}
		
		if(target == null) {
			Logger.reset();
		}
		
		if ((source != null && source == actionButton) 
				|| (target != null && event.getTarget().equals(callItem))) {
			  Logger.reset();
			  NetSceneVerifyUser netScene;
			  // The scene takes operation 3 for the owner and 1 otherwise. The progress dialog is
			  // shown before doScene, and ProfileDialogListener dismisses it on both update and
			  // close.
			  if(isOwner) {					 
					netScene = new NetSceneVerifyUser(3, profileInfo.getName(), 9,null);
				}
				else {
					netScene = new NetSceneVerifyUser(1, profileInfo.getName(), 9,null);
				}
			 		
		      	netScene.setCallback(new ProfileDialogListener(this));
		      	
			  	if(isOwner) 
			  		ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.verifying);
			  	else 
					ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.add2AddrBookSending);
			  		
				netScene.doScene();
				

		} 
		else if (source != null && source == blacklistButton) 
		{
			// Starring the contact needs a confirmation, but unstarring happens at once. Removing
			// and then adding the command again makes the new title show.
			if (contact != null) {
				// Modify its blacklist setting
				boolean inBlacklist = ContactManager.isStarred(contact);
				Logger.debug("ProfileBaseView", "isInBlackList is " + inBlacklist);
				boolean toAdd = !inBlacklist;
				if (toAdd == true) { // Add to blacklist
					if (ConfirmDialog.showSimpleDialog("", LocaleStrings.instance2.blacklistContactConfirm)) {
						blacklistButton.setTitle(LocaleStrings.instance2.moveOutOfBl);
						
						ContactManager.setStarred(contact, true);
						
						MessageToast.showNotice(LocaleStrings.instance2.blacklistAddSuccess, false);
					}
				}
				else {
					blacklistButton.setTitle(LocaleStrings.instance2.moveInBl);
					
					ContactManager.setStarred(contact, false);
					
					MessageToast.showNotice(LocaleStrings.instance2.blacklistRemoveSuccess, false);
				}
				
				removeCommand(blacklistButton);
				addCommand(blacklistButton);
				refreshLayout();
			}
			// Returning here skips super.onClick for this command.
			return;
		} 
		else if (target != null && event.getTarget().equals(messageItem)) {	
			String profName = profileInfo.getName();
			if (profName != null && !profName.equals("")) {
				ChatView.open(profName);
			}
		} 
		else if (source != null && source == removeButton) {
		  	
			String profName = profileInfo.getName();
			// declined becomes true only when the dialog was shown and refused. If the name is
			// empty or the contact is null, the messages are still cleared and the view still goes
			// back.
			boolean declined = false;
			if(profName != null && profName.length() != 0 && contact != null) {
				boolean o = false;
				if(ConfirmDialog.showSimpleDialog("", StringUtils.format(LocaleStrings.instance2.confirmDel, new Object[]{profileInfo.getPath()}))) {	
					// A true result rebuilds this view as the blacklist view before it is left.
					o = ContactManager.setContact(contact, profName, profileInfo, false);
				} else {
					declined = true;
				}
				
				if (o) {
					buildBlacklistView();
				}
			}
			
			// Messages are cleared and the view goes back even if the name is empty, but not
			// when the deletion was cancelled.
			if (!declined) {
				ChattingMgr.clearMsgs(profileInfo.getName(), true);
				ViewManager.goBack(ViewManager.getViewCount() - 1);
			}
			
		} 
		else if (source != null && source == addContactButton) {
			String profName = profileInfo.getName();
			
			if(!StringUtils.isEmpty(profName)) {
				boolean o = false;
				// The contact is looked up fresh from contact storage by name, not taken from the
				// held contact; the view is popped only if setContact reports success.
				UserProfile ct = AccountPaths.getInstance().getContactStorage().getContact(profName);	

				// Show confirmation dialog to proceed with the deletion
				if (ConfirmDialog.showSimpleDialog(LocaleStrings.instance2.delete, LocaleStrings.instance2.deleteChatRoomTitle)) {
					o = ContactManager.setContact(ct, profName, profileInfo, false);
				}
				if(o)
					ViewManager.popView();
			}

		}
		else if (source != null && source == sendCardButton) {
			Object[] strsArray = new Object[1];
			// ContactInfoView gets a one-element array holding the profile name.
			strsArray[0] = profileInfo.getName();
			ViewManager.pushView(new ContactInfoView(strsArray));
		} 
		else if ((source != null && source == mainButton) 
				|| (target != null && event.getTarget().equals(addItem))) {
			
			if (viewType == 14) {
				// Display extended information in a form view
				ViewManager.pushView(new ContactKeyPage(profileInfo.getKey()));
			} else {
			  if (viewType == 12) {
			    // An empty or null MIME type ends the click here, so super.onClick does not run.
			    if ((profileInfo.getMimeType() == null) || "".equals(profileInfo.getMimeType())) {
			      return;
			    }
			    
			    // Send an invite to the contact's id
    			int contactId = (int) Long.parseLong(profileInfo.getMimeType());
    
    			// Both result codes are registered before the scene is sent, so neither outcome is
    			// missed; onEvent unregisters both, whichever one arrives.
    			EventCenter.regEventHandler(444, this);
    			EventCenter.regEventHandler(445, this);
    		
    			LinkedList idList = new LinkedList();
    			idList.add(new Integer(contactId));
    			NetSceneSendInviteMail scene = new NetSceneSendInviteMail(idList);
    			scene.doScene();
    			String msg = LocaleStrings.instance2.sendingInvite;
				// The dialog is built once and restarted on later sends; a click on it stops it
				// through ProfileRefreshListener.
				if(requestTask == null) {
					requestTask = new ProgressDialog(msg, new ProfileRefreshListener(this));
				}
				requestTask.start();
			  }
			}
			
		}
		else if (source != null && source == chatButton) {
			// Registered just before the remark page opens; onEvent removes it after the first 224
			// arrives.
			EventCenter.regEventHandler(224, this);
			ViewManager.pushView(new ContactRemarkPage(contact));
		}
		
		super.onClick(event);
	}
	
	public final void onEvent(int eventType, Object param1, Object param2) {
		// Any event delivered here stops a running progress dialog, whatever its code.
		if(requestTask != null) {
			requestTask.stop();
		}
		
		switch (eventType) {
		
		// Update head image on the list; a report of no image would only ask for it again
		case 212:
			// param1 is cast to a Vector, so code 212 must carry one; an empty one refreshes
			// nothing.
			if (((java.util.Vector) param1).isEmpty()) {
				break;
			}
			if (nameView != null) {
				nameView.refreshAvatar();
			}
			if (subView != null) {
				subView.refreshAvatar();
			}
			break;
		
		// Remark changed
		case 224: {
			if(nameView != null) {
				// param1 must be a two-element array of user name and remark. The remark is
				// applied only when the user name matches this profile, but the handler is
				// unregistered in every case.
				String[] remarkData =(String[])param1;
				if (remarkData != null && remarkData.length == 2) {
					String username = remarkData[0];
					String remarkText = remarkData[1];
					
					if (username.equals(profileInfo.getName())) {
						nameView.setRemark(remarkText);
						contact.setConRemark(remarkText);
					}
				}
			}
			
			EventCenter.unregEventHandler(224, this);
			break;
		}
	    case 21 :
	    case 22 :
	      Logger.debug("ProfileBaseView", "EventRes.ON_STG_CONTACT_MOD");
	      // The view switches to the friend view only when the modified contact has this profile's
	      // name, is now a friend, and the held contact is not; the held contact is then replaced.
	      if ((param1 instanceof UserProfile)) {
	    	Logger.debug("ProfileBaseView", "param1 instanceof Contact");  
				   UserProfile ct = (UserProfile)param1;
				   if(ct == null) {
					   Logger.debug("ProfileBaseView", "ct == null");
					   return;
				   }
				   else if (ct.getUserName().equals(profileInfo.getName())) {
				        if ((ContactManager.isFriend(ct)) && (!ContactManager.isFriend(contact))) {
				        	contact = ct;
				          buildFriendView();
				        }
				      }
				    }
	      break;
			
	    // Success and failure both unregister the pair, so one invite gets one notice.
	    case 444 :
	    	String msg = LocaleStrings.instance2.smsSendSuccessHint;
    		MessageToast.showNotice(msg, false);
    		
    		EventCenter.unregEventHandler(444, this);
      		EventCenter.unregEventHandler(445, this);
    		break;
      
	    case 445 :
    		msg = LocaleStrings.instance2.smsSendFailedHint;
    		WarningDialog.showWarning(msg);
    		
    		EventCenter.unregEventHandler(444, this);
      		EventCenter.unregEventHandler(445, this);
      		
    		break;
    		
		default:
			break;
		}
	}
	
	/**
	 * Calls ContactManager.setContact with its last argument true and rebuilds the friend view
	 * only when that call returns true; ProfileDialogListener calls it after a successful verify
	 * scene.
	 */
	static void rebuildIfChanged(ProfileBaseView paramProfileView) {
    	boolean o = ContactManager.setContact(paramProfileView.contact, paramProfileView.profileInfo.getName(), paramProfileView.profileInfo, true);
    	
    	if (o) {
    		paramProfileView.buildFriendView();
		}
    }
}
