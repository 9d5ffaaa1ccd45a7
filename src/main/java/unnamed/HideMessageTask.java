package unnamed;

import com.tencent.mm.ui.ViewManager;

import java.util.TimerTask;

/**
 * Task that causes the message in the given view to be hidden. 
 */
final class HideMessageTask extends TimerTask {
	
    private final BaseFormView owner;

    HideMessageTask(BaseFormView owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread and repaints whichever view is on top, which need not be owner.
     */
    public final void run() {
        owner.messageShown = false;
        ViewManager.getTopView().repaint();
        BaseFormView.toastTimer = null;
    }
    
}
