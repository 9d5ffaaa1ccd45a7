/*
 * Stand-in for the toolkit's dialog (LWUIT Dialog), named Dialogs. A form shown over the current
 * form inside the given screen insets; while it shows it takes all input and its commands are the
 * soft keys. A modal show blocks its caller until dispose (on the event thread by running the
 * event loop meanwhile, on another thread by waiting) and returns selectedItem: the command chosen
 * (a chosen command also disposes the dialog) or what a subclass put there. setTimeout disposes it
 * after a time. The statics show a text with ok/cancel commands.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class Dialogs extends Form {

	/** The result of a modal show. */
	protected ItemWatcher selectedItem;
	private boolean modal, showing;
	private final Component footer = new Component();

	public Dialogs() {
		this("");
	}

	public Dialogs(String title) {
		this(title, "Dialog");
	}

	public Dialogs(String title, String uiid) {
		super(title);
		setUIID(uiid == null || uiid.length() == 0 ? "Dialog" : uiid);
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public boolean isModal() {
		return modal;
	}

	/** Shown centred in the screen, blocking when set modal. */
	public void show() {
		int h = Device.getInstance().getScreenHeight() / 4;
		show(h, h, 10, 10, true, modal);
	}

	/**
	 * Shows this dialog with the given screen insets; when modal, returns once it is disposed with
	 * the command chosen (null when none). A right inset that leaves no width (the context menus
	 * pass the screen width in portrait) counts as none.
	 */
	public ItemWatcher show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = left + right < Device.getInstance().getScreenWidth() ? right : 0;
		selectedItem = null;
		showing = true;
		final Device d = Device.getInstance();
		if (d.isRunning() && !d.isOnMainThread()) {
			d.post(new Runnable() {
				public void run() {
					open(d);
				}
			});
			if (modal) {
				synchronized (this) {
					while (showing) {
						try {
							wait();
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}
			return selectedItem;
		}
		open(d);
		while (modal && showing && d.isRunning()) {
			d.runOne();
		}
		return selectedItem;
	}

	public ItemWatcher display(int t, int b, int l, int r, boolean title, boolean modal) { return show(t, b, l, r, title, modal); }
	public ItemWatcher showAt(int t, int b, int l, int r, boolean title, boolean modal) { return show(t, b, l, r, title, modal); }
	public ItemWatcher setImageSize(int t, int b, int l, int r, boolean title, boolean modal) { return show(t, b, l, r, title, modal); }

	private void open(Device d) {
		if (!showing) {
			return; // disposed before it opened
		}
		onShow();
		initTree();
		doLayout();
		setShown(true);
		d.addDialog(this);
		onShowCompleted();
	}

	public boolean isShown() {
		return showing;
	}

	/** Closes the dialog; a modal show returns. */
	public void dispose() {
		final Device d = Device.getInstance();
		if (d.isRunning() && !d.isOnMainThread()) {
			d.post(new Runnable() {
				public void run() {
					dispose();
				}
			});
			return;
		}
		setShown(false);
		d.removeDialog(this);
		onClose();
		synchronized (this) {
			showing = false;
			notifyAll();
		}
	}

	public void dismiss() { dispose(); }
	public void finish() { dispose(); }

	/** Called when the dialog is disposed. */
	protected void onClose() {
	}

	/** Disposes this dialog ms milliseconds from now. */
	public void setTimeout(long ms) {
		new Timer().schedule(new TimerTask() {
			public void run() {
				dispose();
			}
		}, ms);
	}

	/** A chosen command is the result; the listener gets it and the dialog closes. */
	public void commandChosen(ItemWatcher cmd) {
		selectedItem = cmd;
		super.commandChosen(cmd);
		dispose();
	}

	/** Kept for the look of a theme: no effect here. */
	public void setRestoreFocus(boolean restore) {
	}

	public void setShadow(boolean shadow) {
	}

	/** Background painters: only Theme.getDefault() (the style's background) is used here. */
	public void setTheme(Object painter) {
	}

	public void setBackground(Object painter) {
	}

	public void setForeground(Object painter) {
	}

	/** The footer (no footer is drawn). */
	/** The layout of the dialog's body (its content pane). */
	public LayoutManager getBodyLayout() {
		return getContent().getLayoutManager();
	}

	public Component getFooter() {
		return footer;
	}

	// ── statics ───────────────────────────────────────────────────────────

	/** Shows text under title with an ok and, unless null, a cancel command; the one chosen. */
	public static ItemWatcher show(String title, String text, String ok, String cancel) {
		Dialogs d = new Dialogs(title);
		Label body = new Label(text);
		body.setMaxLines(20);
		d.add(body);
		ItemWatcher okCmd = new ItemWatcher(ok == null ? "OK" : ok);
		d.addCommand(okCmd);
		if (cancel != null) {
			d.addCommand(new ItemWatcher(cancel));
		}
		int h = Device.getInstance().getScreenHeight() / 4;
		return d.show(h, h, 10, 10, true, true);
	}

	/** The same as show; true when ok was chosen. */
	public static boolean showFallback(String title, String text, String ok, String cancel) {
		ItemWatcher chosen = show(title, text, ok, cancel);
		return chosen != null && chosen.getLabel().equals(ok == null ? "OK" : ok);
	}
}
