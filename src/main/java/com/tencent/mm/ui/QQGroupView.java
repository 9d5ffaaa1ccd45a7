/*
 * Builds the group list once at construction and asks the group manager to sync when shown, with a
 * progress dialog while data is pending. A sync event repaints the list and an error event shows a
 * warning; either one dismisses progress. The model reads the manager on every size and item
 * query, so new data needs no rebuild. The arrow icon is shared with GroupListRenderer through a
 * package field.
 */
package com.tencent.mm.ui;

import unnamed.BaseFormView;
import unnamed.BorderLayoutManager;
import unnamed.ClickListener;
import unnamed.UiEvent;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.ImageData;
import unnamed.IndexedList;
import unnamed.ItemRenderer;
import unnamed.ListComponent;
import unnamed.MMCore;
import unnamed.Logger;
import unnamed.AppSupport;
import unnamed.DeviceInfo;
import unnamed.Component;
import unnamed.QQGroupMgr;
import unnamed.WarningDialog;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * Lists the groups; choosing one pushes a QQFriendView for it. Events 213 and 214 are handled from
 * construction until cleanup.
 */
public final class QQGroupView extends BaseFormView implements ClickListener, EventHandler {
    private ListComponent list;
    /**
     * Package-visible so GroupListRenderer can read it directly. If it failed to load, every row
     * paints nothing.
     */
    ImageData arrowIcon;

    public QQGroupView() {
        super(LocaleStrings.instance2.setBindQqViewQqFriends);
        this.setLayout(new BorderLayoutManager());
        this.arrowIcon = UiUtil.loadImage("/icon/arrow.png");
        ItemRenderer renderer = new GroupListRenderer(this);
        this.list = this.createList(renderer);
        this.addComponent((Object)"Center", (Component)this.list);
        this.list.getStyle().setPadding(0, 0, 0, 0);
        this.list.getStyle().setMargin(0, 0, 0, 0);
        this.list.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.list.getSelectedStyle().setMargin(0, 0, 0, 0);
        this.list.addClickListener(this);
        this.setScrollable(false);
        this.addCommand(AppSupport.defaultCommand);
        EventCenter.regEventHandler(213, this);
        EventCenter.regEventHandler(214, this);
        Logger.debug("QQGroupView", "QQGroupView construct success");
    }

    public final void onShowCompleted() {
        super.onShowCompleted();
        // A false result means the groups are not synced yet: progress is shown until event 213 or
        // 214 arrives.
        boolean loaded = MMCore.getInstance().getQQGroupMgr().requestSync();
        if(!loaded) {
            Logger.reset();
            ViewManager.showProgressWithDefaultListener(LocaleStrings.instance2.setBindQqViewQqFriends);
        }
    }

    private ListComponent createList(ItemRenderer renderer) {
        Logger.debug("QQGroupView", "begin createList");
        // Each new model clears the group manager's cache.
        IndexedList model = new GroupListModel(this);
        ListComponent listComponent = new ListComponent(model);
        listComponent.getStyle().setBgTransparency(0);
        listComponent.setRenderer(renderer);
        listComponent.setItemGap(0);
        listComponent.setSmoothScrolling(true);
        Logger.debug("QQGroupView", "end createList");
        return listComponent;
    }

    public final void onClick(UiEvent event) {
        if((event.getCommand() == null) && (event.getComponent() == this.list)) {
            int curSel = ((ListComponent)event.getSource()).getCurrentIndex();
            QQGroupMgr cmd = MMCore.getInstance().getQQGroupMgr();
            // The clicked index goes straight to the manager. A null entry fails QQFriendView's
            // DeviceInfo check, so that view builds no list.
            DeviceInfo group = cmd.getItem(curSel);
            ViewManager.pushView((BaseFormView)new QQFriendView(group));
        }
        else {
            Logger.error("QQGroupView", "unknown action or OK in mobile with keys");
        }

        super.onClick(event);
    }

    /**
     * These pointer overrides only pass through to the base class.
     */
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
    }

    /**
     * Cleanup only unregisters the two handlers; the arrow icon and list stay in place.
     */
    public final void cleanup() {
        EventCenter.unregEventHandler(213, this);
        EventCenter.unregEventHandler(214, this);
    }

    public final void onEvent(int eventId, Object data, Object extra) {
        ViewManager.dismissProgress();
        switch(eventId) {
            case 213: {
                Logger.reset();
                // A sync result only repaints, since the model reads the manager on demand.
                this.list.repaint();
                return;
            }
            case 214: {
                Logger.error("QQGroupView", "Get QQ Group error");
                // A sync error shows a warning and leaves the list as it is.
                WarningDialog.showWarning(LocaleStrings.instance2.qqFriendGetInfoErr);
                break;
            }
            default:
                break;
        }
    }
}
