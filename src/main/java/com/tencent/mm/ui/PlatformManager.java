/*
 * Holds the app's static platform state for a Nokia MIDP device: the display, a foreground flag, a
 * screen-locked flag, one shared Timer with at most one pending LockScreenTask, and the last
 * unread count. initDisplay must run first, because initIndicator, showSystemNotify and
 * gotoBackground use the stored display. Lock and unlock only act while the app is in the
 * foreground. onViewShown resets the lock state and reactivates the packet sender. Badge updates
 * skip repeated counts and are queued to run in the background.
 */
package com.tencent.mm.ui;

import com.nokia.mid.ui.badge.Badge;
import com.nokia.mid.ui.lcdui.Indicator;
import com.nokia.mid.ui.lcdui.IndicatorManager;
import com.nokia.mid.ui.lcdui.LCDUIUtils;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.BackgroundQueue;
import unnamed.Device;
import unnamed.ImageData;
import unnamed.Logger;
import unnamed.AccountMgr;
import unnamed.SyncMgr;
import unnamed.PacketSender;
import com.tencent.mm.ui.util.GlobalEventListener;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

public final class PlatformManager {
    private static boolean foreground;
    private static Display display;
    private static LockScreenTask lockScreenTask;
    private static Timer timer;
    private static boolean screenLocked;
    private static int unreadMsgNum;

