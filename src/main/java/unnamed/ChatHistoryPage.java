/*
 * Shows one contact's or chat room's message history ten messages per page, opening on the last
 * page, with arrow buttons and a page label in a bottom bar. ChatItemManager fills contentPanel
 * from the ChattingMgr store. The page handles events 2 and 0xD9 registered in onReset, dispatches
 * item taps through onChatItem, and opens item menus through a bound ChatGestureListener. Voice
 * messages play in sequence: a tap queues the later unfinished received voice items in
 * pendingMessages, and VoiceMsgPlayCallback plays them one after another. cleanup releases the
 * list, the store and the panel.
 */
package unnamed;

import unnamed.Dialogs;
import com.tencent.mm.ui.ImageBrowser;
import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.UiColors;
import com.tencent.mm.ui.util.UiUtil;
import java.util.Vector;

public final class ChatHistoryPage extends BaseFormView implements EventHandler, ChatItemCallback {

	/**
	 * Log tag read by VoiceMsgPlayCallback; the constructor sets it to a fixed string, not the
	 * view title.
	 */
	String title;
	ChattingMgr messageStore;
	ChatItemManager messageList;
	/**
	 * One-based index of the page on display; it is zero when the store has no messages.
	 */
	private int pageIndex;
    private Component contentPanel;
	private Component prevButton;
	private Component nextButton;
	private Label pageLabel;
	private String userName;
	private int messageCount;
	private int pageCount;
	ChatMessage currentMessage;
	private PlayVoiceMgr voiceManager;
	private ImageData leftArrowIcon;
	private ImageData rightArrowIcon;
	private ImageData leftArrowDimIcon;
	private ImageData rightArrowDimIcon;
	private boolean isChatRoom;
	private VoiceMsgPlayCallback playbackCallback;
	private GestureHandler gestureListener;
	/**
	 * Set when a tap stops the voice message that is already playing; while it is true,
	 * VoiceMsgPlayCallback.onError does not move on to pendingMessages.
	 */
	boolean isPlaying;
	/**
	 * Queue of voice messages to play after the current one, taken from the head.
	 */
	Vector pendingMessages;

	private ChatHistoryPage(String userName, String title) {

		super(title);
		this.title = "ChatHistory";
		this.contentPanel = new Component(new BoxLayout(2));
		this.prevButton = new Component("");
		this.nextButton = new Component("");
		this.pageLabel = new Label("");
		this.isChatRoom = false;
		
		int width = UiUtil.screenWidth;
		int height = UiUtil.screenHeight;
		this.voiceManager = MMCore.getInstance().getPlayVoiceMgr();
		this.playbackCallback = new VoiceMsgPlayCallback(this);
		this.isPlaying = false;
		this.pendingMessages = new Vector();
		UiUtil.reset(this);

		this.userName = userName;
		ChattingMgr model = MMCore.getInstance().getModel(userName);
		this.messageStore = model;
		// Group chats are recognized by the "@chatroom" marker in the user name, and the flag is
		// passed to ChatItemManager.
		this.isChatRoom = (userName.indexOf("@chatroom") != -1);
		this.messageList = new ChatItemManager(model, this.contentPanel, this.isChatRoom, this, false);
		ChatItemManager.currentForm = this;
		add(new Label());
		setFocusable(false);
		this.contentPanel.setVisible(true);
		add("Center", this.contentPanel);
		addCommand(AppSupport.backCommand);
		Device.getInstance().postTask(new RepaintTask(this, this.contentPanel));

		Component bottomBar = new Component();
		bottomBar.setLayout(new BoxLayout(1));
		UiUtil.setBackground(bottomBar, 0x5F5F5F, 188);

		rightArrowIcon = UiUtil.loadImage("/icon/arrow1.png");
		// The dim icons are derived from the normal arrows; updateNavButton shows them when a
		// button is disabled.
		rightArrowDimIcon = rightArrowIcon.transform((byte)64); 
		ImageData rightArrowFocusIcon = UiUtil.loadImage("/icon/arrow1_focus.png");
		leftArrowIcon = UiUtil.loadImage("/icon/arrow2.png");
		leftArrowDimIcon = leftArrowIcon.transform((byte)64);
		ImageData leftArrowFocusIcon = UiUtil.loadImage("/icon/arrow2_focus.png");
		this.prevButton.getLayout().setMargin(0, 0, 0x24, 0);
		this.prevButton.setName("Label");
		this.prevButton.setIcon(this.leftArrowIcon);
		this.prevButton.setFocusIcon(leftArrowFocusIcon);
		this.prevButton.setImage(leftArrowFocusIcon);
		bottomBar.append(this.prevButton);
		bottomBar.append(this.pageLabel);
		this.nextButton.setIcon(this.rightArrowIcon);
		this.nextButton.setFocusIcon(rightArrowFocusIcon);
		this.nextButton.setImage(rightArrowFocusIcon);
		this.nextButton.setName("Label");
		bottomBar.append(this.nextButton);
		add("South", bottomBar);
		this.prevButton.setClickListener(this);
		this.nextButton.setClickListener(this);
		this.pageLabel.getLayout().setMargin(0, 0, 0x18, 0x18);
		this.pageLabel.getLayout().setForeground(UiColors.secondaryText);
		// onReset must run after the buttons and the label exist, because showPage sets their
		// icons and text.
		onReset();
		gestureListener = new ChatGestureListener(this, 2);
		GestureHandler.bind(this, gestureListener);
	}

