/*
 * Shows the friends of one group as a list, built from the group record passed to the constructor.
 * onShowCompleted asks the friend manager for that group's friends and shows progress until data
 * is ready. EventCenter events then rebuild the list, report a load error, or trigger a repaint
 * once an avatar image is cached. Clicking a friend opens a session view. The pressed and
 * friendFound flags are written here and read by FriendListRenderer during paint, and cleanup must
 * run so the handlers and icon are released.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.BaseFormView;
import unnamed.BorderLayoutManager;
import unnamed.UiEvent;
import unnamed.ClickListener;
import unnamed.CallbackTextItem;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Graphics2;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.IndexedList;
import unnamed.ItemRenderer;
import unnamed.ListComponent;
import unnamed.MMCore;
import unnamed.Logger;
import unnamed.AppSupport;
import unnamed.AppUtils;
import unnamed.Component;
import unnamed.QQFriendMgr;
import unnamed.UserProfile2;
import unnamed.DeviceInfo;
import unnamed.SessionHolderCtrl;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;
import com.tencent.mm.ui.util.Fonts;

public final class QQFriendView extends BaseFormView implements ClickListener, EventHandler {
    /**
     * Loaded once; cleanup nulls it, after which FriendListRenderer paints no rows.
     */
    private ImageData arrowIcon;
    private boolean listening;
    /**
     * Set between pointer press and release; the renderer uses it to pick the label colour on
     * touch screens.
     */
    boolean pressed;
    /**
     * Set just before a repaint triggered by a cached image and cleared after each paint. The
     * renderer passes it to loadImage.
     */
    boolean friendFound;
    private DeviceInfo group;
    private CallbackTextItem emptyLabel;
    private ListComponent list;

    public QQFriendView(Object source) {
        super(LocaleStrings.instance2.setBindQqViewQqFriends);
        this.group = null;
        this.listening = false;
        this.friendFound = false;
        this.setLayout(new BorderLayoutManager());
        this.arrowIcon = UiUtil.loadImage("/icon/arrow.png");
        // The source must be a DeviceInfo. onShowCompleted and onClick use the group without a
        // null check, and only this branch builds the list.
        if(source instanceof DeviceInfo) {
            this.group = (DeviceInfo)source;
            this.setTitle(this.group.getName());
            ItemRenderer renderer = new FriendListRenderer(this);
            // The group must be assigned before this call, because FriendListModel reads it in its
            // constructor.
            this.list = this.createList(renderer);
            this.addComponent((Object)"Center", (Component)this.list);
            this.list.getStyle().setPadding(0, 0, 0, 0);
            this.list.getStyle().setMargin(0, 0, 0, 0);
            this.list.getSelectedStyle().setPadding(0, 0, 0, 0);
            this.list.getSelectedStyle().setMargin(0, 0, 0, 0);
            this.list.addClickListener(this);
            this.setScrollable(false);
            Logger.debug("QQFriendView", "FindMoreFriendView construct success");
        }

        // Handlers registered here are removed in cleanup. registerStateListener adds 212 and 443
        // at most once because of the listening flag.
        this.addCommand(AppSupport.defaultCommand);
        EventCenter.regEventHandler(218, this);
        EventCenter.regEventHandler(219, this);
        this.registerStateListener();
    }

    public final void onShowCompleted() {
        super.onShowCompleted();
        // A false result means the friends are not ready: progress is shown and is later dismissed
        // by onEvent on 218 or 219. A true result updates the empty-state label at once.
        boolean loaded = MMCore.getInstance().getQQFriendMgr().requestFriends(this.group.getSequence());
        if(!loaded) {
            Logger.reset();
            ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.setBindQqViewQqFriends);
            return;
        }

        this.updateEmptyState();
    }

    private ListComponent createList(ItemRenderer renderer) {
        Logger.debug("QQFriendView", "begin createList");
        IndexedList model = new FriendListModel(this);
        ListComponent listComponent = new ListComponent(model);
        listComponent.getStyle().setBgTransparency(0);
        listComponent.setRenderer(renderer);
        listComponent.setItemGap(0);
        listComponent.setSmoothScrolling(true);
        Logger.debug("QQFriendView", "end createList");
        return listComponent;
    }

    /**
     * Only list clicks without a command open a chat; anything else is logged. Both paths still
     * reach super.onClick.
     */
    public final void onClick(UiEvent event) {
        if((event.getCommand() == null) && (event.getComponent() == this.list)) {
            // The row index is looked up in the same manager call the model uses, so the clicked
            // row and the profile match.
            int curSel = ((ListComponent)event.getSource()).getCurrentIndex();
            QQFriendMgr cmd = MMCore.getInstance().getQQFriendMgr();
            UserProfile2 fItem = cmd.getFriend(this.group.getSequence(), curSel);
            if(fItem == null) {
                return;
            }

            // The kind is turned into hex, so 255 becomes "ff". If ContactSearchView accepts that
            // as a keyword, a warning is shown instead of a session.
            if(ContactSearchView.isSearchKeyword(new StringBuffer().append(Integer.toHexString(fItem.getKind())).toString())) {
                WarningDialog.showWarning(LocaleStrings.instance2.alertNotFindSelf);
                return;
            }

            // The session view receives the group sequence, boxed, followed by the chosen profile.
            Object[] args = new Object[]{new Integer(this.group.getSequence()), fItem};
            ViewManager.pushView((BaseFormView)new SessionHolderCtrl(args));
        }
        else {
            Logger.error("QQFriendView", "unknown action or OK in mobile with keys");
        }

        super.onClick(event);
    }

    public final void paint(Graphics2 g) {
        super.paint(g);
        // The flag is cleared after every paint, so only the paint that follows an image event
        // sees it set.
        this.friendFound = false;
    }

    public final void cleanup() {
        EventCenter.unregEventHandler(218, this);
        EventCenter.unregEventHandler(219, this);
        this.arrowIcon = null;
        this.unregisterStateListener();
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        // Progress is dismissed for every event, including ids this switch ignores.
        ViewManager.dismissProgress();
        switch(eventId) {
            case 212:
            case 443: {
                // Data that is not a Vector, or an empty Vector, is ignored. Non-string entries
                // are skipped, the first cached key ends the loop with one repaint, and no cached
                // key means no repaint.
                if(!(data instanceof Vector)) {
                    return;
                }

                Vector keys = (Vector)data;
                if((keys != null) && (keys.size() != 0)) {
                    // repaint as soon as one of the reported images is cached
                    for(int i = 0; i < keys.size(); ++i) {
                        if(keys.elementAt(i) instanceof String) {
                            String key = (String)keys.elementAt(i);
                            if(ImageCache.isCached(key)) {
                                this.friendFound = true;
                                this.repaint();
                                return;
                            }
                        }
                    }

                    break;
                }

                return;
            }
            case 218: {
                Logger.reset();
                // Event 218 rebuilds the view: removeAll drops the old list and label, and the new
                // model reloads the indexes for this group.
                this.removeAll();
                ItemRenderer renderer = new FriendListRenderer(this);
                this.list = this.createList(renderer);
                this.addComponent((Object)"Center", (Component)this.list);
                this.list.getStyle().setPadding(0, 0, 0, 0);
                this.list.getStyle().setMargin(0, 0, 0, 0);
                this.list.getSelectedStyle().setPadding(0, 0, 0, 0);
                this.list.getSelectedStyle().setMargin(0, 0, 0, 0);
                this.list.addClickListener(this);
                this.revalidate();
                this.updateEmptyState();
                return;
            }
            case 219: {
                Logger.error("QQFriendView", "Get QQ Friend err");
                // A load error only shows a warning and leaves the current list as it is.
                WarningDialog.showWarning(LocaleStrings.instance2.qqFriendGetInfoErr);
                return;
            }
            default:
                break;
        }
    }

    private void updateEmptyState() {
        // With friends present, an existing "no friends" label is removed, or else just the list
        // is repainted. With no friends, a new label is added at the top.
        if((this.list != null) && (this.list.getModel() != null) && (this.list.getModel().getSize() != 0)) {
            if(this.emptyLabel != null) {
                this.removeComponent(this.emptyLabel);
                this.emptyLabel = null;
                this.repaint();
                return;
            }

            this.list.repaint();
            return;
        }

        this.emptyLabel = new CallbackTextItem(2, 0, null);
        this.emptyLabel.setText(LocaleStrings.instance2.qqFriendNoFriend);
        this.emptyLabel.setStyleName("Label");
        this.emptyLabel.setFocusable(false);
        // The label gets a fixed height of 70 pixels, with width 0 left to the layout.
        UiUtil.setPreferredSize(this.emptyLabel, 0, 70);
        this.emptyLabel.getStyle().setAlignment(4);
        this.emptyLabel.getSelectedStyle().setAlignment(4);
        this.emptyLabel.getStyle().setFont(Fonts.small);
        this.emptyLabel.getSelectedStyle().setFont(Fonts.small);
        this.addComponent((Object)"North", (Component)this.emptyLabel);
        this.repaint();
    }

    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        this.pressed = true;
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.pressed = false;
        // Repainting after release redraws the rows without the pressed colour.
        this.repaint();
    }

    private void registerStateListener() {
        // The listening flag stops the 212 and 443 handlers from being registered twice and keeps
        // unregister from running when nothing is registered.
        if(this.listening) {
            return;
        }

        this.listening = true;
        EventCenter.regEventHandler(212, this);
        EventCenter.regEventHandler(443, this);
    }

    private void unregisterStateListener() {
        if(!this.listening) {
            return;
        }

        this.listening = false;
        EventCenter.unregEventHandler(212, this);
        EventCenter.unregEventHandler(443, this);
    }

    /**
     * Package accessors let FriendListModel and FriendListRenderer read these private fields.
     */
    static DeviceInfo getGroup(QQFriendView v) {
        return v.group;
    }

    static ImageData getArrowIcon(QQFriendView v) {
        return v.arrowIcon;
    }
}
