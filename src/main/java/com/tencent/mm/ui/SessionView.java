/*
 * Shows the main list of chat sessions and keeps it in step with network, sync and session events
 * posted through EventCenter. The constructor and onStart either load sessions and build the list
 * at once or, while the initial sync is pending, start that sync behind a progress dialog; the
 * list is then built when event 311 arrives. Add, modify and delete events edit the list model in
 * place by index, while onExit rebuilds the whole model from storage. A select mode lets the user
 * mark sessions by sender name and delete them together. The title follows a static networkState
 * code that keeps updating while the view is covered, so it can be applied again when the view
 * returns.
 */
package com.tencent.mm.ui;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.tencent.mm.ui.util.DefaultUiEntry;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiKeys;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.BaseFormView;
import unnamed.ClickListener;
import unnamed.EventHandler;
import unnamed.GroupChooserFilter;
import unnamed.ImageCache;
import unnamed.MainMenuScreen;
import unnamed.NetConnector;
import unnamed.PacketSender;
import unnamed.SyncMgr;
import unnamed.ConfirmDialog;
import unnamed.MMCore;
import unnamed.EventCenter;
import unnamed.GestureHandler;
import unnamed.ListComponent;
import unnamed.Logger;
import unnamed.MsgManager;
import unnamed.Graphics2;
import unnamed.BorderLayoutManager;
import unnamed.AppSupport;
import unnamed.ChatItem;
import unnamed.ChatItemFactory;
import unnamed.IndexedList;
import unnamed.Notification;
import unnamed.UserSettings;
import unnamed.AccountPaths;
import unnamed.StringUtils;
import unnamed.ProgressDialog;
import unnamed.Button;
import unnamed.Label;
import unnamed.AppUtils;
import unnamed.UiEvent;
import unnamed.ItemWatcher;
import unnamed.Component;
import unnamed.ImageData;
import unnamed.UiRegistry;

/**
 * Serves both as the click handler for the list, footer and menu, and as the EventCenter handler
 * for every event id registered below.
 */
public final class SessionView extends BaseFormView implements ClickListener, EventHandler {

    /**
     * The underlying display list.
     */
    ListComponent listView;
    /**
     * Gesture listener.
     */
    private GestureHandler gestureListener;
    /**
     * Event listeners registered flag
     */
    private boolean listenersRegistered = false;

    /**
     * Menu command present only while select mode is on; clicking it deletes the marked sessions.
     */
    private ItemWatcher deleteCommand;
    /**
     * Log tag, also used by LongTapGestureListener and LongTapDeleteTask.
     */
    String TAG = "SessionView";
    /**
     * Optional footer button, created by initFooter only when two voice-storage settings allow it,
     * and dropped for good by removeFooter.
     */
    private Button footerBar;
    /**
     * The list of sessions.
     */
    Vector sessions;
    /**
     * Checkbox icons handed out by the static getters at the end; cleared in onEnter and looked up
     * again in onExit.
     */
    ImageData checkedIcon;
    ImageData uncheckedIcon;
    /**
     * True while tapping a row toggles its selection instead of opening a chat.
     */
    boolean selectMode;
    /**
     * Marked sessions keyed by sender name; every value is selectionMarker, so only the keys carry
     * meaning.
     */
    private Hashtable selectedSessions;
    private Object selectionMarker;
    /**
     * Set when an image event names a cached session; paint clears it.
     */
    boolean needsRefresh;
    /**
     * Dialog shown during the initial sync; null when none is showing.
     */
    private ProgressDialog syncProgress;
    /**
     * Highest sync percentage shown so far; starting at -1 lets the first report through, even 0.
     */
    int syncRate = -1;
    /**
     * Makes onStart notify PacketSender of the network only once.
     */
    private boolean needsInit = true;
    /**
     * Label shown in the North region while the list is empty or absent.
     */
    private Label emptyView;
    /**
     * Static, so shared by every SessionView; onEvent sets 0 on connecting, 1 on connected, 2 on
     * disconnected, 3 on sync start and 4 on sync end, and onExit maps these back to titles.
     */
    private static int networkState = 1;
    /**
     * False while another view covers this one; title changes then wait until onExit.
     */
    private boolean isForeground = true;
    /**
     * Reset in onExit; onShowCompleted logs the time elapsed since this value.
     */
    private long foregroundTime = AppUtils.elapsedSince(0);


    
    /**
     * Rebuilds the menu and footer, and drops each item's cached display data so every row is
     * drawn again. Non-ChatItem entries are skipped.
     */
    private void refreshAll() {
    	  // Commands are removed first, so the menu is re-registered below from an empty set.
    	  removeAllCommands();
          if (footerBar != null && contains(footerBar)) {
              removeComponent(footerBar);
          }
          if (sessions != null) {
              for (int i = 0; i < sessions.size(); i++) {
                  Object v = sessions.elementAt(i);
                  if (v != null && v instanceof ChatItem) {
                      ((ChatItem)v).resetDisplayCache();
                  }
              }
          }
          registerMenuCommands();
          initFooter(); 
    }

