package com.tencent.mm.ui;

import unnamed.ErrorInfo;
import unnamed.EventCenter;
import unnamed.ObjectListener;

/**
 * LoginView's auth result, as AuthCallback is SetPasswordView's.
 */
final class LoginAuthCallback extends ObjectListener
{

	LoginAuthCallback(LoginView view) {
		this.view = view;
	}

	public final void onUpdate(Object param) {
		ErrorInfo result = (ErrorInfo) param;
		ViewManager.dismissProgress();
		SessionView.show(true);
		if (result != null && result.errCode == -17) {
			EventCenter.postEvent(105, result.obj);
		}
	}

	public final void onClose(Object param) {
		if (param == null) {
			ViewManager.dismissProgress();
			return;
		}
		ErrorInfo result = (ErrorInfo) param;
		// On -6 the progress stays up: the verify-code view follows (event 109).
		if (result.errCode != -6) {
			ViewManager.dismissProgress();
		}
		view.showAuthError(result);
	}

	private final LoginView view;
}
