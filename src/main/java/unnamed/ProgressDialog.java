package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

/**
 * The modal progress box: a message and, when a listener is given, a cancel button that calls it.
 * show() returns at once; while the box shows it takes all input, until dismiss().
 */
public class ProgressDialog extends Dialogs implements ClickListener {

	private final Label message;
	private Button closeButton;
	private final ClickListener listener;

	public ProgressDialog(String msg, ClickListener listener) {
		super("");
		this.listener = listener;
		message = new Label(msg);
		message.setMaxLines(4);
		message.setCentered(true);
		add(message);
		if (listener != null) {
			closeButton = new Button(LocaleStrings.instance2.cancelText);
			closeButton.setCentered(true);
			closeButton.addClickListener(this);
			add(closeButton);
		}
	}

	/** Shows the box in the middle third of the screen without waiting for it. */
	public void show() {
		int third = Device.getInstance().getScreenHeight() / 3;
		show(third, third, 20, 20, false, false);
	}

	public void start() { show(); }
	public void hide() { dismiss(); }
	public void stop() { dismiss(); }

	public void setMessage(String msg) {
		message.setText(msg);
	}

	public void setCloseText(String text) {
		if (closeButton != null) {
			closeButton.setText(text);
		}
	}

	/** The cancel button: the listener decides what happens (usually dismiss). */
	public void onClick(UiEvent e) {
		listener.onClick(e);
	}
}