    /**
     * Builds the menu and footer in every case. The session list is built now only when no initial
     * sync is pending; otherwise onStart starts the sync and event 311 builds the list.
     */
    public SessionView() {
    	super(LocaleStrings.current.appTitle);
      deleteCommand = createAlert(LocaleStrings.current.deleteLabel, "/icon/delete.png");
      sessions = new Vector();
      selectMode = false;
      selectedSessions = new Hashtable();
      selectionMarker = new Object();
      needsRefresh = false;
        UiRegistry.register(UiKeys.defaultKey, new DefaultUiEntry());


        setLayout(new BorderLayoutManager());
        getMargin().setMargins(0,0,0,0);
        getMargin().setPaddings(0,0,0,0);
        isForeground = true;
        checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
        uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
        if (!SyncMgr.isSyncPending()) {
            onReset();
            initView();
        }
        registerMenuCommands();
        initFooter();
    }

    /**
     * Returns at once once listView exists, so onStart, event 311 and onExit can all call it.
     */
    private void initView() {
        if (listView != null) {
            return;
        }
    	ListItemRenderer render = new ListItemRenderer(this);
        // The list is built from the sessions Vector, so callers load sessions first.
        ListComponent lview = new ListComponent(sessions);
        lview.getMargin().setBackgroundAlpha(0);
        lview.setRenderer(render);
        lview.setItemGap(0);
        lview.setFixedSelection(true);
        listView = lview;
        add("Center", listView);
        listView.getMargin().setPaddings(0,0,0,0);
        listView.getMargin().setMargins(0,0,0,0);
        listView.getPadding().setPaddings(0,0,0,0);
        listView.getPadding().setMargins(0,0,0,0);
        listView.addActionHandler(this);
        // Create gesture listener
        gestureListener = new LongTapGestureListener(this, 2);
        // Binding here makes long taps post LongTapDeleteTask; onEnter unbinds this listener and
        // onExit binds it again.
        GestureHandler.bind(this,gestureListener);

       	revalidate();
        // Shows the empty-state label when no session was loaded.
        refreshUI();
    }

    /**
     * Paints this view and clears the pending refresh flag.
     */
    public void paint(Graphics2 g) {
        super.paint(g);
        needsRefresh = false;
    }

    /**
     * Starts the view; runs the initial sync while it is still pending.
     */
    public void onStart() {
        super.onStart();
        // Sync listeners are registered before the sync starts, so progress (310), completion
        // (311) and cancel (312) events reach onEvent.
        if (SyncMgr.isSyncPending()) {
            Logger.debug(TAG, "doSync(NetSceneSync.SCENE_AUTH)");
            registerSyncListeners();
            if (MMCore.getInstance().getSyncMgr().startSync(
                6,
                new SyncProgressCallback(this))) {

                // An existing dialog is reused. The dialog is only shown when startSync accepts
                // the request.
                if (syncProgress == null) {
                    syncProgress = new ProgressDialog(
                        LocaleStrings.current.initProgressPrefix + "0%", null);
                }
                syncProgress.onStart();
            }
        } else {
            // onReset and initView both return early once done, so repeated starts do no extra
            // work.
            onReset();
            initView();
            if (needsInit) {
                needsInit = false;
                // Only the first start without a pending sync notifies PacketSender.
                PacketSender.getInstance().onNetworkUp();
            }
        }
    }


