/*
 * Runs one chat conversation screen: a scrollable column of message rows, an optional input bar, a
 * menu of chat commands, and an overlay shown while a voice clip is recorded. The constructor
 * builds the layout and registers for the event center. Events and queued tasks then feed new,
 * changed and removed messages into the row manager, and carry text, smiley and image input into
 * the input field or to the chat manager. Tapping a row opens text detail, downloads or shows an
 * image, or plays voice clips in sequence. cleanup undoes the constructor's registrations and
 * saves the unsent draft for the next open.
 */
package com.tencent.mm.ui;

import java.util.Timer;
import java.util.Vector;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.UiState;
import unnamed.AccountPaths;
import unnamed.ActionListener;
import unnamed.AppSupport;
import unnamed.AudioPlayer;
import unnamed.BaseFormView;
import unnamed.CallbackTextInput;
import unnamed.Graphics2;
import unnamed.ChatHeaderCtrl;
import unnamed.ChatHistoryPage;
import unnamed.ChatItemCallback;
import unnamed.ChatItemManager;
import unnamed.ChatMessage;
import unnamed.ChatroomInfo;
import unnamed.ChattingMgr;
import unnamed.ClickListener;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.UserProfile;
import unnamed.ContactManager;
import unnamed.LinkedList;
import unnamed.BoxLayout;
import unnamed.Device;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.FileUtil;
import unnamed.GestureHandler;
import unnamed.GroupChooserFilter;
import unnamed.ImageData;
import unnamed.ItemListener;
import unnamed.ItemWatcher;
import unnamed.Label;
import unnamed.ListItem;
import unnamed.Logger;
import unnamed.MMCore;
import unnamed.MessageToast;
import unnamed.MsgUtil;
import unnamed.NetRequest;
import unnamed.NetSceneBatchGetContact;
import unnamed.NetSceneGetMsgImg;
import unnamed.PackDecoder;
import unnamed.PlayVoiceMgr;
import unnamed.ProgressView;
import unnamed.Routing;
import unnamed.PagedChooser;
import unnamed.StringUtils;
import unnamed.TextItem;
import unnamed.TextMsgDetailView;
import unnamed.UiEvent;
import unnamed.BorderLayoutManager;
import unnamed.WarningDialog;

/**
 * Acts as the screen's item, action, event and chat-item listener at once, so the input field, the
 * event center and the row manager all call back into this one object.
 */
public final class ChatView extends BaseFormView implements ItemListener, ActionListener, EventHandler, ChatItemCallback
{
    /**
     * Model for this conversation, fetched by user name; cleanup sets it to null, and several
     * methods check for that before using it.
     */
    private ChattingMgr chatManager;
    /**
     * Builds and updates the message rows inside rootPanel; it is null after cleanup, and onEvent
     * uses that as its stop signal.
     */
    private ChatItemManager chatPanel;
    private String logTag = "ChatView";
    private TextItem inputField;
    /**
     * Send command, placed in the menu on keypad-only devices and on the right soft key otherwise.
     */
    private final ItemWatcher sendButton = createAlert(LocaleStrings.instance2.send, "/icon/send_submit.png");
    private Label smileyButton;
    /**
     * Column that holds one row per message; it is the scrollable centre of the form.
     */
    private Component rootPanel = new Component(new BoxLayout(2));
    private boolean isChatRoom = false;
    private String userName;
    /**
     * Voice message most recently started; clicking it again while audio plays stops it instead of
     * restarting it.
     */
    private ChatMessage lastMessage;
    private ImageData interphoneIcon;
    /**
     * Left edge of the 150-pixel recording box, centred horizontally; on a 240-pixel-wide screen
     * it is (240 - 150) / 2 = 45.
     */
    private int boxLeft = (UiUtil.screenWidth - 150) / 2;
    /**
     * Top of the recording box, centred and then raised 40 pixels; on a 320-pixel-high screen it
     * is (320 - 150) / 2 - 40 = 45.
     */
    private int boxTop = (UiUtil.screenHeight - 150) / 2 - 40;
    /**
     * Time the volume animation last advanced; 0 makes the next paint advance at once.
     */
    private long lastFrameTime = 0L;
    /**
     * Current volume animation step from 0 to 5; -1 means no bar has been shown yet.
     */
    private int frameIndex = 0;
    /**
     * Normal input hint, restored after the recording hint replaced it.
     */
    private String hintText = null;
    private GestureHandler gestureHandler;
    private PlayVoiceMgr voiceHelper = MMCore.getInstance().getPlayVoiceMgr();
    private VoicePlayCallback voiceCallback = new VoicePlayCallback(this, (byte)0);
    /**
     * Makes onShowCompleted load the message rows only on the first show.
     */
    private boolean needsInit = true;
    public String title;
	/**
	 * Time of the last "recording stopped" notice; event 259 shows it at most once per 3000 ms.
	 */
	private long lastWarnTime = 0L;