	/**
	 * Uses the stored contact's text as the title, or the raw user name when no contact is found,
	 * then pushes the new page.
	 */
	public static void openChat(String userName) {
		UserProfile user = AccountPaths.getInstance().getContactStorage().getContact(userName);
		String title;
		if (user == null)
			title = userName;
		else
			title = user.toText();
		ChatHistoryPage item;
		ViewManager.pushView(item = new ChatHistoryPage(userName, title));
	}

	public final void onClick(UiEvent uievent) {
		ItemWatcher command = uievent.getCommand();
		// The back command pops the view; because that command is not null, the arrow checks below
		// are skipped.
		if (command == AppSupport.backCommand) {
			ViewManager.popView();
		}
		// Clicks without a command come from the arrow buttons. showPage ignores pages out of
		// range, so nothing moves past the first or last page.
		if (uievent.getCommand() == null) {
			Object src = uievent.getSource();
			if (src == this.prevButton) {
				showPage(this.pageIndex - 1);
				updateView();
			} else if (src == this.nextButton) {
				showPage(this.pageIndex + 1);
				updateView();
			}
		}
	}

	public final void onReset() {
		this.messageCount = this.messageStore.getMsgCount();
		// Ceiling division: 25 messages give 2 full pages plus a remainder, so pageCount is 3 and
		// the page opens on page 3, which asks for ten items from offset 20.
		this.pageCount = this.messageCount / 10;
		if (this.messageCount % 10 != 0)
			this.pageCount++;
		this.pageIndex = this.pageCount;
		showPage(this.pageIndex);
		EventCenter.regEventHandler(2, this);
		EventCenter.regEventHandler(0xD9, this);
	}

	private void showPage(int page) {
		// A page out of range leaves the view unchanged; when pageCount is zero, every page is out
		// of range.
		if (page <= 0 || page > pageCount) {
			return;
		} else {
			// The index and the label change only when appendItems reports success. The arrows are
			// refreshed either way: prev is disabled on page 1 and next on the last page, so a
			// single page disables both.
			if (this.messageList.appendItems((page - 1) * 10, 10)) {
				this.pageIndex = page;
				this.pageLabel.setText((new StringBuffer()).append(this.pageIndex).append("/")
						.append(this.pageCount).toString());
			}
			updateNavButton(this.prevButton, this.pageIndex != 1);
			updateNavButton(this.nextButton, this.pageIndex != this.pageCount);
			return;
		}
	}

	private void updateNavButton(Component button, boolean enabled) {
		if (button == this.prevButton) {
			button.setIcon(enabled ? leftArrowIcon : leftArrowDimIcon);
		} else {
			button.setIcon(enabled ? rightArrowIcon : rightArrowDimIcon);
		}
		button.setEnabled(enabled);
	}

	/**
	 * The null checks let this run more than once; nulling messageList makes onEvent and
	 * VoiceMsgPlayCallback ignore later calls.
	 */
	public final void cleanup() {

		if (this.messageList != null) {
			this.messageList.clearReferences(false);
			this.messageList = null;
		}
		if (AudioPlayer.getInstance().isPlaying())
			this.voiceManager.stopPlay();
		if (this.messageStore != null) {
			this.messageStore = null;
		}
		this.contentPanel.release();
		EventCenter.unregEventHandler(2, this);
	}

	public final void onEvent(int eventId, Object obj1, Object obj2) {

		// Events that arrive after cleanup are dropped, because messageList is null by then.
		if (this.messageList == null) {
			return;
		} else {
			switch (eventId) {
			case 2: // '\002'
				this.messageList.onMsgModified((ChatMessage) obj1);
				break;

			case 217: // '\331'
				// Event 0xD9 recounts the pages and clamps the current page, for example from page
				// 4 to page 3 when the count falls to 30 messages. It then re-adds the panel so it
				// is laid out again.
				this.messageCount = this.messageStore.getMsgCount();
				this.pageCount = this.messageCount / 10;
				if (this.messageCount % 10 != 0)
					this.pageCount++;
				this.pageIndex = Math.min(this.pageCount, this.pageIndex);
				showPage(this.pageIndex);
				removeComponent(this.contentPanel);
				add("Center", this.contentPanel);
				updateView();
				break;
			}
			return;
		}
	}

