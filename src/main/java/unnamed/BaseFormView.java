package unnamed;

import com.tencent.mm.ui.PlatformManager;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.InputChecker;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class for form screens shown through <code>ViewManager</code>. This
 * class contains some useful functions that facilitate view creation.
 */
public abstract class BaseFormView extends Form implements ClickListener, Marker {

	/**
	 * Marks whether this view is currently suspended. 
	 */
	protected boolean suspended = false;
	
	/**
	 * Marks the last time when this view was resumed. 
	 */
	private long lastActiveTime = 0;
	
	
	protected Marker listener;

    /** Used for timing duration of toast/message */
    protected static Timer toastTimer;

    /** Whether currently showing message */
    boolean messageShown;

    /** Message to show. */
    private String message;

    
	/**
	 * Creates a form with the given title.
	 * @param title Title of this form.
	 */
	public BaseFormView(String title) {
		super(title);
		// Every subclass receives its own commands through onClick.
		setCommandListener(this);
	}
	
	/**
	 * Set the title of this form.
	 * @param title New title of this form.
	 */
	public final void setTitle(String title) {
		super.setTitle(title);
	}

	/**
	 * Overrides must call super.onClick for the back command to reach returnToMain.
	 */
	public void onClick(UiEvent e) {
		ItemWatcher l = e.getCommand();
		if (l == AppSupport.backCommand) {
			returnToMain();
		}
	}

	/**
	 * Marks this form as suspended.
	 */
	public void suspend(int transactionID) {
		suspended = true;
	}
	
	/**
	 * Resume the updating of this form.
	 */
	public final void resume() {
		suspended = false;
		// The only place lastActiveTime is set; isDebounced measures from here.
		lastActiveTime = System.currentTimeMillis();
	}
	
	/**
	 * Ends any active text or selection editing in the focused component and keeps its text. Each
	 * commit blocks the calling thread for 200 ms.
	 */
	public final void commitInput() {
		// Commit the input in TextItem
        Component r = getFocused();
        if (r instanceof TextItem) {
            TextItem tib = (TextItem) r;
            if (TextItem.getInputHandler().isActive()) {
                String text = tib.getText();
                TextItem.getInputHandler().setActive(false);
                tib.setText(text);
                tib.repaint();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Commit the selection in SelectableBase
        if (r instanceof SelectableBase) {
            SelectableBase sb = (SelectableBase) r;
            if (SelectableBase.getInputHandler().isActive()) {
                String text = sb.getText();
                SelectableBase.getInputHandler().setActive(false);
                sb.setText(text);
                sb.repaint();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Leaves this view. By default, this method calls
	 * <code>ViewManager.popView()</code> so that the current view is removed
	 * and the previous view is shown.
	 */
	public void returnToMain() {
		ViewManager.popView();
	}

	/**
     * Shortcut method to show a warning message.
     *
     * @param message
     *            message to show.
     */
    public static boolean showWarningAlert(String message) {
        return WarningDialog.showWarning(message);
    }
    
    /**
     * Shows a popup message that will be automatically hidden after three
     * seconds.
     *
     * @param msg
     *            message to show
     */
    public final void showMessage(String msg) {
        if (msg != null && !msg.equals("")) {
            messageShown = true;
            // The banner draws this at x = 10 with no further clipping, so the truncation width
            // bounds its length.
            message = UiUtil.ellipsize(msg, 210, Fonts.small);

            // Set timer to hide this message
            if (toastTimer != null) {
                toastTimer.cancel();
                toastTimer = null;
            }

            toastTimer = new Timer();
            TimerTask hideMessageTask = new HideMessageTask(this);
            // Hidden after 3000 ms by HideMessageTask, which runs on the timer thread.
            toastTimer.schedule(hideMessageTask, 3000);

            repaint(); // force repaint
        }
    }

    /**
     * Checks the given text with <code>MessageToast</code>.
     *
     * @param text
     *            text to check
     */
    public static boolean isSafeText(String text) {
        return MessageToast.showNotice(text, false);
    }
	
	/**
	 * Override to display a popup message
	 */
	public void paint(Graphics2 g) {
		super.paint(g);

        // Drawn after super.paint so the banner overlays the top 30 px of the form.
        if (messageShown) {
            if (message == null) {
                // Do not show empty message
                return;
            }

            int left = 0;
            int top = 0;
            int width = UiUtil.screenWidth;
            int height = 30;
            g.setColor(0x394148);
            g.fillRect(left, top, width, height);
            g.setColor(0xFFFFFF);
            g.setFont(Fonts.small);
            g.drawString(message, left + 10, top + 8);
        }
	}

	/**
	 * Called when this view is being hidden. Subclasses need to call
	 * <code>super.hideNotify()</code> when overriding this method. 
	 */
	protected void hideNotify() {
		super.hideNotify();
        Logger.debug("BaseFormView","################### hideNotify: "+this.getClass().getName());
        PlatformManager.onViewHidden();
	}

	/**
	 * Called when this view is being shown.
	 */
	protected final void showNotify() {
		super.showNotify();
        Logger.debug("BaseFormView","################### showNotify: "+this.getClass().getName());
        PlatformManager.onViewShown();
        // showNotify is final, so every view refreshes ChatTimeFormatter when shown.
        ChatTimeFormatter.resetDailyCache();
	}

	public abstract void cleanup();

	/**
	 * Pause hook: ViewManager calls it when another view covers this one. By default, a no-op.
	 */
	public void onEnter() {
	}

	/**
	 * Resume hook: ViewManager calls it when this view is on top again. By default, a no-op.
	 */
	public void onExit() {
	}

	/**
	 * By default, this is a no-op.
	 */
	public void onReset() {
	}

	/**
	 * Sees if an operation is following the last resume too fast, to prevent
	 * duplicate operations with multiple screen taps.
	 * @return true if the view was resumed less than 500ms ago. 
	 */
	public final boolean isDebounced() {
		// Before the first resume lastActiveTime is 0, so this returns false.
		if ((System.currentTimeMillis() - lastActiveTime) < 500) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Creates an ItemWatcher item. The icon is only used when the rich UI is
     * available.
     *
     * @param total
     *            item text
     * @param alert
     *            icon path, may be null
     * @return the created item
     * @see ItemWatcher
     */
    protected static ItemWatcher createAlert(String total, String alert) {
        if ((alert == null) || (!UiUtil.isRichUi())) {
            return new ItemWatcher(total);
        } else {
            return new ItemWatcher(total, UiUtil.loadImage(alert));
        }
    }

    /**
     * Check if an input is a valid text, showing a warning otherwise.
     *
     * @param s
     *            string to check
     * @return true if this input is valid
     */
    public final boolean checkInput(String s) {
        // Order matters: a passing check wins, then pending input warns, then unsupported input
        // warns. Any other failed check is still accepted.
        InputChecker checker = new InputChecker();
        if (checker.check(s)) {
            return true;
        } else if (checker.isPending()) {
            WarningDialog.showWarning(LocaleStrings.instance2.willSupportTips);
            return false;
        } else if (!checker.isSupported()) {
            WarningDialog.showWarning(LocaleStrings.instance2.unsupportTips);
            return false;
        } else {
            return true;
        }
    }
}