    /**
     * Rows are cleared here and loaded only once the form has been shown. The input bar is built
     * only when the row manager asks for input. UiState.flag is set false here and set back to
     * true by cleanup.
     */
    private ChatView(String name, String title) {
        super(title);
        ChatView c1 = null;
        UiState.flag = false;
        UiUtil.register(this);
        userName = name;
        c1 = this;
        chatManager = MMCore.getInstance().getModel(name);
        // A room chat is recognised only by the "@chatroom" marker anywhere in the name.
        c1.isChatRoom = name.indexOf("@chatroom") != -1;
        c1.chatPanel = new ChatItemManager(c1.chatManager, c1.rootPanel, c1.isChatRoom, c1, true);
        ChatItemManager.currentForm = c1;
        c1.chatPanel.clearItems();
        c1.setLayout(new BorderLayoutManager());
        c1.setOpaque(false);
        c1.rootPanel.setFocusable(true);
        c1.rootPanel.setScrollable(true);
        c1.add("Center", c1.rootPanel);
        if(c1.chatPanel.isNeedInput()) {
        	c1.bottomPanel = new Component();
            c1.bottomPanel.setLayout(new BorderLayoutManager());
            UiUtil.reset(c1.bottomPanel);
            // Keypad-only devices get no smiley button; they get the smiley menu command further
            // down instead.
            if(!UiUtil.isKeypadOnly()) {
                c1.smileyButton = new Label("");
                ImageData smileyIcon = UiUtil.loadImage("/icon/smiley.png");
                c1.smileyButton.setName("Label");
                UiUtil.setMargin(c1.smileyButton, 0, 0, 0, 5);
                UiUtil.setPadding(c1.smileyButton, 0, 0, 3, 3);
                c1.smileyButton.setImage(smileyIcon);
                ImageData focusIcon = UiUtil.loadImage("/icon/smiley_focus.png");
                c1.smileyButton.setFocusImage(focusIcon);
                c1.smileyButton.setPressedImage(focusIcon);
                c1.smileyButton.setClickListener((ClickListener)c1);
                c1.bottomPanel.add("West", (Component)c1.smileyButton);
            }
            c1.inputField = new CallbackTextInput(2, c1);
            // In native input mode the text is capped at 1000 characters.
            if(UiUtil.useNativeInput()) {
                c1.inputField.setNativeMode(true);
                c1.inputField.setMaxLength(1000);
            }
            c1.inputField.setActionListener((ActionListener)c1);
            c1.hintText = UiState.resolveText(LocaleStrings.instance2.inputHint);
            c1.inputField.setHint(c1.hintText);
            c1.inputField.setName("TextField_White");
            // Sets the field as its own next focus, so focus traversal stays on the field.
            c1.inputField.setNextFocus(c1.inputField);
            UiUtil.setMargin(c1.inputField, 0, 0, 0, 6);
            c1.bottomPanel.add("Center", (Component)c1.inputField);
            UiUtil.setBackground(c1.bottomPanel, 6250335, 255);
            c1.add("South", c1.bottomPanel);
            // A draft saved by cleanup for this user is appended to the field, so reopening the
            // chat restores unsent text.
            String cached = ChattingMgr.getCachedString(name);
            // An empty draft, or a screen with no input field, leaves the field as it is.
            if(!StringUtils.isEmpty(cached) && c1.inputField != null) {
                String text = c1.inputField.getText();
                c1.inputField.setText(text + cached);
            }
        }
        c1.loadInterphoneIcon();
        c1 = this;
        c1.setLeftCommand(AppSupport.back);
        c1.addCommand(AppSupport.clearHistory);
        c1.addCommand(AppSupport.chatHistory);
        if(c1.isChatRoom) {
            c1.addCommand(AppSupport.chatroomInfo);
            c1.addCommand(AppSupport.inviteMembers);
        } else {
            c1.addCommand(AppSupport.contactInfo);
            c1.addCommand(AppSupport.startGroupChat);
        }
        c1.addCommand(AppSupport.sendFile);
        c1.addCommand(AppSupport.takePhoto);
        if(UiUtil.isKeypadOnly()) {
            c1.addCommand(AppSupport.smiley);
        }
        if(c1.chatPanel.isNeedInput()) {
            if(UiUtil.isKeypadOnly()) {
                c1.addCommand(c1.sendButton);
            } else {
                c1.setRightCommand(c1.sendButton);
            }
        }
        // Registers the same event ids that cleanup removes; a change to one list must be made
        // in the other.
        onReset();
        TextItem.setInputActive(true);
        c1 = this;
        // The gesture handler is unbound again in cleanup.
        c1.gestureHandler = new ChatGestureHandler(c1, 2);
        GestureHandler.bind(c1, c1.gestureHandler);
        this.title = title;
    }

    /**
     * Opens the chat with the contact's display text as title, falling back to the raw name when
     * no contact is stored. It passes viewCount - 1 to popViews and then pushes the new screen.
     */
    public static void open(String name) {
        UserProfile contact = AccountPaths.getInstance().getContactStorage().getContact(name);
        ChatView chatView = new ChatView(name, contact == null? name : contact.toText());
        ViewManager.popViews(ViewManager.viewCount - 1);
        ViewManager.pushView((BaseFormView)chatView);
    }

