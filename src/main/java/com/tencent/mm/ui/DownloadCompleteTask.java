package com.tencent.mm.ui;

import unnamed.EventCenter;

final class DownloadCompleteTask implements Runnable {
    private final DownloadCallback owner;

    /**
     * Hides the progress first, then runs the finish step as a separate EventCenter task.
     */
    public final void run() {
        DownloadCallback.getOwner(owner).releaseProgress();
        EventCenter.postTask(new DownloadFinishTask(this));
    }

    static DownloadCallback getOwner(DownloadCompleteTask x0) {
        return x0.owner;
    }

    DownloadCompleteTask(DownloadCallback owner) {
        this.owner = owner;
    }
}
