/*
 * Receives the result of the update check started by MainMenuScreen. A null result or a close
 * hides the dialog and shows the no-new-version warning. A message dismisses the dialog, stores
 * its version as the update flag and opens a ResultPage for it.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

final class SubmitCallback extends ObjectListener
{
    public final void onUpdate(Object obj)
    {
    	ExtendedRecordMessage msg = (ExtendedRecordMessage)obj;
        if(msg == null)
        {
            MainMenuScreen.hideLoading(screen);
            return;
        }
        if(MainMenuScreen.getLoadingDialog(screen) != null)
            MainMenuScreen.getLoadingDialog(screen).dismiss();
        UpdateMgr markupperformer = new UpdateMgr();
        markupperformer.setUpdateFlag(msg.getVersion());
        ViewManager.pushView(new ResultPage(msg));
    }

    public final void onClose(Object obj)
    {
        MainMenuScreen.hideLoading(screen);
    }

    SubmitCallback(MainMenuScreen aboutform)
    {
        screen = aboutform;
        
    }

    private final MainMenuScreen screen;
}