    /**
     * Loads the recording icon lazily; onEnter drops it and onExit loads it again.
     */
    private void loadInterphoneIcon() {
        if(interphoneIcon == null) {
			interphoneIcon = UiUtil.loadImage("/icon/interphone.png");
        }
    }

    /**
     * Runs after each show. Rows are loaded only on the first call, and a result-notify task is
     * posted every time.
     */
    protected final void onShowCompleted() {
        if(needsInit) {
            needsInit = false;
            if(chatPanel != null) {
                chatPanel.loadItems();
            }
        }
        EventCenter.postTask(new ResultNotifyTask(this));
    }

    /**
     * Image loading for a panel is posted to the device task queue, so it runs later and not
     * inside this call.
     */
    public final void showPanel(Component panel) {
        Device.getInstance().postTask(new ImageLoadTask(this, panel));
    }

    // Sends the text once it ends with a line break.
    public final void onItemChanged(TextItem item) {
        String text = item.getText();
        int length = text.length();
        if(length > 0) {
            byte bytes[] = text.getBytes();
            int byteCount = bytes.length;
            if(bytes[byteCount - 1] == 10) {
                if(length == 1) {
                    inputField.setText("");
                } else {
                    int newlines = 0;
                    int index = byteCount - 1;
                    // The loop ends at the first byte that is not a newline, or once every byte
                    // has been counted.
                    do {
                        if(index < 0 || bytes[index] != 10) {
                            text = text.substring(0, length - newlines);
                            inputField.setText("");
                            EventCenter.postTask(new SendTextTask(this, length, text));
                            return;
                        }
                        newlines++;
                        index--;
                    } while(true);
                }
            }
        }
    }

    /**
     * Any click while a voice clip is recording is ignored. The back command pops the view and
     * returns without calling the superclass; every other command falls through to super.onClick.
     */
    public final void onClick(UiEvent event) {
        ChatView c1 = null;
        if(isRecording()) {
            return;
        }
        ItemWatcher command = event.getCommand();
        c1 = this;
        if(command == sendButton) {
            if(c1.inputField != null) {
                c1.sendText(c1.inputField.getText());
            }
        } else {
            if(command == AppSupport.back) {
                ViewManager.popView();
                return;
            } else if(command == AppSupport.clearHistory) {
				// History is cleared and the rows rebuilt only if the user confirms; the form
				// repaints either way.
				if(ConfirmDialog.showMessageDialog(LocaleStrings.instance2.clearHistoryConfirm)) {
					chatManager.clearChat();
					chatPanel.refresh();
				}
				repaint();
			} else if(command == AppSupport.chatHistory) {
				ChatHistoryPage.openChat(this.userName);
			} else if(command == AppSupport.sendFile) {
   				ViewManager.showFileSelector((EventHandler)this);
       		} else if(command == AppSupport.takePhoto) {
   				ViewManager.pushView(new CameraView(1));
       		} else if(command == AppSupport.inviteMembers) {
                // Current room members are excluded from the picker. An exception from the member
                // lookup or the picker is only logged, so the screen stays open.
                try {
                    String talker = c1.chatManager.getTalker();
                    GroupChooserFilter.setExcludedNames(ChatroomInfo.getChatroomMembers(talker));
                    // The picker takes a four-element argument array: the value 16, true, the done
                    // label, and the talker.
                    Object[] objs = new Object[4];
                    objs[0] = new Integer(16);
                    objs[1] = new Boolean(true);
                    objs[2] = LocaleStrings.instance2.done;
                    objs[3] = talker;
   					ViewManager.pushView((BaseFormView)new ContactPickerView(objs));
                } catch (Exception e) {
                    Logger.debug(c1.logTag, e.toString());
                }
       		} else if(command == AppSupport.chatroomInfo) {
				String talker = chatManager.getTalker();
				ChatroomInfo chatroom = AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(talker);
				// Room details open only when the room is stored locally; otherwise a warning is
				// shown.
				if(chatroom != null) {
					Object[] objs = new Object[1];
					objs[0] = talker;
					ViewManager.pushView((BaseFormView)new ContactInfoView(objs));
				} else {
					WarningDialog.showWarning(LocaleStrings.instance2.chatroomUnavailable);
				}
   			} else if(command == AppSupport.startGroupChat) {
                Object[] objs = new Object[4];
                objs[0] = new Integer(16);
                objs[1] = new Boolean(true);
                objs[2] = LocaleStrings.instance2.done;
                objs[3] = chatManager.getTalker();
                // In a one-to-one chat, any room members found for this talker are excluded before
                // the same picker is opened.
                GroupChooserFilter.setExcludedNames(ChatroomInfo.getChatroomMembers(chatManager.getTalker()));
                ViewManager.pushView((BaseFormView)new ContactPickerView(objs));
			} else if(command == AppSupport.contactInfo) {
                UserProfile contact = ContactManager.getContact(chatManager.getTalker());
                // Nothing opens when no contact is stored for the talker.
                if(contact != null) {
                    ViewManager.pushView((BaseFormView)new ChatHeaderCtrl(contact, false));
                }
            } else if(command == AppSupport.smiley) {
                setInputVisible(inputField);
                inputField.getText();
                ViewManager.pushView(new PagedChooser());
            } else if(event.getTarget() == this.smileyButton) {
                setInputVisible(inputField);
                inputField.getText();
                ViewManager.pushView(new PagedChooser());
            }
        }
        super.onClick(event);
    }

