/*
 * Listens for the end of a download started by ChatView. onClose handles failure and onError
 * handles completion. Both stop the owner's poll timer and end in tasks posted to EventCenter. On
 * completion, the presence of the file at owner.msgText decides between a warning and
 * DownloadCompleteTask, which hides the progress and then posts the finish step.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.EventCenter;
import unnamed.FileUtil;
import unnamed.Logger;
import unnamed.ObjectListener;

final class DownloadCallback extends ObjectListener {
    private final ChatView owner;

    /**
     * Progress updates are ignored; the poll timer drives the progress display instead.
     */
    public final void onUpdate(Object object) {
    }

    /**
     * Failure path: the timer and progress are released here, and the failure handling runs later
     * as DownloadFailTask.
     */
    public final void onClose(Object object) {
        Logger.debug(ChatView.getLogTag(owner), "download fail!");
        owner.cancelPollTimer();
        owner.releaseProgress();
        EventCenter.postTask(new DownloadFailTask(this));
    }

    public final void onError(Object object) {
        Logger.debug(ChatView.getLogTag(owner), "download complete.");
        owner.cancelPollTimer();
        // check if the file was downloaded
        if (!FileUtil.exists(owner.msgText)) {
            owner.releaseProgress();
            ChatView.showWarningAlert(LocaleStrings.instance2.loadError);
            return;
        }
        // Progress is left showing here; DownloadCompleteTask releases it before posting the
        // finish step.
        EventCenter.postTask(new DownloadCompleteTask(this));
    }

    static ChatView getOwner(DownloadCallback x0) {
        return x0.owner;
    }

    DownloadCallback(ChatView owner) {
        this.owner = owner;
    }
}
