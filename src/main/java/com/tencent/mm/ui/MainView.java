/*
 * Builds a settings screen made of a list of eight menu entries and a red logout button, both of
 * which report to onClick. Choosing an entry pushes another view, while the last entry asks for
 * confirmation and then clears stored data on the background queue through MainViewCleanupTask.
 * The constructor registers for event code 0x1ba and cleanup unregisters it; onEvent ends the
 * logout when that code arrives and tears down and rebuilds the menu on code 600.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.ListEntry;
import com.tencent.mm.ui.util.UiUtil;

import unnamed.AccountMgr;
import unnamed.AccountPaths;
import unnamed.AppSupport;
import unnamed.BackgroundQueue;
import unnamed.BaseFormView;
import unnamed.BoxLayout;
import unnamed.ClickListener;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.GeneralSettingsView;
import unnamed.ImageData;
import unnamed.ListComponent;
import unnamed.Logger;
import unnamed.LoginPage;
import unnamed.MainMenuScreen;
import unnamed.ListItemRenderer;
import unnamed.MobileSettingsView;
import unnamed.ModuleStorage;
import unnamed.MsgUtil;
import unnamed.MyInformationView;
import unnamed.PrivacySettingsView;
import unnamed.SecurityStatusView;
import unnamed.SessionHandler;
import unnamed.UiEvent;
import unnamed.UpdateMgr;

/**
 * Settings screen with a fixed menu list and a logout button. It handles clicks itself and gets
 * codes 600 and 0x1ba through onEvent.
 */
public final class MainView extends BaseFormView implements ClickListener, EventHandler {
    private ImageData arrowIcon; // 布局等会用到
    private Component redButton;
    private ListComponent menuList;

    public MainView() {
        super(LocaleStrings.instance2.settings);
        getStyle().setPadding(0, 0, 0, 0);
        setLayout(new BoxLayout(2));
        // Must be paired with the unregEventHandler call in cleanup, or the event center keeps
        // reaching this view.
        EventCenter.regEventHandler(0x1ba, this);
        arrowIcon = UiUtil.loadImage("/icon/arrow.png");
        buildMenu();
    }

    private void buildMenu() {
        UpdateMgr updateMgr = new UpdateMgr();
        int updateFlag = UpdateMgr.getUpdateFlag();
        ListEntry about;
        // A flag of 0 or 0x41000300 gives the plain About entry; any other value adds the new.png
        // marker as a second icon.
        if ((updateFlag == 0) || (updateFlag == 0x41000300)) {
            about = new ListEntry(LocaleStrings.instance2.about, arrowIcon);
        } else {
            ImageData newIcon = UiUtil.loadImage("/icon/new.png");
            about = new ListEntry(LocaleStrings.instance2.about, arrowIcon, newIcon);
        }

        // onClick maps selected indexes 0 to 7 to these entries by position, so inserting,
        // removing or reordering an entry shifts every case. The last entry has no arrow icon.
        ListEntry[] menuItems = { new ListEntry(LocaleStrings.instance2.accountInformation, arrowIcon),
                new ListEntry(LocaleStrings.instance2.myAccount, arrowIcon), new ListEntry(LocaleStrings.instance2.generalSettings, arrowIcon),
                new ListEntry(LocaleStrings.instance2.privacySettings, arrowIcon), new ListEntry(LocaleStrings.instance2.checkFlow,
                        arrowIcon), new ListEntry(LocaleStrings.instance2.feedback, arrowIcon), about,
                new ListEntry(LocaleStrings.instance2.clearData, null) };

        menuList = ListItemRenderer.createList(menuItems, new ListItemRenderer());
        addComponent(menuList);
        redButton = new Component(LocaleStrings.instance2.logout);
        redButton.setUIID("Button_Red");
        redButton.getStyle().setMargin(10, 20, 10, 10);
        redButton.getSelectedStyle().setMargin(10, 20, 10, 10);
        addComponent(redButton);
        menuList.getStyle().setPadding(0, 0, 0, 0);
        menuList.getStyle().setMargin(0, 0, 0, 0);
        menuList.getSelectedStyle().setPadding(0, 0, 0, 0);
        menuList.getSelectedStyle().setMargin(0, 0, 0, 0);
        // onEvent removes both listeners from these components before it builds replacements.
        redButton.addActionListener(this);
        menuList.addActionListener(this);
        setBackCommand(AppSupport.backCommand);
    }