    /**
     * The field is cleared before the text goes to the chat manager, so a second send does not
     * repeat it. Afterwards, native input drops focus while the built-in field takes focus back.
     */
    final void sendText(String text) {
        // After cleanup the manager is null, so late send requests are dropped. Empty text is
        // never sent.
        if(chatManager == null) {
            return;
        }
        if(StringUtils.isEmpty(text)) {
            return;
        }
        if(UiUtil.useNativeInput()) {
            // In native mode the shared native input text is cleared as well, so it does not bring
            // the sent text back.
            TextItem.getArguments().setText("");
        }
        inputField.setText("");
        chatManager.sendText(text);
        if(UiUtil.useNativeInput()) {
			focus(null);
			return;
        }
		focus(inputField);
    }

    /**
     * Subscribes this screen to eleven event ids, each handled in onEvent.
     */
    public final void onReset() {
        EventCenter.regEventHandler(3000, this);
        EventCenter.regEventHandler(215, this);
        EventCenter.regEventHandler(2, this);
        EventCenter.regEventHandler(258, this);
        EventCenter.regEventHandler(259, this);
        EventCenter.regEventHandler(2005, this);
        EventCenter.regEventHandler(2009, this);
        EventCenter.regEventHandler(260, this);
        EventCenter.regEventHandler(2006, this);
        EventCenter.regEventHandler(449, this);
        EventCenter.regEventHandler(431, this);
    }

    /**
     * Saves the field text as the draft for this user, unsubscribes from all eleven events, stops
     * the poll timer, voice playback and gesture handling, clears the unread count for this user,
     * and nulls the panel and manager. Late events and sends then do nothing. It reverses the
     * constructor's UiState.flag and input-active settings.
     */
    public final void cleanup() {
        if(inputField != null) {
            ChattingMgr.putCachedString(userName, inputField.getText());
        }
        EventCenter.unregEventHandler(3000, this);
        EventCenter.unregEventHandler(215, this);
        EventCenter.unregEventHandler(2, this);
        EventCenter.unregEventHandler(258, this);
        EventCenter.unregEventHandler(259, this);
        EventCenter.unregEventHandler(2005, this);
        EventCenter.unregEventHandler(2009, this);
        EventCenter.unregEventHandler(260, this);
        EventCenter.unregEventHandler(2006, this);
        EventCenter.unregEventHandler(449, this);
        cancelPollTimer();
        EventCenter.unregEventHandler(431, this);
        if(chatPanel != null) {
            chatPanel.releaseImages();
            chatPanel = null;
        }
        // Playback is stopped only if audio is playing.
        if(AudioPlayer.getInstance().isPlaying()) {
            voiceHelper.stopPlay();
        }
        if(chatManager != null) {
            chatManager = null;
        }
        rootPanel.removeAll();
        AccountPaths.getInstance().getMsgStorage().resetUnread(userName);
        TextItem.setInputActive(false);
        if(gestureHandler != null) {
            GestureHandler.unbind(gestureHandler);
            gestureHandler = null;
        }
        UiState.flag = true;
    }

