package com.tencent.mm.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.nokia.mid.ui.lcdui.DisplayStateListener;

public class DisplayStateHandlerTest {

    @Test
    public void displayStatesDriveForegroundAndScreenLock() {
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
    }
}
