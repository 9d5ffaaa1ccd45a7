/*
 * Receives the result of the verify-code auth request. On success it stores the current time under
 * config key 103 when that key holds an empty string, stores the QQ number under key 105, and
 * opens the session view. On failure it passes the error to VerifyCodeView, warns when the error
 * code is -1, and replaces the current view with a new LoginView.
 */
package com.tencent.mm.ui;

import com.tencent.mm.ui.util.LocaleStrings;

import unnamed.ConfigStore;
import unnamed.ErrorInfo;
import unnamed.Logger;
import unnamed.ObjectListener;
import unnamed.WarningDialog;

final class VerifyCodeAuthCallback extends ObjectListener {
    private final VerifyCodeView owner;

    VerifyCodeAuthCallback(VerifyCodeView owner) {
        this.owner = owner;
    }

    public void onUpdate(Object data) {
        Logger.info(VerifyCodeView.getTag(owner), "auth(verifyCode) success");
        VerifyCodeView.dismissProgress();
        if (ConfigStore.getInstance().getString((short) 103).equals("")) {
            ConfigStore.getInstance().setLong((short) 103, System.currentTimeMillis());
        }
        ConfigStore.getInstance().setString((short) 105, VerifyCodeView.getQq(owner));
        SessionView.show(true);
    }

    public void onClose(Object errInfo) {
        Logger.error(VerifyCodeView.getTag(owner), "auth(verifyCode) fail");
        VerifyCodeView.dismissProgress();
        VerifyCodeView.handleAuthError(owner, (ErrorInfo) errInfo);

        if (errInfo != null && ((ErrorInfo) errInfo).errCode == -1) {
            WarningDialog.showWarning(LocaleStrings.instance2.loginFailed);
        }
        LoginView view = new LoginView();
        ViewManager.replaceView(view, 10);
    }
}
