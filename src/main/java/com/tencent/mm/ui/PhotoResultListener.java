package com.tencent.mm.ui;

import unnamed.EventCenter;

/**
 * Hands a confirmed camera snapshot on by the camera's request code: 0 posts 2008
 * (MyInformationView crops and uploads it as the avatar), 1 posts 2009 (ChatView sends it as an
 * image). Other codes post nothing.
 */
final class PhotoResultListener {
    private final CameraView owner;
    private final byte[] buf;

    PhotoResultListener(CameraView owner, byte[] buf) {
        this.owner = owner;
        this.buf = buf;
    }

    final void onConfirm() {
        switch(CameraView.getRequestCode(owner)) {
            case 0:
                EventCenter.postEvent(2008, buf);
                return;
            case 1:
                EventCenter.postEvent(2009, buf);
                return;
            default:
                return;
        }
    }
}