    /**
     * Loads the sessions and registers the event listeners.
     */
    public void onReset() {
        // Guards against double registration until cleanup clears the flag; sessions are not
        // reloaded on a repeated call either.
        if (listenersRegistered) {
            return;
        }
        loadSessions();

        // Listen for network, sync and session events.
        EventCenter.regEventHandler(
            122, this);
        // 122, 123 and 124 are the network connecting, connected and disconnected events handled
        // in onEvent.
        EventCenter.regEventHandler(
            123, this);
        EventCenter.regEventHandler(
            124, this);

        // 315 and 316 mark sync start and end, which drive the title.
        EventCenter.regEventHandler(
            315, this);
        EventCenter.regEventHandler(
            316, this);

        // 201, 202 and 203 are routed to onSessionDataChanged as add, modify and delete.
        EventCenter.regEventHandler(
            201, this);
        EventCenter.regEventHandler(
            202, this);
        EventCenter.regEventHandler(
            203, this);
        EventCenter.regEventHandler(
             212, this);
        // 212 and 443 carry Vectors of session names and may flag a repaint.
        EventCenter.regEventHandler(
                443, this);
        listenersRegistered = true;
    }

    /**
     * Unregister the session listeners.
     */
    public void cleanup() {
        // Sync listeners are removed even when the session listeners were never registered.
        unregisterSyncListeners();
        if (!listenersRegistered) {
            return;
        }

        // Cleared first so a later onReset registers everything again.
        listenersRegistered = false;


        EventCenter.unregEventHandler(
            122, this);
        EventCenter.unregEventHandler(
            123, this);
        EventCenter.unregEventHandler(
            124, this);

        EventCenter.unregEventHandler(
            315, this);
        EventCenter.unregEventHandler(
            316, this);

        EventCenter.unregEventHandler(
            201, this);
        EventCenter.unregEventHandler(
            202, this);
        EventCenter.unregEventHandler(
            203, this);
        EventCenter.unregEventHandler(
            212, this);
        EventCenter.unregEventHandler(
                443, this);
        // The long-tap listener is unbound and dropped as well.
        GestureHandler.unbind(gestureListener);
        gestureListener = null;
    }
    
    /**
     * Handles the sync-progress events: onEvent updates the dialog on 310, builds the list on 311,
     * asks about cancelling on 312 and ignores 309.
     */
    private void registerSyncListeners() {
        EventCenter.regEventHandler(311, this);
        EventCenter.regEventHandler(309, this);
        EventCenter.regEventHandler(310, this);
        EventCenter.regEventHandler(312, this);
    }

    /**
     * Called from cleanup and onEnter; onExit registers these again.
     */
    private void unregisterSyncListeners() {
        EventCenter.unregEventHandler(311, this);
        EventCenter.unregEventHandler(309, this);
        EventCenter.unregEventHandler(310, this);
        EventCenter.unregEventHandler(312, this);
    }
    
    /**
     * Load the session list.
     */
    private void loadSessions() {
        MMCore.getInstance().getChatItemFactory();
        // The count comes from message storage, but the items come from the chat item factory by index,
        // so entries may be null. reloadModel skips null entries.
        int numSession = AccountPaths.getInstance().getMsgStorage().size();
        
        // sessions is replaced with a new Vector, not cleared; reloadModel copies its entries into
        // the list model.
        Vector sv = new Vector();
        for (int i = 0; i < numSession; i++) {
            Object sess = MMCore.getInstance().getChatItemFactory().getChatItem(i);
            sv.addElement(sess);
        }
        sessions = sv;
    }

    /**
     * Wraps add and modify events so any exception from the model update is logged instead of
     * reaching the caller.
     */
    private void dispatchSessionChange(Object u, int type) {
        try {
               onSessionDataChanged(u, null, type);
        } catch (Exception ex) {
            Logger.debug(TAG, ex.toString());
        }
    }

