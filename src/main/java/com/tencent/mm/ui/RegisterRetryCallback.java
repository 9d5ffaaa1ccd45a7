/*
 * Handles the registration reply in mode 0, after the user-name lookup. It closes the progress
 * dialog on every outcome. Only when errType and errCode are both 0 does it store 1 in setting 43
 * and open the session view.
 */
package com.tencent.mm.ui;

import unnamed.AccountPaths;
import unnamed.ErrorInfo;
import unnamed.Logger;
import unnamed.ObjectListener;
import unnamed.UserSettings;

final class RegisterRetryCallback extends ObjectListener {

	RegisterRetryCallback(FillNickNameView view) {
		this.view = view;
	}

	public final void onUpdate(Object param) {
		Logger.info(FillNickNameView.getTag(view), "reg success");
		ViewManager.dismissProgress();
		ErrorInfo result = (ErrorInfo) param;
		if (result.errType == 0 && result.errCode == 0) {
			UserSettings st = AccountPaths.getInstance()
					.getVoiceStorage();
			st.setInt((short) 43, 1);
			SessionView.show(true);
		}
	}

	public final void onClose(Object param) {
		Logger.error(FillNickNameView.getTag(view), "reg fail");
		ViewManager.dismissProgress();
	}

	private final FillNickNameView view;
}
