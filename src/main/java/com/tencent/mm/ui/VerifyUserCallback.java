/*
 * Handles the reply to the NetSceneVerifyUser request sent by VerifyUserView, clearing the view's
 * sending flag in both outcomes so that sending is possible again. On success it shows the
 * send-success alert and, when that call returns true, posts a HomeRunnable that pops the view. On
 * failure, error -34 gets its own message and every other code gets the generic failure message.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.EventCenter;
import unnamed.Logger;
import unnamed.ObjectListener;

final class VerifyUserCallback extends ObjectListener {
    private final VerifyUserView owner;

    VerifyUserCallback(VerifyUserView owner) {
        this.owner = owner;
    }

    public void onUpdate(Object obj) {
        owner.sending = false;
        String tag = VerifyUserView.getTag(owner);
        Logger.reset();
        if (VerifyUserView.showWarningAlert(LocaleStrings.instance2.alertSendSuccess)) {
            EventCenter.postTask(new HomeRunnable(this));
        }
    }

    public void onClose(Object obj) {
        owner.sending = false;
        // The failure argument must be an Integer, or the cast throws.
        int errCode = ((Integer)obj).intValue();
        switch (errCode) {
        case -34:
            VerifyUserView.showWarningAlert(LocaleStrings.instance2.errFreqLimited);
            break;
        default:
            VerifyUserView.showWarningAlert(LocaleStrings.instance2.alertSendFailed);
            break;
        }

    }
}