	public final void onEnter() {
		// Stops the voice manager whenever the audio player reports that it is playing.
		if (AudioPlayer.getInstance().isPlaying())
			this.voiceManager.stopPlay();
	}

	public final void onExit() {
		// Marks this page as ChatItemManager's current form again, as the constructor does.
		ChatItemManager.currentForm = this;
	}

	/**
	 * Dispatches a tapped chat item by message type; a null message or an unhandled type does
	 * nothing.
	 */
	public final void onChatItem(ChatMessage message) {
		if (message == null)
			return;
		switch (message.getType()){
		case 1:
			if (ChatItemManager.isTextMatch(message))
				TextMsgDetailView.show(message);
			break;
		case 3: // '\003'
			// Sent images open from the media path and received ones from the image path.
			ImageBrowser.open(message.isSend() ? MsgUtil.getMediaPath(message) : MsgUtil.getImgPath(message));
			break;
			
		case 34: // '"'
			// Each voice tap resets the stop flag and clears the queue.
			isPlaying = false;
			pendingMessages.removeAllElements();
			
			// Tapping the message that is playing stops it; isPlaying stays true, so the callback
			// does not start the queue.
			if (AudioPlayer.getInstance().isPlaying() && message == currentMessage) {
				isPlaying = true;
				messageList.setVoicePlayState(currentMessage, false);
				messageStore.stopVoice();
			} else {
				// Only an unfinished received message collects followers. These are the panel
				// children after the tapped item, in panel order, that are received, unfinished
				// type-34 messages, skipping any id already queued.
				if (!messageStore.isFinished(message) && !message.isSend()) {
					// queue the received voice messages shown after the tapped one
					boolean startCheck = false;
					int i = 0;
					do {
						if (i >= contentPanel.getChildCount())
							break;
						Component view;
						if ((view = contentPanel.getChild(i)) != null && (view instanceof ListItem)) {
							ListItem item;
							if ((item = (ListItem) view).isSameItem(message)) {
								startCheck = true;
							} else if (startCheck) {
								ListItem item2 = item;
								ChatMessage item3;
								if ((item3 = item.item) != null && !item3.isSend() 
										&& item3.getType() == 34 && !messageStore.isFinished(item3)) {
									ChatMessage listItem = item3;
									if (listItem == null) {
										i++;
										continue;
									}
									
									boolean insert = true;
									for (int j = 0; j < pendingMessages.size(); j++) {
										ChatMessage pendingItem;
										if ((pendingItem = (ChatMessage) pendingMessages.elementAt(j)).getId() == listItem.getId()) {
											insert = false;
											break;
										}
									}
									
									if (insert)
										pendingMessages.addElement(listItem);
								}
							}
						}
						i++;
					} while (true);
				}
				// If other audio is playing, the tapped message goes to the head of the queue and
				// playback stops, so VoiceMsgPlayCallback.onError takes it first when it next
				// advances. Otherwise the message is marked as playing and starts at once.
				if (AudioPlayer.getInstance().isPlaying()) {
					pendingMessages.insertElementAt(message, 0);
					messageList.setVoicePlayState(currentMessage, false);
					messageStore.stopVoice();
				} else {
					currentMessage = message;
					messageList.setVoicePlayState(message, true);
					messageStore.playVoice(message, playbackCallback);
				}
			}
			break;
			
		case 37: // '%'
		case 40: // '('
		{
			XmlValues lp1;
			UserProfile userInfo;
			// For types 37 and 40, reads fromusername from the XML content. A sender with no
			// stored contact gets a profile built from fromusername and fromnickname.
			if ((userInfo = ContactManager.getContact((lp1 = new XmlValues(message.getContent())).getValue("fromusername"))) == null) {
				userInfo = new UserProfile();
				userInfo.setUserName(lp1.getValue("fromusername"));
				userInfo.setNickName(lp1.getValue("fromnickname"));
			}
			// ChatHeaderCtrl receives true for type 37 and false for type 40.
			if (message.getType() == 40)
				ViewManager.pushView(new ChatHeaderCtrl(userInfo, false));
			else if (message.getType() == 37)
				ViewManager.pushView(new ChatHeaderCtrl(userInfo, true));
			break;
		}
			
		case 10000:
		{
			String systemMsg;
			// Type 10000 content that contains the verify-contact link opens VerifyUserView for
			// this chat's user.
			if (!StringUtils.isEmpty(systemMsg = message.getContent()))
				if (systemMsg.indexOf("<a href=\"weixin://findfriend/verifycontact") >= 0)
					ViewManager.pushView(new VerifyUserView(userName));
			
			break;
		}

		}
		

	}

	

}