    /**
     * Inspects the onmgr session type event params passed in
     * and causes this screen to refresh if necessary.
     */
    private void onSessionDataChanged(Object u, Object v, int evenType) {
        // u is the session index as an Integer; a null u returns before the footer is touched.
        if (u == null) {
            return;
        }

        // The footer is detached while the model changes and put back at the end only if the list
        // is short enough.
        if (footerBar != null) {
        	removeComponent(footerBar);
        	revalidate();
        }
        
        // A non-Integer u throws ClassCastException here; for add and modify events
        // dispatchSessionChange catches and logs it.
        int idx = ((Integer)u).intValue();
        IndexedList umodel = listView.getModel();

        // Add session callback
        if (evenType == 201) {
            Logger.debug(TAG, "onSessionDataChanged ON_MGR_SESSION_ADD");

            // Session got added, so get the session at the index
            // and insert it at the top of the session model.
            ChatItem sess = MMCore.getInstance().getChatItemFactory().getChatItem(idx);
            if (sess != null) {
                // Duplicates are found by comparing sender names over every row, so an add event
                // for a session already shown changes nothing; a new session is inserted at index
                // 0.
                boolean sessionExists = false;
                String sName = sess.getSender();
                if (sName != null) {
                    int numMsg = listView.getModel().getSize();
                    for (int i=0; i<numMsg; i++) {
                        String compName = ((ChatItem)listView.getModel().getItemAt(i)).getSender();
                        if (sName.equals(compName)) {
                            sessionExists = true;
                            break;
                        }
                    }
                }
                if (!sessionExists) {
                    umodel.insertAt(sess,0);
                }
            }
        }

        // Modify session callback
        else if (evenType == 202) {
            Logger.debug(TAG, "onSessionDataChanged ON_MGR_SESSION_MOD");

            // Session got modified, throw out the old one and
            // reconstruct the item
            Notification sessionDetails = AccountPaths.getInstance()
                    .getMsgStorage().getLastMsgAt(idx);
            // The row is replaced only when idx is in range and the row's sender equals the talker
            // of the last message at that index. For example, with 3 rows an idx of 3 is skipped.
            if (sessionDetails != null && idx < umodel.getSize()) {
                ChatItem toBeRemoved = (ChatItem)umodel.getItemAt(idx);
                if (toBeRemoved != null && toBeRemoved.getSender() != null && toBeRemoved.getSender().equals(sessionDetails.getMessage().getTalker())) {
                    MMCore.getInstance().getChatItemFactory();
                    // The row is rebuilt from that last message, so it shows the latest content.
                    umodel.setItem(idx,
                            ChatItemFactory.buildChatItem(sessionDetails));
                }
            }
        }

        // Delete session callback
        else if (evenType == 203) {
            Logger.debug(TAG, "onSessionDataChanged ON_MGR_SESSION_DEL");

            // Session got deleted, so remove the item at the index
            // if its name matches the deleted session.

            if (v != null && (v instanceof String)) {
                // v is the deleted session's name. An empty name, or an index at or past the model
                // size, returns at once.
                String sessID = (String)v;
                if (StringUtils.isEmpty(sessID)) {
                    return;
                }
                if (idx >= listView.getModel().getSize()) {
                    return;
                }
                ChatItem sess = (ChatItem)listView.getModel()
                    .getItemAt(idx);
                // Matching by sender keeps a shifted index from removing a different session.
                if (sess != null && sess.getSender() != null && sessID.equals(sess.getSender()) ) {
                    umodel.removeItemAt(idx);
                }
            }
        }
        refreshUI();
        
        if (footerBar != null) {
        	// Rows that fit on screen. For example, a screenHeight of 640 gives (640-136)/68 - 1 =
        	// 7 - 1 = 6. With more than 6 sessions the footer is removed for good; otherwise it
        	// returns to the South region.
        	int maxItem = (UiUtil.screenHeight-136)/68 -1;
        	if (sessions != null && sessions.size() > maxItem) {
        		removeFooter();
        	} else {
            	if (footerBar != null) {
            		add("South", footerBar);
            	}
        	}
        }
    }

