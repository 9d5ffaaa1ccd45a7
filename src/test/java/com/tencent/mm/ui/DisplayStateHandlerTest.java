package com.tencent.mm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.mid.ui.lcdui.DisplayStateListener;

import unnamed.JobSetup;
import unnamed.PacketSender;
import unnamed.SyncMgr;

public class DisplayStateHandlerTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void displayStatesDriveForegroundScreenLockAndTheResumeAfterAClosedDisplay() throws Exception {
        JobSetup.server(dir.getRoot(), "--account", "alice:pw");
        JobSetup.device();
        JobSetup.enterLogin("alice", "pw");
        JobSetup.waitFor(() -> ViewManager.getTopView() instanceof SessionView && !SyncMgr.isSyncing());
        final SessionView list = (SessionView) ViewManager.getTopView();
        DisplayStateHandler handler = new DisplayStateHandler();
        handler.displayStateChanged(DisplayStateListener.DISPLAY_BACKGROUND);
        assertFalse(PlatformManager.isForeground());
        // In the background a lock is ignored.
        handler.displayStateChanged(DisplayStateListener.DISPLAY_LOCKED);
        assertFalse(PlatformManager.isScreenLocked());
        handler.displayStateChanged(DisplayStateListener.DISPLAY_FOREGROUND);
        handler.displayStateChanged(DisplayStateListener.DISPLAY_LOCKED);
        assertTrue(PlatformManager.isScreenLocked());
        PlatformManager.cancelLockScreenTask();
        PlatformManager.clearScreenLocked(false);

        // Back on the session list, then the display closes: the list is released and the sender off.
        // Restored, the list shows again, the sender is on and syncs (the second time: the list's
        // first start after the login synced by itself).
        for (int i = 0; i < 2; i++) {
            handler.displayStateChanged(DisplayStateListener.DISPLAY_BACKGROUND);
            handler.displayStateChanged(DisplayStateListener.DISPLAY_CLOSED);
            assertFalse(PacketSender.getInstance().isActive());
            final int syncs = SyncMgr.syncCount;
            handler.displayStateChanged(DisplayStateListener.DISPLAY_FOREGROUND);
            handler.displayStateChanged(DisplayStateListener.DISPLAY_UNLOCKED);
            JobSetup.waitFor(() -> list.isShown() && list.indexOf(list.listView) >= 0
                    && PacketSender.getInstance().isActive() && SyncMgr.syncCount > syncs);
        }
    }
}
