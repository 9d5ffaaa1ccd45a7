/*
 * Handles the NetSceneNewAuth started by TrustDeviceVerifyPage; success, a null close and any
 * close code other than -6 go through the owner's cancelVerifyRequest, which closes progress and
 * detaches the request.
 */
package unnamed;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.util.LocaleStrings;

final class TrustDeviceVerifyCallback extends ObjectListener {
    private final TrustDeviceVerifyPage owner;

    TrustDeviceVerifyCallback(TrustDeviceVerifyPage owner) {
        this.owner = owner;
    }

    public final void onUpdate(Object data) {
        Logger.debug("TrustDeviceVerifyCodeView", "auth success!!!");
        ErrorInfo errorInfo = (ErrorInfo) data;
        this.owner.cancelVerifyRequest();
        // savedRegionCode is the static the page sets just before creating the request; here it is
        // stored under key 105 of ConfigStore.
        ConfigStore.getInstance().setString((short) 105, TrustDeviceVerifyPage.savedRegionCode);
        SessionView.show(true);
        if (errorInfo != null && errorInfo.errCode == -17) {
            EventCenter.postEvent(105, errorInfo.obj);
        }
    }

    public final void onClose(Object data) {
        if (data == null) {
            owner.cancelVerifyRequest();
            return;
        }
        ErrorInfo errorInfo;
        // For -6 the request stays attached and the progress open; any other code detaches it
        // before logging.
        if ((errorInfo = (ErrorInfo) data).errCode != -6) {
            owner.cancelVerifyRequest();
        }
        Logger.debug("TrustDeviceVerifyCodeView", new StringBuffer("auth err:").append(errorInfo.errCode).toString());
        if (errorInfo.errCode == -1) {
            WarningDialog.showWarning(LocaleStrings.instance2.loginFailed);
        }
    }
}
