/*
 * Shows a warning text when run. ViewManager.postToast posts it through EventCenter.
 */
package com.tencent.mm.ui;

import unnamed.WarningDialog;

final class ShowToastTask implements Runnable {
    private final String message;

    public final void run() {
        WarningDialog.showWarning(message);
    }

    ShowToastTask(String msg) {
        message = msg;
    }
}