	static {
        // The unread count starts at -1, so the first setUnreadMsgNum call, even with 0, passes
        // the equality check and updates the badge.
        foreground = true;
        lockScreenTask = null;
        timer = new Timer();
        screenLocked = false;
        unreadMsgNum = -1;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void initIndicator() {
        Image logo = null;
        try {
            // A failure to attach the display listener is printed and ignored, so indicator setup
            // still runs.
            LCDUIUtils.setDisplayStateListener(PlatformManager.display, new DisplayStateHandler());
        }
        catch(Exception e) {
            System.out.println(new StringBuffer("Exception :").append(e.toString()).toString());
            e.printStackTrace();
        }

        try {
            logo = Image.createImage("/icon/logo.png");
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        // The status indicator is added only when the logo image loaded.
        if(logo != null) {
            Indicator indicator = new Indicator(1, logo);
            IndicatorManager manager = IndicatorManager.getIndicatorManager();
            manager.appendIndicator(indicator, true);
            indicator.setIcon(logo);
        }
    }

    public static boolean initDisplay(MIDlet app) {
        PlatformManager.display = Display.getDisplay(app);
        // When the display is inactive, the app exits and returns false; callers must stop on
        // false.
        if(!LCDUIUtils.isDisplayActive(PlatformManager.display)) {
            WeChat.getInstance().exit();
            return false;
        }

        return true;
    }

    /**
     * Calling this again is harmless: a null task is skipped, and the field is cleared after
     * cancel.
     */
    public static void cancelLockScreenTask() {
        if(PlatformManager.lockScreenTask != null) {
            PlatformManager.lockScreenTask.cancel();
            PlatformManager.lockScreenTask = null;
        }
    }

    public static boolean isScreenLocked() {
        return PlatformManager.screenLocked;
    }

    public static void lockScreen() {
        // Repeated lock events are ignored while already locked, so the pending task is not
        // restarted.
        if((PlatformManager.screenLocked) || !PlatformManager.foreground) {
            return;
        }

        Logger.debug("Platform", "################### screen_lock");
        Device.getInstance().notifyScreenState(1);
        Logger.debug("Platform", "startLockscreenCheckTimer");
        // A fresh task is created each time because java.util.Timer rejects a cancelled TimerTask.
        // Cancelling the old one first keeps at most one pending.
        if(PlatformManager.lockScreenTask != null) {
            PlatformManager.lockScreenTask.cancel();
            PlatformManager.lockScreenTask = null;
        }

        // runs once the screen has stayed locked for three minutes
        PlatformManager.lockScreenTask = new LockScreenTask();
        PlatformManager.timer.schedule(PlatformManager.lockScreenTask, 180000L);
        PlatformManager.screenLocked = true;
    }

    public static void unlockScreen() {
        // Unlock acts only when locked and in the foreground. It cancels the pending task and
        // signals the sender before clearing the flag.
        if((!PlatformManager.screenLocked) || !PlatformManager.foreground) {
            return;
        }

        Logger.debug("Platform", "################### screen_unlock");
        Device.getInstance().notifyScreenState(30);
        PlatformManager.cancelLockScreenTask();
        PacketSender.getInstance().onNetworkUp();
        PlatformManager.screenLocked = false;
    }

    static void clearData() {
        Logger.debug("Platform", "clearData");
        // When logged in with no sync pending, view resources are released and the sender
        // deactivated while the app keeps running; otherwise the app exits.
        if((AccountMgr.isLoggedIn()) && !SyncMgr.isSyncPending()) {
            ViewManager.releaseViewResource();
            PacketSender.getInstance().setActive(false);
            Logger.logMemory();
            return;
        }

        WeChat.getInstance().exit();
    }

    public static void showSystemNotify(String info) {
        Logger.debug("Platform", "showSystemNotify start");
        // The tone depends only on the sender being inactive and comes before the foreground
        // check, so it can play even in the foreground.
        if(!PacketSender.getInstance().isActive()) {
            GlobalEventListener.playMessageTone(null);
        }

        if(PlatformManager.foreground) {
            Logger.debug("Platform", "WeChat in ForeGround, no need push alert");
            return;
        }

        // In the background, the notification is shown as a form titled with the app name plus the
        // text. The icon is null if /icon.png did not load.
        Form form = new Form(LocaleStrings.instance2.wechat);
        ImageData icon = UiUtil.loadImage("/icon.png");
        Image lcdImage = (Image)(icon != null ? icon.getImage() : null);
        LCDUIUtils.setCurrent(PlatformManager.display, form, info, lcdImage);
        Logger.debug("Platform", "showSystemNotify LCDUIUtils.setCurrent");
    }

    /**
     * A view came on screen: the app is in the foreground and unlocked, and the sender active.
     */
    public static void onViewShown() {
        PlatformManager.foreground = true;
        PlatformManager.screenLocked = false;
        PlatformManager.cancelLockScreenTask();
        PacketSender.getInstance().setActive(true);
    }

    public static void onViewHidden() {
        PlatformManager.foreground = false;
    }

    public static void gotoBackground() {
        Logger.debug("Platform", "################### gotoBackGround ");
        PlatformManager.foreground = false;
        LCDUIUtils.setCurrent(PlatformManager.display, null, null);
    }

    /**
     * Repeated counts are skipped, so calls with 3, 3 and then 0 queue only two badge updates.
     */
    public static void setUnreadMsgNum(int num) {
        if(PlatformManager.unreadMsgNum == num) {
            return;
        }

        PlatformManager.unreadMsgNum = num;
        Logger.debug("Platform", "setSystemIconUnreadMsgNum");
        BackgroundQueue.enqueue(new MenuBadgeTask(num));
    }

    /**
     * Returns the value it stores, so callers can use it inline.
     */
    static boolean setForeground(boolean value) {
        PlatformManager.foreground = value;
        return value;
    }

    // the argument is ignored, the flag is always cleared
    static boolean clearScreenLocked(boolean value) {
        PlatformManager.screenLocked = false;
        return false;
    }

    static void setMenuBadge(int num) {
        Logger.debug("Platform", new StringBuffer("setMenuBadge num:").append(num).toString());
        // The badge API is used only when this system property exists. A count above zero is shown
        // as text; zero or less removes the badge. Any exception from the Badge calls is
        // swallowed.
        String badgeVersion = System.getProperty("com.nokia.mid.ui.badge.version");
        if(badgeVersion == null) {
            return;
        }

        try {
            if(num > 0) {
                Badge.setMenuBadge(new StringBuffer().append(num).toString(), null);
                return;
            }

            Badge.removeMenuBadge(null);
            return;
        }
        catch(Exception e) {
            return;
        }
    }
}
