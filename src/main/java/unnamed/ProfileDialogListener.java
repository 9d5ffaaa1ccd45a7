/*
 * Callback for the verify scene started in ProfileBaseView.onClick; both paths dismiss the
 * progress dialog. An update asks the view to rebuild if its contact changed. A close with result
 * -44 opens a VerifyUserView for the profile name, and any other result, including null, shows the
 * add error.
 */
package unnamed;

import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

final class ProfileDialogListener extends ObjectListener {
	private final ProfileBaseView profileView;
	
	ProfileDialogListener(ProfileBaseView paramProfileView) {
		profileView = paramProfileView;
	}

	public final void onUpdate(Object event) {
		ViewManager.dismissProgress();
		Logger.reset();
		ProfileBaseView.rebuildIfChanged(profileView);
	}

	public final void onClose(Object event) {
		ViewManager.dismissProgress();
		if (event == null) {
			ProfileBaseView.showWarningAlert(LocaleStrings.instance2.add2AddrBookErr);
			return;
		}
		
		// The close event must be an Integer here, because the cast runs without a check.
		int result = ((Integer) event).intValue();
		
		if(result == -44) {
			Logger.reset();
			ViewManager.pushView(new VerifyUserView(profileView.profileInfo.getName()));
		}
		else {
			ProfileBaseView.showWarningAlert(LocaleStrings.instance2.add2AddrBookErr);
		}
	}
}