    /**
     * Handles three cases. With no list, no model or no rows, a fresh empty-state label replaces
     * any old one at the top. Once rows exist, the label is removed. Otherwise only the list is
     * laid out again.
     */
    final void refreshUI() {
        Logger.debug(TAG, "refreshUI");
        if (listView == null || listView.getModel() == null ||
            listView.getModel().getSize() == 0) {
            // Any earlier label is removed first, so at most one is added.
            removeComponent(emptyView);
            emptyView = new Label(LocaleStrings.current.emptyListText);
            //set EmptyViewText Size
            UiUtil.setPreferredSize(emptyView, 0, 70);
            emptyView.getMargin().setAlignment(4);
            emptyView.getPadding().setAlignment(4);
            emptyView.getMargin().setFont(Fonts.small);
            emptyView.getPadding().setFont(Fonts.small);
            add("North", emptyView);
            revalidate();
        }
        else if (emptyView != null)
        {
            removeComponent(emptyView);
            emptyView = null;
            revalidate();
        } 
        else {
            listView.revalidate();
        }
    }

    /**
     * Helper mehtod to set the sync progress text.
     */
    final void setSyncText(String text) {
        // Does nothing once the dialog is dismissed, so late progress reports are dropped.
        if (syncProgress != null) {
            syncProgress.setMessage(text);
        }
    }

    /**
     * Helper method to dismiss the sync progress dialog.
     */
    private void dismissSyncProgress() {
        // Clearing the field lets onStart create a new dialog if a sync starts again.
        if (syncProgress != null) {
            syncProgress.dismiss();
            syncProgress = null;
        }
    }

    /**
     * Handles network, sync and session events.
     */
    public void onEvent(int id, Object u, Object v) {
        // Network events always update networkState, even in the background, so onExit can show
        // the right title later. The title changes only while in the foreground.
        switch (id) {


        // Non-String elements are skipped. A non-Vector, null or empty u, or a list with no cached
        // name, leaves needsRefresh unchanged.
        case 212:
        case 443:
        
            // u is a Vector of session names. The first name that ImageCache reports as shown
            // marks the view for refresh, and the loop stops.
            if (!(u instanceof Vector)) return;
            Vector v1 = null;

            v1 = (Vector)u;
            if (v1 == null || v1.size() == 0) {
                return;
            }
            String sCount = null;
            for (int i=0; i<v1.size(); i++) {
                if (v1.elementAt(i) instanceof String) {
                    sCount = (String) v1.elementAt(i);
                    if (ImageCache.isCached(sCount))
                    {
                        needsRefresh = true;
                        revalidate();	
                        return;
                    }
                }
            }
            break;

        case 122:
            Logger.info(TAG, "NET connecting");
            // A repeated connecting event does nothing.
            if (networkState != 0) {
                networkState = 0;
                if (!isForeground) {
                    return;
                }
                setTitle(LocaleStrings.current.connectingTitle);
            }
            break;

        case 123:
            Logger.info(TAG, "NET connected");
            if (networkState != 1) {
                networkState = 1;
                if (!isForeground) {
                    return;
                }
        		// After a reconnect the title shows syncing while a sync is running, and the app
        		// title otherwise.
        		if (SyncMgr.isSyncing()) {
        			setTitle(LocaleStrings.current.syncingTitle);
        		} else {
        			setTitle(LocaleStrings.current.appTitle);
        		}
            }
            break;

        case 124:
            Logger.info(TAG, "NET DISCONNECTED");
            if (networkState != 2) {
                networkState = 2;
                if (!isForeground) {
                    return;
                }
        		setTitle(LocaleStrings.current.disconnectedTitle);
            }
            break;

        case 315:
            Logger.info(TAG, new StringBuffer("Sync ON_NETSCENE_SYNC_START: mSyncCount:")
                  .append(SyncMgr.syncCount).append(" mIsAppActive:")
                  .append(SyncMgr.syncing).toString());
            // Sync start is ignored when the state is already 3 or there is no connection.
            if (networkState != 3 && NetConnector.isConnected()) {
                // While syncs are counted but SyncMgr.syncing is false, the start is ignored and
                // the state stays unchanged.
                if (SyncMgr.syncCount > 0 && !SyncMgr.syncing) {
                    return;
                }
                networkState = 3;
                if (!isForeground) {
                    return;
                }
        		setTitle(LocaleStrings.current.syncingTitle);
            }
            break;

        case 316:
            Logger.info(TAG, new StringBuffer("Sync ON_NETSCENE_SYNC_END: mSyncCount:")
                  .append(SyncMgr.syncCount).append(" mIsAppActive:")
                  .append(SyncMgr.syncing).toString());
            if (networkState != 4) {
                networkState = 4;
                if (!isForeground) {
                    return;
                }
        		setTitle(LocaleStrings.current.appTitle);
            }
            break;

        case 201:
            dispatchSessionChange(u, 201);
            break;

        case 202:
            dispatchSessionChange(u, 202);
            break;
            
        // Delete passes v, the deleted session's name, which the delete branch needs.
        case 203:
            onSessionDataChanged(u, v, 203);
            break;
        case 310:
            // The percentage is shown as received, without the syncRate check that
            // SyncProgressCallback applies.
            setSyncText(
                LocaleStrings.current.initProgressPrefix + ((Integer)u).intValue() + "%");
            Logger.debug(TAG, new StringBuffer("ON_NETSCENE_NEWINIT_RATE: ")
                  .append(u).append("%").toString());
            break;

        case 311:
            // Sync done: the dialog goes, sessions load and listeners register, and the list is
            // built before SyncMgr.flushPending runs.
            dismissSyncProgress();
            onReset();
            initView();
            MMCore.getInstance().getSyncMgr().flushPending();
            break;

        case 312:
            dismissSyncProgress();
            // Only if the user confirms is this view replaced by MainMenuView.
            if (ConfirmDialog.showMessageDialog(
                LocaleStrings.current.cancelInitPrompt)) {
                ViewManager.replaceView(new MainMenuView(), 10);
            }
            break;

        case 309:
            return;
        case 600:
        	// Rebuilds the menu and footer and resets each row's display cache.
        	refreshAll();
        	break;
        }

    }