    /**
     * Handles the event ids: 2 updates a changed message, 215 adds a new one, 3000 removes one,
     * 2006 refreshes one by id, 2005 and 2009 send an image from a path or from bytes, 258 and 260
     * restore the input, 259 handles recording stop, 431 inserts text, and 449 keeps download
     * data.
     */
    public final void onEvent(int eventId, Object data, Object extra) {
        // Events that arrive after cleanup has released the panel are ignored.
        if(chatPanel == null) {
            return;
        }
        switch(eventId) {
            case 2:
                chatPanel.onMsgModified((ChatMessage)data);
                return;
            case 215:
                if(data != null) {
                    ChatMessage message = (ChatMessage)data;
                    chatPanel.addNewMessage(message);
                    Logger.debug(logTag, new StringBuffer("handleMsgAdded msg,ServerId: ").append(message.getServerId()).append(" msgType:")
                            .append(message.getType()).toString());
                    // After a message row is added, a task is posted to run after this handler
                    // returns.
                    EventCenter.postTask(new MsgAddedTask(this));
                }
                return;
            case 258:
                resetInputHint();
                return;
            case 259:
                if(!isRecording()) {
                    long now = System.currentTimeMillis();
                    // The notice and stop are rate-limited to one per 3000 ms; the hint is
                    // restored on every such event.
                    if(now - lastWarnTime > 3000L) {
                        lastWarnTime = now;
                        MessageToast.showNotice(LocaleStrings.instance2.recordStopHint, true);
                        stopRecord();
                    }
                    resetInputHint();
                    return;
                }
                break;
            case 260:
                resetInputHint();
                MessageToast.showNotice(LocaleStrings.instance2.recordErrorHint, true);
                return;
            case 431: {
                // Inserts the text at the cursor position.
                String insert = (String)data;
                Logger.debug(logTag, insert);
                if(inputField != null && !StringUtils.isEmpty(insert)) {
                    String current = inputField.getText();
                    if(StringUtils.isEmpty(current)) {
                        inputField.setText(insert);
                        TextItem.getArguments().setText(insert);
                        syncCursor();
                        break;
                    }
                    if(TextItem.getArguments().getText() != null) {
                        int length = inputField.getText().length();
                        if(length != TextItem.getArguments().getText().length()) {
                            TextItem.getArguments().setText(inputField.getText());
                        }
                    } else {
                        TextItem.getArguments().setText(inputField.getText());
                    }
                    int cursor;
                    if(inputField != null) {
                        if(null != TextItem.getArguments()) {
                            cursor = TextItem.getArguments().getCursor();
                        } else {
                            cursor = -1;
                        }
                    } else {
                        cursor = -1;
                    }
                    // Example: current "hello" with cursor 2 and insert "X" gives "heXllo"; the
                    // cursor moves to 3 and is saved for a later restore.
                    if(cursor >= 0 && cursor < current.length() - 1) {
                        String merged = new StringBuffer().append(current.substring(0, cursor)).append(insert)
                                .append(current.substring(cursor)).toString();
                        inputField.setText(merged);
                        TextItem.getArguments().setText(merged);
                        TextItem.getArguments().setCursor(cursor + insert.length());
                        saveCursor(cursor + insert.length());
                        return;
                    }
                    inputField.setText(new StringBuffer().append(current).append(insert).toString());
                    TextItem.getArguments().setText(new StringBuffer().append(current).append(insert).toString());
                    syncCursor();
                }
                break;
            }
            case 449: {
                // Stores the decoder and the request body for the image download started in
                // onChatItem, which reset both to null before starting it.
                recordTask = (PackDecoder)data;
                NetRequest request = (NetRequest)extra;
                if(request != null) {
                    recordResult = (Routing)request.body;
                }
                break;
            }
            case 2005:
                chatManager.sendImageFile((String)data, true);
                return;
            case 2006:
                Logger.debug(logTag, "xxxxxxx ON_MGR_MSG_STATE_CHANGE recv");
                chatPanel.refreshMsgById(((Integer)data).intValue());
                return;
            case 2009:
                chatManager.sendImageBuf((byte[])data);
                return;
            case 3000:
                if(data != null) {
                    chatPanel.removeMsgItem((ChatMessage)data);
                }
                return;
            default:
                break;
        }
    }

    /**
     * Recording state comes from the shared voice uploader, not from this screen, so it reflects
     * any recording in progress.
     */
    private static boolean isRecording() {
        return MMCore.getInstance().getVoiceUploader().isRecording();
    }

    /**
     * Key -10 starts voice input when the screen takes input. If a recording is already running,
     * the key stops it instead. Starting clears the voice queue, resets the animation so its first
     * frame shows one bar, stops voice playback (the result is only logged), and locks the field
     * with the recording hint. Key -10 on a screen without input does nothing.
     */
    public final void keyPressed(int keyCode) {
        if(-10 == keyCode) {
            if(chatPanel.isNeedInput()) {
                if(isRecording()) {
                    stopRecord();
                    return;
                }
                if(pendingMsgs != null && pendingMsgs.size() > 0) {
                    pendingMsgs.removeAllElements();
                }
                frameIndex = -1;
                lastFrameTime = 0L;
                if(inputField != null) {
                    setInputVisible(inputField);
                }
                if(chatManager.stopVoicePlayback()) {
                    Logger.debug(logTag, "startRecord");
                } else {
                    Logger.debug(logTag, "startRecord fail");
                }
                inputField.setEditable(false);
                inputField.setHint(LocaleStrings.instance2.recordingHint);
                repaint();
                return;
            }
        } else {
            super.keyPressed(keyCode);
        }
    }

    /**
     * Releasing key -10 stops the recording. After key -5 is released while the field has focus,
     * the saved cursor is restored and the saved state is cleared.
     */
    public final void keyReleased(int keyCode) {
        if(-10 == keyCode) {
            if(chatPanel.isNeedInput()) {
                stopRecord();
                return;
            }
        } else {
            super.keyReleased(keyCode);
            if(keyCode == -5 && inputFocused) {
                restoreCursorPos(cursorPos, cursorText);
                cursorPos = -1;
                cursorText = "";
            }
        }
    }

