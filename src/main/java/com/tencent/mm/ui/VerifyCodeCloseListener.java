/*
 * Closes the progress dialog and detaches the view's pending request callbacks when the user
 * dismisses the verifying dialog.
 */
package com.tencent.mm.ui;

import unnamed.ClickListener;
import unnamed.UiEvent;

final class VerifyCodeCloseListener implements ClickListener {
    private final VerifyCodeView owner;

    VerifyCodeCloseListener(VerifyCodeView owner) {
        this.owner = owner;
    }

    public void onClick(UiEvent ue) {
        ViewManager.dismissProgress();
        owner.cancelRequests();
    }
}