    /**
     * Looks up the same sender-name key that onClick stores.
     */
    public boolean isSessionSelected(String key) {
        return selectedSessions.containsKey(key);
    }

    /**
     * Reached from back in select mode and after a finished delete; the selection is cleared after
     * refreshUI.
     */
    private void exitSelectMode() {
        selectMode = false;
        removeCommand(deleteCommand);
        refreshUI();
        selectedSessions.clear();
    }

    private void deleteSelectedSessions() {
        // With nothing marked, or if the user declines the prompt, nothing is deleted and select
        // mode stays on.
        if (selectedSessions.size() <= 0) {
            return;
        }
        if (!ConfirmDialog.showMessageDialog(
            LocaleStrings.current.deleteConfirmPrompt)) {
            return;
        }
        // Each key is deleted from storage and then from the model by name. reloadModel then
        // rebuilds the model from storage, so the model matches storage even when a name had no
        // row.
        Enumeration itr = selectedSessions.keys();
        while (itr.hasMoreElements()) {
            String deleteKey = (String)itr.nextElement();
            MsgManager.deleteSession(deleteKey, true);
            deleteMsgFromModel(deleteKey);
        }
        reloadModel();
        exitSelectMode();
        refreshUI();
    }
    /**
     * Removes the named session from the list model.
     * @param sName
     */
    private void deleteMsgFromModel(String sName) {
        // Empty names do nothing; only the first row with that sender is removed before returning.
        if ( StringUtils.isEmpty(sName)){
            return;
        }
        int numMsg = listView.getModel().getSize();
        for (int i = 0; i < numMsg; i++) {
            ChatItem session = (ChatItem) listView.getModel().getItemAt(i);
            if (session != null && sName.equals(session.getSender())) {
                listView.getModel().removeItemAt(i);
                Logger.debug(this.TAG, new StringBuffer("deleteMsgFromModel:").append(sName).toString());
                return;
            }

        }
        
    }

    /**
     * Replaces every model row with the freshly loaded sessions and drops null slots. Model
     * indexes can therefore differ from storage indexes when nulls exist.
     */
    private void reloadModel() {
        loadSessions();
        IndexedList smodel =
            listView.getModel();
        smodel.removeAll();
        for (int i=0; i< sessions.size(); i++) {
            ChatItem session = (ChatItem)sessions.elementAt(i);
            if (session != null) {
                smodel.addItem(session);
            }
        }
    }
    