    /**
     * Expects inputField to be non-null, which holds only when the input bar was built.
     */
    private void resetInputHint() {
        inputField.setHint(hintText);
        inputField.setEditable(true);
        repaint();
    }

    /**
     * Does nothing when no recording is running. The uploader is stopped only while the chat
     * manager is still set, but the hint is reset either way.
     */
    private void stopRecord() {
        if(!isRecording()) {
            return;
        }
        if(chatManager != null) {
            MMCore.getInstance().getVoiceUploader().stopRecording();
        }
        resetInputHint();
    }

    // Draws the recording overlay with an animated volume indicator.
    protected final void paintOverlay(Graphics2 g) {
        if(!isRecording()) {
            return;
        }
        g.setAlpha(128);
        g.setColor(4539717);
        g.fillRoundRect(boxLeft, boxTop, 150, 150, 10, 10);
        g.setAlpha(255);
        if(interphoneIcon != null) {
            g.drawImage(interphoneIcon, boxLeft + 40, boxTop + 14);
        }
        long now = System.currentTimeMillis();
        if(now - lastFrameTime >= 800L) {
            frameIndex = (frameIndex + 1) % 6;
            lastFrameTime = now;
        }
        g.setColor(16777215);
        if(frameIndex >= 0) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 107, boxLeft + 109},
                    new int[]{boxTop + 128 - 25, boxTop + 136 - 25, boxTop + 136 - 25, boxTop + 128 - 25}, 4);
        }
        if(frameIndex > 0) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 109, boxLeft + 111},
                    new int[]{boxTop + 128 - 37, boxTop + 136 - 37, boxTop + 136 - 37, boxTop + 128 - 37}, 4);
        }
        if(frameIndex >= 2) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 111, boxLeft + 113},
                    new int[]{boxTop + 128 - 49, boxTop + 136 - 49, boxTop + 136 - 49, boxTop + 128 - 49}, 4);
        }
        if(frameIndex >= 3) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 113, boxLeft + 115},
                    new int[]{boxTop + 128 - 61, boxTop + 136 - 61, boxTop + 136 - 61, boxTop + 128 - 61}, 4);
        }
        if(frameIndex >= 4) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 115, boxLeft + 117},
                    new int[]{boxTop + 128 - 73, boxTop + 136 - 73, boxTop + 136 - 73, boxTop + 128 - 73}, 4);
        }
        if(frameIndex >= 5) {
            g.fillPolygon(new int[]{boxLeft + 94, boxLeft + 94, boxLeft + 117, boxLeft + 119},
                    new int[]{boxTop + 128 - 85, boxTop + 136 - 85, boxTop + 136 - 85, boxTop + 128 - 85}, 4);
        }
        repaint();
    }

    /**
     * Stops playback and recording and drops the recording icon.
     */
    public final void onEnter() {
        Logger.debug(this.logTag, "background");
        if(AudioPlayer.getInstance().isPlaying()) {
            voiceHelper.stopPlay();
        }
        stopRecord();
        interphoneIcon = null;
    }

    /**
     * Reloads the icon, makes this form the row manager's current form again, turns input back on,
     * and refreshes the title from the stored contact.
     */
    public final void onExit() {
        loadInterphoneIcon();
        ChatItemManager.currentForm = this;
        TextItem.setInputActive(true);
        UserProfile profile = AccountPaths.getInstance().getContactStorage().getContact(userName);
        if(profile != null && profile.toText() != null) {
            setTitle(profile.toText());
        }
    }

	/**
	 * Timer that polls image download progress; cancelPollTimer stops it and clears it.
	 */
	private Timer pollTimer;
	private Component bottomPanel;
	/**
	 * Set only when a click on the voice clip that is playing stops it.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Received voice messages queued to play after the current one; key -10 and a new voice click
	 * both empty it.
	 */
	private Vector pendingMsgs = new Vector();

	/**
	 * True while the input field has focus; key -5 restores the cursor only in that state.
	 */
	private boolean inputFocused = false;
    /**
     * Any focus change stops a running recording.
     */
    public final void onFocusGained(Component target) {
        stopRecord();
        if(target == inputField) {
            inputFocused = true;
        }
    }

    public final void onFocusLost(Component target) {
        if(target == inputField) {
            inputFocused = false;
        }
    }

	/**
	 * Progress dialog for an image download; it is created lazily and dismissed and cleared by
	 * releaseProgress.
	 */
	ProgressView progressView;

	/**
	 * Expects progressView to be set, which happens when an image download starts.
	 */
	final void updateProgress(int current, int total) {
        Logger.debug(logTag, new StringBuffer("cur = ").append(current).append(" total = ").append(total).toString());
        progressView.setProgress(current, total);
    }

    final void releaseProgress() {
        if(progressView != null) {
            progressView.dismiss();
            progressView = null;
        }
    }

    final void cancelPollTimer() {
    	if(pollTimer == null) {
    		return;
    	}
	    pollTimer.cancel();
    	pollTimer = null;
    }

	protected final void hideNotify() {
    	stopRecord();
    	super.hideNotify();
	}

	/**
	 * Acts only when no recording runs, the click passes the inherited debounce check, and the row
	 * manager is null or has its pendingRefresh set. Type 1 opens text detail when it matches.
	 * Type 3 shows or downloads an image. Type 34 plays voice. Type 10000 opens user verification
	 * when the content holds the verify-contact link.
	 */
	public final void onChatItem(ChatMessage message) {
		if(isRecording()) {
			return;
		}
		if(isDebounced()) {
			return;
		}
        if(chatPanel != null && !chatPanel.pendingRefresh) {
            return;
        }
		if(message == null) {
			return;
		}
        switch(message.getType()) {
			case 1:
                //文本
				if(ChatItemManager.isTextMatch(message)) {
                    TextMsgDetailView.show(message);
                }
				return;

			case 3:
                //图像
				msgText = "";
                msgServerId = message.getServerId();
                msgSender = message.getTalker();
                pendingMsg = message;
                // Sent images are looked up at their media path, received ones at their image
                // path.
                if(message.isSend()) {
                    msgText = MsgUtil.getMediaPath(message);
                } else {
                	msgText = MsgUtil.getImgPath(message);
                }

                if(FileUtil.exists(msgText)) {
					ImageBrowser.open(msgText);
					break;
		        }
		        // Only received images can be downloaded. Progress is polled every 500 ms,
		        // starting 500 ms after the download starts. Clearing recordTask and recordResult
		        // first means only data from event 449 for this download fills them.
		        if(!message.isSend()) {
		        	if(progressView == null) {
		                ProgressCallback callback = new ProgressCallback(this);
		                progressView = new ProgressView(callback);
		            }
		            progressView.show();
		        	uploadTask = new NetSceneGetMsgImg(msgServerId, msgSender);
		        	uploadTask.setCallback(new DownloadCallback(this));
					msgSize = ChattingMgr.getImageSize(pendingMsg);
					recordResult = null;
					recordTask = null;
					uploadTask.doScene();
					pollTimer = new Timer();
                    pollTimer.schedule(new ImageProgressTimerTask(this), 500L, 500L);
                    break;
		        }
			    WarningDialog.showWarning(LocaleStrings.instance2.imageNotFound);
                return;

			case 34:
            	//语音
				pendingRefresh = false;
                pendingMsgs.removeAllElements();
				// Clicking the voice message that is playing stops it, marks it not playing and
				// sets pendingRefresh.
				if(AudioPlayer.getInstance().isPlaying() && message == lastMessage) {
                    pendingRefresh = true;
                    chatPanel.setVoicePlayState(lastMessage, false);
                    ChattingMgr.stopVoice();
                    break;
                }
                if(!ChattingMgr.isFinished(message) && !message.isSend()) {
                    // Queue the unplayed received voice messages that follow the clicked one.
                    boolean found = false;
                    // Walks the rows in order and queues received, unfinished voice messages that
                    // come after the clicked one, skipping ids already queued. With rows A
                    // (clicked), B (received, unplayed), C (sent), D (received, unplayed), the
                    // queue becomes [B, D].
                    nextItem: for(int i = 0; i < rootPanel.size(); i++) {
                        Component child = rootPanel.getChild(i);
                        if(child != null && child instanceof ListItem) {
                            ListItem item = (ListItem)child;
                            if(item.isSameItem(message)) {
                                found = true;
                            } else if(found) {
                                ChatMessage next = item.item;
                                if(next != null && !next.isSend() && next.getType() == 34) {
                                    if(!ChattingMgr.isFinished(next)) {
                                        for(int j = 0; j < pendingMsgs.size(); j++) {
                                            ChatMessage queued = (ChatMessage)pendingMsgs.elementAt(j);
                                            if(queued.getId() == next.getId()) {
                                                continue nextItem;
                                            }
                                        }
                                        pendingMsgs.addElement(next);
                                    }
                                }
                            }
                        }
                    }
                }
                if(AudioPlayer.getInstance().isPlaying()) {
                    //如果正在播放，要先保存数据，然后重新播放新语音
                    pendingMsgs.insertElementAt(message, 0);
                    chatPanel.setVoicePlayState(lastMessage, false);
                    ChattingMgr.stopVoice();
                    break;
                }
                lastMessage = message;
                // The row is marked as playing only when the manager reports that playback
                // started.
                if(chatManager.playVoice(message, voiceCallback)) {
                    chatPanel.setVoicePlayState(message, true);
                }
                return;

			case 10000:
            	//验证
                String content = message.getContent();
       			// Only content containing the verify-contact link opens the verification screen
       			// for this chat's user.
       			if(!StringUtils.isEmpty(content) && content.indexOf("<a href=\"weixin://findfriend/verifycontact") >= 0) {
                    ViewManager.pushView(new VerifyUserView(userName));
                }
            	break;

            default:
                break;
        }
    }

	/**
	 * State of the image download started in onChatItem: the message, the decoder and body from
	 * event 449, the download request, the local path, and the expected size.
	 */
	ChatMessage pendingMsg;
    PackDecoder recordTask;
    Routing recordResult;
    NetSceneGetMsgImg uploadTask;
	String msgText = "";
    private int msgServerId = 0;
    int msgSize = 0;
    private String msgSender = "";

    /**
     * Only in native input mode, clears the dirty flag of the shared native input; otherwise it
     * does nothing.
     */
    static void setInputVisible(TextItem item) {
        if(UiUtil.useNativeInput()) {
            TextItem.getArguments().setDirty(false);
        }
    }

    /**
     * A held key repeats through the superclass first; then the saved cursor is restored and the
     * saved state is cleared.
     */
    public final void keyRepeated(int keyCode) {
        super.keyRepeated(keyCode);
        restoreCursorPos(cursorPos, cursorText);
        cursorPos = -1;
        cursorText = "";
    }

    /**
     * Makes the native input text match the field when their lengths differ, then moves the cursor
     * to the end and saves it. It does nothing when the field or the native input is missing, or
     * when the field is empty.
     */
    final void syncCursor() {
        if(inputField != null) {
            if(null != TextItem.getArguments() && !StringUtils.isEmpty(inputField.getText())) {
                if(TextItem.getArguments().getText() != null) {
                    int length = inputField.getText().length();
                    if(length != TextItem.getArguments().getText().length()) {
                        TextItem.getArguments().setText(inputField.getText());
                    }
                } else {
                    TextItem.getArguments().setText(inputField.getText());
                }
                TextItem.getArguments().setCursor(inputField.getText().length());
                saveCursor(inputField.getText().length());
                return;
            }
        }
    }

    /**
     * Cursor position and field text saved after an insert, restored after key events; -1 and ""
     * mean nothing is saved.
     */
    private int cursorPos;
    private String cursorText;

    private void saveCursor(int position) {
        cursorPos = position;
        cursorText = inputField.getText();
    }

    /**
     * Restores the cursor only when the field text still equals the saved text, the position is
     * within it, and the native text has the same length. A changed field is left alone.
     */
    private void restoreCursorPos(int position, String text) {
        if(inputField != null && !StringUtils.isEmpty(text) && position >= 0 && position <= text.length() && text.equals(inputField.getText())) {
            if(TextItem.getArguments() != null && TextItem.getArguments().getText() != null) {
                if(inputField.getText().length() == TextItem.getArguments().getText().length()) {
                    TextItem.getArguments().setCursor(position);
                }
            }
        }
    }

    public final String getUserName() {
        return userName;
    }

    /** The message row or the input field at the point (what a long press acts on), or null. */
    public final Component findItemAt(int x, int y) {
        for (Component c = getComponentAt(x, y); c != null; c = c.getParent()) {
            if (c instanceof ListItem || c == inputField) {
                return c;
            }
        }
        return null;
    }

    /**
     * The static accessors below give helper task and callback objects access to this screen's
     * private state.
     */
    static ChatItemManager getChatPanel(ChatView chatView) {
        return chatView.chatPanel;
    }

    static boolean isChatRoom(ChatView chatView) {
        return chatView.isChatRoom;
    }

    // Requests the chatroom contact when it is not stored yet.
    static void requestChatroomInfo(ChatView chatView) {
        if(chatView.chatManager != null) {
            String talker = chatView.chatManager.getTalker();
            ChatroomInfo chatroom = AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(talker);
            if(chatroom == null) {
                LinkedList query = new LinkedList();
                query.add(talker);
                new NetSceneBatchGetContact();
                NetSceneBatchGetContact.getContacts(query);
            }
        }
    }

    static TextItem getInputField(ChatView chatView) {
        return chatView.inputField;
    }

    static boolean checkRecording(ChatView chatView) {
        return isRecording();
    }

    /**
     * isVisible and isViewVisible both return the opposite of the inherited suspended flag.
     */
    static boolean isVisible(ChatView chatView) {
        return !chatView.suspended;
    }

    static boolean isViewVisible(ChatView chatView) {
        return !chatView.suspended;
    }

    static boolean isSuspended(ChatView chatView) {
        return chatView.suspended;
    }

    static Component getRootPanel(ChatView chatView) {
        return chatView.rootPanel;
    }

    static String getLogTag(ChatView chatView) {
        return chatView.logTag;
    }

    static Vector getPendingMsgs(ChatView chatView) {
        return chatView.pendingMsgs;
    }

    static ChatMessage getLastMessage(ChatView chatView) {
        return chatView.lastMessage;
    }

    static boolean isPendingRefresh(ChatView chatView) {
        return chatView.pendingRefresh;
    }

    /**
     * Returns the message it stores, so a caller can assign and use it in one expression.
     */
    static ChatMessage setLastMessage(ChatView chatView, ChatMessage message) {
        chatView.lastMessage = message;
        return message;
    }

    static ChattingMgr getChatManager(ChatView chatView) {
        return chatView.chatManager;
    }
}
