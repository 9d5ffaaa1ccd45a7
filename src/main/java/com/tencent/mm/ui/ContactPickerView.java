/*
 * A form that lists the contacts of a ChatManager chosen by chat type. In single-select mode a tap
 * opens a chat or profile. In multi-select mode the user ticks contacts, then either creates a new
 * group chat or adds them to an existing chatroom. The constructor reads its arguments, clears and
 * preselects the selector, picks the command, and registers for events 212 and 443. The list
 * itself is built later by onShow. Commands start a network scene with a callback and show a
 * ProgressDialog, and onDismiss closes that dialog. cleanup undoes the registration and releases
 * the selector and gesture.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.BaseFormView;
import unnamed.Graphics2;
import unnamed.ChatFilter;
import unnamed.ChatHeaderCtrl;
import unnamed.ChatManager;
import unnamed.ChatroomInfo;
import unnamed.ClickListener;
import unnamed.CmdItemBuilder;
import unnamed.ContactEntry;
import unnamed.ContactManager;
import unnamed.CreateChatRoomScene;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.BoxLayout;
import unnamed.GestureHandler;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.IndexedList;
import unnamed.ItemWatcher;
import unnamed.ListComponent;
import unnamed.Logger;
import unnamed.NetSceneAddChatRoomMember;
import unnamed.Component;
import unnamed.ProgressDialog;
import unnamed.StringUtils;
import unnamed.UiEvent;
import unnamed.UserProfile;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.LocaleStrings;

public final class ContactPickerView extends BaseFormView
        implements ClickListener, ListActionHandler, EventHandler {
    ListComponent listView;
    IndexedList contactList;
    String logTag = "ContactView";
    /**
     * Set by onReset when the list is built and cleared by cleanup. cleanup unbinds the gesture
     * only while this is true.
     */
    private boolean visible = false;
    private int chatType;
    /**
     * Shared by all instances. It keeps the last tapped row, the constructor resets it to 0, and
     * buildView restores the list selection from it.
     */
    private static int selectedIndex = 0;
    private boolean multiSelect = false;
    public ImageData checkedIcon;
    public ImageData uncheckedIcon;
    String chatName = "";
    private boolean notChatroom = false;
    final ChatManager selector;
    /**
     * Both commands carry the same label. onClick tells them apart only by object identity.
     */
    private ItemWatcher confirmCmd = new ItemWatcher(LocaleStrings.instance2.okWithSpace);
    private ItemWatcher groupCmd = new ItemWatcher(LocaleStrings.instance2.okWithSpace);
    private CreateChatRoomScene contactMenu;
    private NetSceneAddChatRoomMember groupMenu;
    ProgressDialog progressDialog;
    private GestureHandler gestureListener;
    /**
     * Guards against registering or unregistering the event handlers twice.
     */
    private boolean listening = false;
    /**
     * Set when an avatar shown in the list has been cached, and cleared after the next paint. The
     * renderer passes it to loadImage.
     */
    boolean needsRefresh = false;
    private boolean pending = false;

    public ContactPickerView(final Object o) {
        super("");
        this.setLayout(new BoxLayout());
        selectedIndex = 0;
        // The argument array holds: [0] the Integer chat type, [1] the Boolean multi-select flag,
        // [2] the title (skipped when empty) and [3] a chat name that may be null.
        final Object[] array = (Object[]) o;
        this.chatType = (Integer) array[0];
        this.multiSelect = (Boolean) array[1];
        final String s = (String) array[2];
        this.chatName = (String) array[3];
        if (!StringUtils.isEmpty(s)) {
            this.setTitle(s);
        }
        this.getMargin().setFocusInsets(0, 0, 0, 0);
        this.getMargin().setInsets(0, 0, 0, 0);
        this.getPadding().setInsets(0, 0, 0, 0);
        this.getPadding().setFocusInsets(0, 0, 0, 0);
        this.getBorder().setInsets(0, 0, 0, 0);
        this.getBorder().setFocusInsets(0, 0, 0, 0);
        this.checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        this.uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
        this.selector = ChatManager.getInstance(this.chatType);
        // The selector is cleared before the preselection below, so names ticked in an earlier
        // picker of the same type do not carry over.
        this.selector.clearAll();
        // Chat type 8 and single-select pickers get neither command.
        if (this.chatType != 8 && this.multiSelect) {
            // With no chat name, confirm creates a group from the ticked contacts only.
            if (this.chatName == null) {
                this.addCommand(this.confirmCmd);
            } else {
                this.notChatroom = (this.chatName.indexOf("@chatroom") == -1);
                if (!this.notChatroom) {
                    final ChatroomInfo chatroomInfo;
                    if ((chatroomInfo = AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(this.chatName)) != null) {
                        // The chatroom's members come from storage as one comma-separated username
                        // string and are split into the selector's names. Ticking then adds
                        // members through groupCmd.
                        this.selector.setAccountNames(StringUtils.split(chatroomInfo.getUsername(), ","));
                    } else {
                        Logger.debug(this.logTag, "groupName : can't get member");
                    }
                    this.addCommand(this.groupCmd);
                } else {
                    // A single-contact chat name is given to the selector up front. The confirm
                    // command also adds it to the ticked names, as noted on notChatroom.
                    this.selector.setAccountNames(new String[]{this.chatName});
                    this.addCommand(this.confirmCmd);
                }
            }
        }
        final ContactPickerView contactPickerView = this;
        if (!contactPickerView.listening) {
            contactPickerView.listening = true;
            EventCenter.regEventHandler(212, contactPickerView);
            EventCenter.regEventHandler(443, contactPickerView);
        }
    }

    public final void buildView() {
        this.removeAll();
        final ContactListRenderer contactListRenderer = new ContactListRenderer(this);
        final ContactPickerView contactPickerView = this;
        // The list view reads rows straight from the selector's list. onClick and the gesture
        // classes index into this same object.
        contactPickerView.contactList = contactPickerView.selector.getItemList();
        final ListComponent listView;
        (listView = new ListComponent(contactPickerView.contactList)).getMargin().setSpacing(0);
        listView.setRenderer(contactListRenderer);
        listView.setScrollMode(0);
        listView.setSmoothScrolling(true);
        if (contactPickerView.selector != null && contactPickerView.selector.getFilter() != null) {
            final ChatFilter filter;
            // The long-press context menu is bound only when the filter supports selection.
            if ((filter = contactPickerView.selector.getFilter()).supportsSelection()) {
                contactPickerView.gestureListener = new LongPressGesture(contactPickerView, 2, filter);
                GestureHandler.bind(contactPickerView, contactPickerView.gestureListener);
            }
        }
        this.listView = listView;
        this.listView.getMargin().setInsets(0, 0, 0, 0);
        this.listView.getMargin().setFocusInsets(0, 0, 0, 0);
        this.listView.getPadding().setInsets(0, 0, 0, 0);
        this.listView.getPadding().setFocusInsets(0, 0, 0, 0);
        this.listView.getBorder().setInsets(0, 0, 0, 0);
        this.listView.getBorder().setFocusInsets(0, 0, 0, 0);
        this.addComponent((Object) "Center", (Component) this.listView);
        this.listView.addClickListener(this);
        // Marks the view visible, which cleanup needs before it will unbind the gesture bound
        // above.
        this.onReset();
        this.setBackCommand(AppSupport.defaultBackground);
        revalidate();
        this.listView.setSelectedIndex(ContactPickerView.selectedIndex);
    }

    public final void returnToMain() {
        ViewManager.popView();
    }

    /** The list is built when the view is first shown (nothing else called buildView). */
    protected final void onShow() {
        if (this.listView == null) {
            this.buildView();
        }
    }

    public final void onResize(final int n, final int n2) {
    }

    public final void onReposition(final int n, final int n2) {
    }

    public final void onScroll(final int n, final int n2) {
    }

    public final void onClick(final UiEvent event) {
        if (event == null) {
            return;
        }
        final ItemWatcher command;
        // A null command means a list row was tapped instead of a soft command.
        if ((command = event.getCommand()) == null) {
            if (this.contactList == null) {
                return;
            }
            final int selectedIndex = this.contactList.getSelectedIndex();
            // Stores the tapped row in the static field, so the next picker built in the same run
            // can reopen at this row.
            ContactPickerView.selectedIndex = selectedIndex;
            if (this.multiSelect) {
                final ContactEntry contactEntry;
                if ((contactEntry = (ContactEntry) this.contactList.getItemAt(selectedIndex)) == null) {
                    return;
                }
                // A group-title row opens a TextComponent over the selector's visible items,
                // passing this view and the tapped entry.
                if (ChatManager.isGroupTitle(contactEntry)) {
                    if (this.selector != null) {
                        TextComponent textComponent;
                        ViewManager.pushView(textComponent = new TextComponent(this.selector.getVisibleItems(), this, contactEntry));
                    }
                    return;
                }
                // The filter may consume the click itself. Then nothing is toggled.
                if (this.selector.getFilter() != null && this.selector.getFilter().handleItemClick(contactEntry)) {
                    return;
                }
                final ContactEntry contactEntry3 = contactEntry;
                // The starred flag drives the renderer's checkbox, and toggleAccountName keeps the
                // selector's ticked names in step with it.
                contactEntry3.starred = !contactEntry3.starred;
                this.selector.toggleAccountName(contactEntry.username);
                this.repaint();
                return;
            }
            final ContactEntry contactEntry4;
            if ((contactEntry4 = (ContactEntry) this.contactList.getItemAt(selectedIndex)) == null) {
                return;
            }
            if (ChatManager.isGroupTitle(contactEntry4)) {
                if (this.selector != null) {
                    TextComponent textComponent2;
                    ViewManager.pushView(textComponent2 = new TextComponent(this.selector.getVisibleItems(), this, contactEntry4));
                }
                return;
            }
            // Chatroom usernames open the chat directly. Other usernames need a stored profile:
            // "fmessage" opens NewFriendList and others open ChatHeaderCtrl. When no profile is
            // found, the tap does nothing.
            if (contactEntry4 != null && contactEntry4.username != null && contactEntry4.username.endsWith("@chatroom")) {
                ChatView.open(contactEntry4.username);
                return;
            }
            final UserProfile contact;
            if ((contact = ContactManager.getContact(contactEntry4.username)) != null) {
                if (contactEntry4.username.equals("fmessage")) {
                    ViewManager.pushView((BaseFormView) new NewFriendList());
                    return;
                }
                ViewManager.pushView((BaseFormView) new ChatHeaderCtrl(contact, false));
                return;
            }
            return;
        } else {
            if (command == this.confirmCmd) {
                final ContactPickerView contactPickerView2 = this;
                Vector vector;
                // Nothing happens when no contact is ticked.
                if (contactPickerView2.multiSelect && (vector = contactPickerView2.selector.getToggledNames()).size() > 0) {
                    if (contactPickerView2.notChatroom) {
                        vector.addElement(contactPickerView2.chatName);
                    }
                    // A single name opens a direct chat without creating a group. One ticked
                    // contact plus a non-chatroom chatName makes two names and creates a group.
                    if (vector.size() == 1) {
                        final String s = (String) vector.elementAt(0);
                        AccountPaths.getInstance().getContactStorage().getContact(s);
                        ChatView.open(s);
                    } else {
                        String groupChat = LocaleStrings.instance2.groupChat;
                        if (contactPickerView2.contactMenu != null) {
                            // The previous scene's callback is cleared first, so only the newest
                            // request reports back to this view.
                            contactPickerView2.contactMenu.resetCallback();
                        }
                        contactPickerView2.contactMenu = new CreateChatRoomScene(groupChat, vector);
                        contactPickerView2.contactMenu.setCallback(new ActionCallback(contactPickerView2));
                        contactPickerView2.contactMenu.doScene();
                        // The dialog stays up until ActionCallback calls onDismiss.
                        contactPickerView2.showProgress(LocaleStrings.instance2.tipCreatingGroupChat);
                    }
                }
            } else if (command == this.groupCmd) {
                final ContactPickerView contactPickerView3 = this;
                Vector toggledNames;
                if (contactPickerView3.multiSelect && (toggledNames = contactPickerView3.selector.getToggledNames()).size() > 0) {
                    if (contactPickerView3.groupMenu != null) {
                        contactPickerView3.groupMenu.resetCallback();
                    }
                    // Adds the ticked names to the existing chatroom chatName. AddMemberCallback
                    // receives the result.
                    contactPickerView3.groupMenu = new NetSceneAddChatRoomMember(contactPickerView3.chatName, toggledNames);
                    contactPickerView3.groupMenu.setCallback(new AddMemberCallback(contactPickerView3));
                    contactPickerView3.groupMenu.doScene();
                    contactPickerView3.showProgress(LocaleStrings.instance2.tipAddingGroupChat);
                }
            }
        }
        // Only command events reach this point. Every row-tap path returns earlier.
        super.onClick(event);
    }

    /**
     * Does nothing when no dialog is open. Otherwise it also cancels and drops the creation scene
     * through dismissMenu. groupMenu is left as it is.
     */
    public final void onDismiss() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
            this.dismissMenu();
        }
    }

    private void showProgress(final String s) {
        // An existing dialog is reused, so repeated commands do not stack dialogs.
        if (this.progressDialog == null) {
            final ProgressListener progressListener = new ProgressListener(this);
            this.progressDialog = new ProgressDialog(s, progressListener);
        }
        this.progressDialog.show();
    }

    final void dismissMenu() {
        if (this.contactMenu != null) {
            this.contactMenu.cancel();
            this.contactMenu.resetCallback();
            this.contactMenu = null;
        }
    }

    /**
     * Returns null when the username is not in contact storage. Otherwise it returns a builder
     * holding that profile.
     */
    public static CmdItemBuilder createItem(final String s) {
        final UserProfile profile;
        if ((profile = AccountPaths.getInstance().getContactStorage().getContact(s)) == null) {
            return null;
        }
        final CmdItemBuilder cmdItemBuilder;
        (cmdItemBuilder = new CmdItemBuilder()).setItem(profile);
        return cmdItemBuilder;
    }

    public final void cleanup() {
        this.contactList = null;
        this.checkedIcon = null;
        this.uncheckedIcon = null;
        final ContactPickerView contactPickerView = this;
        if (contactPickerView.listening) {
            contactPickerView.listening = false;
            EventCenter.unregEventHandler(212, contactPickerView);
            EventCenter.unregEventHandler(443, contactPickerView);
        }
        // The selector is released before ChatManager.resetInstances, so the instance this view
        // used is released before the shared instances are reset.
        if (this.selector != null) {
            this.selector.release();
        }
        ChatManager.resetInstances();
        // When the list was never built, onReset never ran and no gesture is bound, so the method
        // stops here.
        if (!this.visible) {
            return;
        }
        this.visible = false;
        if (this.gestureListener != null) {
            GestureHandler.unbind(this.gestureListener);
            this.gestureListener = null;
        }
    }

    public final void onReset() {
        if (this.visible) {
            return;
        }
        this.visible = true;
    }

    public final void paint(final Graphics2 canvas) {
        super.paint(canvas);
        // Cleared after the list has painted, so loadImage sees needsRefresh as true for at most
        // one paint pass.
        this.needsRefresh = false;
    }

    public final void onEvent(final int n, final Object o, final Object o2) {
        switch (n) {
            default: {
                return;
            }
            case 212:
            case 443: {
                // Events 212 and 443 carry a Vector. Only String elements are checked against the
                // avatar cache.
                if (!(o instanceof Vector)) {
                    return;
                }
                final Vector vector;
                if ((vector = (Vector) o) == null || vector.size() == 0) {
                    return;
                }
                for (int i = 0; i < vector.size(); ++i) {
                    if (vector.elementAt(i) instanceof String) {
                        final String s;
                        final String s2 = s = (String) vector.elementAt(i);
                        final String s3 = s;
                        final String s4 = s;
                        // The first cached name is enough to flag a refresh and repaint the whole
                        // view, so the loop stops there.
                        if (ImageCache.isCached(s2)) {
                            this.needsRefresh = true;
                            this.repaint();
                            return;
                        }
                    }
                }
                return;
            }
            case 448: {
                final ContactPickerView contactPickerView = this;
                final String s5 = (String) o;
                if (StringUtils.isEmpty(s5)) {
                    return;
                }
            }
        }
    }

    /**
     * Gives the alias of a ContactEntry and "" for anything else.
     */
    public final String getItemName(final Object o) {
        if (!(o instanceof ContactEntry)) {
            return "";
        }
        final ContactEntry contactEntry;
        if ((contactEntry = (ContactEntry) o) == null) {
            return "";
        }
        return contactEntry.alias;
    }

    public final void scrollToItem(final Object o) {
        int n = 0;
        final ContactEntry contactEntry;
        if ((contactEntry = (ContactEntry) o) != null && this.selector != null && this.contactList != null && this.listView != null) {
            final int indexById = this.selector.getIndexById(contactEntry.kind);
            // Without a touch screen, or when the target is at or above the current selection, the
            // target row is selected directly.
            if (!UiUtil.isTouchScreen() || indexById <= this.listView.getSelectedIndex()) {
                n = indexById;
            } else {
                // Rows per screen minus one. A 320-pixel screen gives 320/56-1=4.
                final int n2 = UiUtil.screenHeight / 56 - 1;
                // Selecting a row further down makes the list scroll until the target is near the
                // top. With size 30, target 10 and 4 rows, 10 < 30-4-2=24, so row 13 is selected.
                // A target of 24 or later selects the last row instead.
                if (indexById >= this.contactList.getSize() - n2 - 2) {
                    n = this.contactList.getSize() - 1;
                } else {
                    n = indexById + n2 - 1;
                }
            }
            // An index past the end falls back to the first row.
            if (n >= this.contactList.getSize()) {
                n = 0;
            }
            this.listView.setSelectedIndex(n);
        }
    }

    static NetSceneAddChatRoomMember getGroupMenu(final ContactPickerView contactPickerView) {
        return contactPickerView.groupMenu;
    }

    /**
     * Joins the Vector's strings with commas and no spaces, so ["a","b","c"] gives "a,b,c" and an
     * empty Vector gives "".
     */
    static String joinNames(final ContactPickerView contactPickerView, final Vector vector) {
        final Vector vector2 = vector;
        String s = "";
        for (int i = 0; i < vector2.size(); ++i) {
            if (i != 0) {
                s = s + ",";
            }
            s += (String) vector2.elementAt(i);
        }
        return s;
    }

    static CreateChatRoomScene getContactMenu(final ContactPickerView contactPickerView) {
        return contactPickerView.contactMenu;
    }

    static boolean isMultiSelect(final ContactPickerView contactPickerView) {
        return contactPickerView.multiSelect;
    }
}