    /**
     * Called when the screen goes into the background (ViewManager covers it).
     */
    public void onEnter() {
        Logger.debug(TAG, "background");

        isForeground = false;
        selectMode = false;
        // Icons are released here and looked up again in onExit.
        checkedIcon = null;
        uncheckedIcon = null;
        // While covered, the view gives up its sync listeners and detaches the list; onExit undoes
        // each step.
        unregisterSyncListeners();
    	if (listView != null) {
    		removeComponent(listView);
    	}
        // The long-tap listener is off while another view (a chat) is on top.
        if (gestureListener != null) {
            GestureHandler.unbind(gestureListener);
        }
    }

    /**
     * Called when the screen comes back into the foreground (ViewManager uncovers it).
     */
    public void onExit() {
        foregroundTime = AppUtils.elapsedSince(0);
        Logger.debug(TAG, "foreground");

        isForeground = true;

        // The title is rebuilt from networkState. Both 1 and 4 show the app title, and any other
        // value leaves the title unchanged.
        switch (networkState) {
        case 0:
            setTitle(LocaleStrings.current.connectingTitle);
            break;
        case 1:
        case 4:
            setTitle(LocaleStrings.current.appTitle);
            break;
        case 3:
            setTitle(LocaleStrings.current.syncingTitle);
            break;
        case 2:
            setTitle(LocaleStrings.current.disconnectedTitle);
            break;
        default:
        }
        
        if (checkedIcon == null) {
            checkedIcon = AppSupport.findThemeItem("CheckBox_Checked");
            uncheckedIcon = AppSupport.findThemeItem("CheckBox_UnChecked");
		}         
    	
    	// With no list yet, one is built now. Otherwise it is removed first, so the add below
    	// places it only once, and the long-tap listener is bound again.
    	if (listView == null) {
            initView();
    	} else {
    		removeComponent(listView);
    		if (gestureListener != null) {
    			GestureHandler.bind(this, gestureListener);
    		}
    	}
    	// The list is detached in onEnter and attached again here after the model is rebuilt.
    	reloadModel();
    	add("Center", listView);
    	
        refreshUI();
        // Pairs with the unregisterSyncListeners call in onEnter.
        registerSyncListeners();
    }

    public void onClick(UiEvent cmd) {
    	ItemWatcher clickedCmd = cmd.getCommand();
        // Back works even during the initial sync. It leaves select mode, or else sends the app to
        // the background.
        if (clickedCmd == AppSupport.backCommand) {
            if (selectMode) {
                exitSelectMode();
            } else {
            	PlatformManager.gotoBackground();
            }
            return;
        }
        // Every other action is ignored while the initial sync is pending.
        if (SyncMgr.isSyncPending()) {
            return;
        }
        // A null command means a component was tapped: the footer button or a list row.
        if (clickedCmd == null) {
        	Component curAl = cmd.getComponent();
            if (footerBar != null && footerBar == curAl) {
            	// Tapping the footer removes it for good and opens MainMenuScreen.
            	removeFooter();
            	ViewManager.pushView(new MainMenuScreen());
            	return;
            }
            
            // The clicked row is read from the model at the source list's selected index.
            int index = ((ListComponent)cmd.getSource()).getSelectedIndex();
            ChatItem sess = (ChatItem)listView.getModel()
                .getItemAt(index);
            Logger.debug("SessionView", new StringBuffer("listItem Clicked Name = ").append(sess.getDisplayText()).toString());
            // In select mode a tap toggles the row's sender in selectedSessions. Rows with an
            // empty name are not marked, but the list still repaints.
            if (selectMode) {
                String key = sess.getSender();
                if(!StringUtils.isEmpty(key))
                {
                    if (selectedSessions.containsKey(key)) {
                        selectedSessions.remove(key);
                    } else {
                        selectedSessions.put(key, selectionMarker);
                    }
                }
                listView.repaint();
                return;
            }

            // A session without a name opens nothing.
            if (sess.getSender() == null) {
                return;
            }
            // Opening a session resets its message type to 0. The sender "fmessage" opens the
            // new-friend list instead of a chat.
            sess.setMsgType(0);
            if (!sess.getSender().equals("fmessage")) {
            	ChatView.open(sess.getSender());
            } else {
                ViewManager.pushView(new NewFriendList());
            }
            return;
        } else if (clickedCmd == AppSupport.multiPickCommand) {
            // The picker takes an Integer, a Boolean, a title and null. Multi-pick passes 16 and
            // true and turns the group chooser on; single-pick below passes 1 and false.
            Object[] array = {new Integer(16),new Boolean(true),
                                   LocaleStrings.current.multiPickTitle,null};

        	GroupChooserFilter.enableGroupChooser(true);
        	ViewManager.pushView(new ContactPickerView(array));    		
        } else if (clickedCmd == AppSupport.selectCommand) {
            // Select mode adds the delete command to the menu; exitSelectMode removes it.
            selectMode = true;
            addCommand(deleteCommand);
            refreshUI();
        } else if (clickedCmd == deleteCommand) {
            deleteSelectedSessions();
        } else if (clickedCmd == AppSupport.exitCommand) {
        	// Exit returns before the base class sees the click.
        	WeChat.getInstance().exit();
        	return;
        } else if ( AppSupport.singlePickCommand == clickedCmd) {
        	   Object[] array = {new Integer(1),new Boolean(false),
                       LocaleStrings.current.singlePickTitle,null};

               ViewManager.pushView(new ContactPickerView(array));
        } else if ( AppSupport.settingsCommand == clickedCmd) {
            ViewManager.pushView(new MainView());
        }
        else if ( AppSupport.versionCommand == clickedCmd) {
            ViewManager.pushView(new MainMenuScreen());
        } else if (AppSupport.findFriendCommand == clickedCmd) {
            ViewManager.pushView(new HomeView());
        }
        
        // Menu commands handled above, and any other command, also reach the base class handler.
        super.onClick(cmd);
    }