    public void returnToMain() {
        ViewManager.popView();
    }

    /**
     * Only events without a command are handled here: they come from the menu list or the logout
     * button. Events that carry a command, such as back, go to the base class instead.
     */
    public void onClick(UiEvent ue) {
        Object sender = ue.getCommand();
        if (sender == null) {
            if (ue.getSource() == menuList) {
                ListComponent mine = (ListComponent) ue.getComponent();
                // The index is the position of the entry in the menuItems array built by
                // buildMenu.
                switch (mine.getSelectedIndex()) {
                case 0:
                    ViewManager.pushView(new MyInformationView());
                    break;
                case 1:
                    ViewManager.pushView(new MobileSettingsView());
                    break;
                case 2:
                    ViewManager.pushView(new GeneralSettingsView());
                    break;
                case 3:
                    ViewManager.pushView(new PrivacySettingsView());
                    break;
                case 4:
                    ViewManager.pushView(new SecurityStatusView());
                    break;
                case 5:
                    ViewManager.pushView(new LoginPage());
                    break;
                case 6:
                    ViewManager.pushView(new MainMenuScreen());
                    break;
                case 7:
                    // Nothing happens unless the dialog returns true. On confirmation a progress
                    // dialog is shown, and MainViewCleanupTask clears the data on the background
                    // queue and dismisses that dialog when done.
                    if (ConfirmDialog.showSimpleDialog(LocaleStrings.instance2.clearData, LocaleStrings.instance2.clearDataConfirm)) {
                        ViewManager.showProgress(LocaleStrings.instance2.wait);
                        BackgroundQueue.enqueue(new MainViewCleanupTask(this));
                    }
                    break;
                }
            }
            if (ue.getSource() == redButton) {
                // Logout takes two steps. After confirmation, reportNid is sent behind a progress
                // dialog, and the logout itself happens only when code 0x1ba reaches onEvent.
                boolean shouldLogout = ConfirmDialog.showSimpleDialog(LocaleStrings.instance2.logout, LocaleStrings.instance2.logoutConfirm);
                if (shouldLogout) {
                    ViewManager.showProgress(LocaleStrings.instance2.wait);
                    SessionHandler.getInstance().reportNid();
                }
            }
        } else {
            super.onClick(ue);
        }
    }

    /**
     * Reverses the registration for 0x1ba made in the constructor and drops the icon and list
     * references.
     */
    public void cleanup() {
        EventCenter.unregEventHandler(0x1ba, this);
        arrowIcon = null;
        menuList = null;
    }

    /**
     * Code 600 detaches the listeners, removes every component and command, and runs buildMenu
     * again, which re-reads the update flag and re-adds the back command. Code 0x1ba closes the
     * progress dialog opened for logout in onClick and then logs out.
     */
    public void onEvent(int code, Object arg1, Object arg2) {
        if (code == 600) {
            redButton.removeActionListener(this);
            menuList.removeActionListener(this);
            removeAll();
            removeAllCommands();
            buildMenu();
        }

        if (code == 0x1ba) {
            ViewManager.dismissProgress();
            AccountMgr.logout();
        }
    }

    /**
     * Puts the settings title back when the view is left.
     */
    public void onExit() {
        setTitle(LocaleStrings.instance2.settings);
    }

    /**
     * Runs on the background queue through MainViewCleanupTask. It clears the message storage,
     * then opens or creates the setting store's "tsml" database and removes it, and finally calls
     * MsgUtil.cleanupStale.
     */
    static void clearMessageDb(MainView mainView) {
        AccountPaths paths = AccountPaths.getInstance();
        paths.getMsgStorage().clearDb();
        ModuleStorage settingDB = paths.getSettingStorage();
        // Because && short-circuits, removeDB runs only when openOrCreateDB returned true, and the
        // error is logged only when that removal fails.
        if (settingDB.store.openOrCreateDB("tsml", (short) 300, (short) 100) && !settingDB.store.removeDB()) {
            Logger.error("MicroMsg.ToSendMsgListStorage", "deleteDB : fail");
        }
        MsgUtil.cleanupStale();
    }
}
