/*
 * A runnable that fixes an unread count when it is queued, so PlatformManager.setMenuBadge can run
 * later from BackgroundQueue.
 */
package com.tencent.mm.ui;

final class MenuBadgeTask implements Runnable {
    private final int count;

    MenuBadgeTask(int count) {
        super();
        this.count = count;
    }

    public final void run() {
        PlatformManager.setMenuBadge(this.count);
    }
}