    /**
     * Back is set apart from the menu items. refreshAll calls this again after removeAllCommands.
     */
    private void registerMenuCommands() {
        setBackCommand(AppSupport.backCommand);
        addMenuCommand(AppSupport.exitCommand);
        addMenuCommand(AppSupport.selectCommand);
        addMenuCommand(AppSupport.settingsCommand);
        addMenuCommand(AppSupport.versionCommand);
        addMenuCommand(AppSupport.singlePickCommand);
        addMenuCommand(AppSupport.multiPickCommand);
        addMenuCommand(AppSupport.findFriendCommand);
    }
    
    /**
     * These pointer overrides only pass each event on to the base class.
     */
    public void pointerPressed(int x, int y) {
        super.pointerPressed(x,y);
    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x,y);
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x,y);
    }
    
    /**
     * Creates the footer only when none exists, setting 42 is not 1 and setting 43 is 1.
     * removeFooter writes the 1 to setting 42.
     */
    private void initFooter() {
    	if (footerBar != null) {
    		return;
    	}
        UserSettings is = AccountPaths.getInstance().getVoiceStorage();
        int versioncheck = is.getInt((short) 42);
        if (versioncheck == 1)
        {
            return;
        }
        int v = is.getInt((short) 43);
        if (v != 1) {
            return;
        }

    	footerBar = new Button(LocaleStrings.current.footerText);
        UiUtil.setPadding(footerBar, 26,26,26,26);
        // The view handles the footer click in onClick, which compares the event's component with
        // footerBar.
        footerBar.addActionHandler(this);
        add("South", footerBar);
    }
    
    protected void onShowCompleted() {
    	super.onShowCompleted();
		Logger.debug(TAG, new StringBuffer("onShowCompleted time:")
				.append(AppUtils.elapsedSince(foregroundTime)).toString());
    }

    private void removeFooter() {
        if (footerBar == null){
            return; 
        }
        
        UserSettings is = AccountPaths.getInstance().getVoiceStorage();
        // Writing 1 to setting 42 makes initFooter skip the footer from now on.
        is.setInt((short) 42, 1);
        removeComponent(footerBar);
        footerBar = null;
    }
    
    public static void show(boolean requireAuth) {
        // Replaces the current view with a fresh SessionView, which runs its own constructor
        // setup.
        ViewManager.replaceView(new SessionView(), 10);
    }

    /**
     * Static accessors for select mode and the checkbox icons; the icons are null while the view
     * is covered.
     */
    static boolean isSelectMode(SessionView view) {
        return view.selectMode;
    }

    static ImageData getCheckedIcon(SessionView view) {
        return view.checkedIcon;
    }

    static ImageData getUncheckedIcon(SessionView view) {
        return view.uncheckedIcon;
    }
}
