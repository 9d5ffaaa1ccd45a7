/*
 * A repeating timer task that moves the owner's progress display for an image transfer. The
 * current position is bytes received plus the request's start offset, capped at the total size.
 */
package com.tencent.mm.ui;

import java.util.TimerTask;

import unnamed.Logger;

public final class ImageProgressTimerTask extends TimerTask {
    private final ChatView owner;

    public final void run() {
        // Skips ticks before the transfer objects exist or after they are cleared.
        if ((owner.recordTask == null) || (owner.recordResult == null)) return;
        Logger.debug(ChatView.getLogTag(owner), new StringBuffer("imgReciveResp.getReceiveSize() = ").append(owner.recordTask.getReceiveSize()).append(" imgReciveResp.length() = ").append(owner.recordTask.length()).append(" getImgReq.getStartPos() = ").append(owner.recordResult.getStartPos()).append(" getImgReq.getTotalLen() = ").append(owner.recordResult.getTotalLen()).toString());
        // The total is read from the response once and kept. If length() still returns 0, the next
        // tick tries again.
        if (owner.msgSize == 0) owner.msgSize = owner.recordTask.length();
        int uploadedSize = owner.recordTask.getReceiveSize() + owner.recordResult.getStartPos();
        // Example: start offset 4000, received 1500, total 5000 gives 5500, shown as 5000.
        if (uploadedSize > owner.msgSize) uploadedSize = owner.msgSize;
        owner.updateProgress(uploadedSize, owner.msgSize);
    }

    public ImageProgressTimerTask(ChatView owner) {
        this.owner = owner;
    }
}
