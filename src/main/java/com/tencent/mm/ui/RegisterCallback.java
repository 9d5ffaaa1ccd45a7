/*
 * Handles the reply to the mode 1 registration sent by FillNickNameView. When errType and errCode
 * are both 0, it stores 1 in setting 43 and opens the session view. Every outcome closes the
 * progress dialog, and a failed request only logs the failure and closes it.
 */
package com.tencent.mm.ui;

import unnamed.AccountPaths;
import unnamed.ErrorInfo;
import unnamed.Logger;
import unnamed.ObjectListener;
import unnamed.UserSettings;

final class RegisterCallback extends ObjectListener {

	RegisterCallback(FillNickNameView view) {
		this.view = view;
	}

	public final void onUpdate(Object param) {
		Logger.info(FillNickNameView.getTag(view), "reg success");
		ErrorInfo result = (ErrorInfo) param;
		if (result.errType == 0 && result.errCode == 0) {
			UserSettings st = AccountPaths.getInstance()
					.getVoiceStorage();
			st.setInt((short) 43, 1);
			ViewManager.dismissProgress();
			SessionView.show(true);
		} else {
			ViewManager.dismissProgress();
		}
	}

	public final void onClose(Object param) {
		Logger.error(FillNickNameView.getTag(view), "reg fail");
		ViewManager.dismissProgress();
	}

	private final FillNickNameView view;
}
