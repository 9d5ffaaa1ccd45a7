/*
 * Handles the outcome of the password login that SetPasswordView starts. On success it closes the
 * progress dialog and opens the session view, then posts event 105 with the result's object when
 * the error code is -17. On failure it passes the error to SetPasswordView.handleAuthError along
 * with the password field.
 */
package com.tencent.mm.ui;

import unnamed.CallbackTextItem;
import unnamed.ErrorInfo;
import unnamed.EventCenter;
import unnamed.Logger;
import unnamed.ObjectListener;

final class AuthCallback extends ObjectListener
{

	AuthCallback(CallbackTextItem passwordField) {
		this.passwordField = passwordField;
	}

	public final void onUpdate(Object param) {
		Logger.debug("SetPasswordView", "auth success");
		ErrorInfo result = (ErrorInfo) param;
		ViewManager.dismissProgress();
		SessionView.show(true);
		if (result != null && result.errCode == -17) {
			EventCenter.postEvent(105, result.obj);
		}
	}

	public final void onClose(Object param) {
		Logger.debug("SetPasswordView", "auth onError");
		if (param == null) {
			ViewManager.dismissProgress();
			return;
		}
		ErrorInfo result = (ErrorInfo) param;
		// Error -6 keeps the progress dialog open; every other code closes it before the error is
		// handled.
		if (result.errCode != -6) {
			ViewManager.dismissProgress();
		}
		SetPasswordView.handleAuthError(passwordField, result);
	}

	private final CallbackTextItem passwordField;
}
