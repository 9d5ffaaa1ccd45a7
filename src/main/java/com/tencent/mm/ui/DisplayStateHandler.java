package com.tencent.mm.ui;

import com.nokia.mid.ui.lcdui.DisplayStateListener;

import unnamed.PacketSender;

/**
 * Passes the phone's display states to PlatformManager.
 */
final class DisplayStateHandler implements DisplayStateListener {

    public final void displayStateChanged(int state) {
        switch(state) {
            case DISPLAY_FOREGROUND:
                // Back from the background with the sender off: the display was closed (clearData).
                if(!PlatformManager.isForeground() && !PacketSender.getInstance().isActive()) {
                    ViewManager.tryResumeSessionView();
                    PacketSender.getInstance().onNetworkUp();
                }
                PlatformManager.setForeground(true);
                return;
            case DISPLAY_BACKGROUND:
                PlatformManager.setForeground(false);
                return;
            case DISPLAY_LOCKED:
                PlatformManager.lockScreen();
                return;
            case DISPLAY_UNLOCKED:
                PlatformManager.unlockScreen();
                return;
            case DISPLAY_CLOSED:
                PlatformManager.clearData();
                return;
            default:
                return;
        }
    }
}
