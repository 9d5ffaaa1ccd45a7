package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

/**
 * A received image could not be downloaded (the progress is already hidden).
 */
final class DownloadFailTask implements Runnable {

    DownloadFailTask(DownloadCallback owner) {
    }

    public final void run() {
        ChatView.showWarningAlert(LocaleStrings.instance2.loadError);
    }
}
