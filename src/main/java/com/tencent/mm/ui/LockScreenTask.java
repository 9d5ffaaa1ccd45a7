/*
 * A timer task that, when it fires, sets the packet sender inactive if the app still counts as
 * foreground. PlatformManager schedules it on lock and cancels it on unlock or when a view is
 * shown.
 */
package com.tencent.mm.ui;

import java.util.TimerTask;

import unnamed.Logger;
import unnamed.PacketSender;

public final class LockScreenTask extends TimerTask {
    public LockScreenTask() {
        super();
    }

    public final void run() {
        Logger.debug("Platform", "LockScreenEventTask run");
        if(PlatformManager.isForeground()) {
            PacketSender.getInstance().setActive(false);
        }
    }
}
