/*
 * Relays the mode 0 user-name lookup back to FillNickNameView. Success passes the result to
 * onUserNameLoaded, which continues the registration; failure logs the error and dismisses the
 * progress dialog.
 */
package com.tencent.mm.ui;

import unnamed.ErrorInfo;
import unnamed.ObjectListener;
import unnamed.Logger;

final class GetUserNameCallback extends ObjectListener {

	private final FillNickNameView view;

	GetUserNameCallback(FillNickNameView view) {
		this.view = view;
	}

	public final void onUpdate(Object obj) {
		Logger.info(FillNickNameView.getTag(view), "getUserName success");
		FillNickNameView.onUserNameLoaded(view, (ErrorInfo) obj);
	}

	public final void onClose(Object obj) {
		Logger.error(FillNickNameView.getTag(view), "getUserName fail");
		ViewManager.dismissProgress();
	}

}
