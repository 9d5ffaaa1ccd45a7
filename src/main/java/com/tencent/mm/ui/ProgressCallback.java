package com.tencent.mm.ui;

import unnamed.ClickListener;
import unnamed.UiEvent;

/**
 * The cancel button of ChatView's image download progress: stops polling, hides the progress and
 * cancels the download.
 */
final class ProgressCallback implements ClickListener {
    private final ChatView owner;

    ProgressCallback(ChatView owner) {
        this.owner = owner;
    }

    public final void onClick(UiEvent event) {
        owner.cancelPollTimer();
        owner.releaseProgress();
        if(owner.uploadTask != null) {
            owner.uploadTask.cancelScene();
        }
    }
}
