package com.tencent.mm.ui;

import unnamed.Logger;
import unnamed.ObjectListener;
import unnamed.ProfileBundle;

/**
 * Result of a picture fetch. Both outcomes clear imageLoading and busy, so the user can tap again.
 */
final class VerifyImageCallback extends ObjectListener {
    private final VerifyCodeView owner;

    VerifyImageCallback(VerifyCodeView owner) {
        this.owner = owner;
    }

    public void onUpdate(Object data) {
        Logger.info(VerifyCodeView.getTag(owner), "getVerifyImg success");
        VerifyCodeView.handleVerifyImage(owner, (ProfileBundle) data);
        VerifyCodeView.setImageLoading(owner, false);
    }

    public void onClose(Object data) {
        Logger.error(VerifyCodeView.getTag(owner), "getVerifyImg fail");
        VerifyCodeView.setImageLoading(owner, false);
        VerifyCodeView.restoreVerifyImage(owner);
    }
}
