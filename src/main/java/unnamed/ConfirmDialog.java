package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * A dialog frame that shows multiple lines of text, together with two buttons
 * OK and Cancel.
 */
public final class ConfirmDialog
extends Dialogs
implements ClickListener {
	
	/**
	 * Title for this frame.
	 */
	private String title;
	
	/**
	 * Label that stores the title.
	 */
	private Label titleLabel;
	
	/**
	 * Text lines that comprise this frame.
	 */
	private String[] messageLines;
	
	/**
	 * Labels that store each of the text lines.
	 */
	private Label[] messageLabels;

	/**
	 * Confirm button.
	 */
	private Component confirmButton;

	/**
	 * Cancel button.
	 */
	private Component cancelButton;

	/**
	 * The number of lines in this frame.
	 */
	private int lineCount;
	
	/** Has the confirm button been pressed? */
	private boolean confirmed = false;
	
	/**
	 * Create a new dialog with the given title and message.
	 * @param title Title of this frame.
	 * @param text Text of this message. It will be word-wrapped when displayed.
	 */
	private ConfirmDialog(String title, String text) {
		// The title bar is always collapsed; a non-empty title is shown as a styled label in the
		// body instead.
		super(""); // title is set below

		this.title = title;
		
		// set title
		setTitle(LocaleStrings.instance2.dialogTitle);
		getTitleComponent().setPreferredHeight(0);
		getTitleComponent().setPreferredWidth(0);
		// set layout
		setLayout(new BoxLayout(0x2));

		// create title
		if (this.title == null || this.title.equals("")) {
			// don't create label
		} else {
			titleLabel = new Label(this.title);
			UiUtil.styleTitle(titleLabel);
			add(titleLabel);
		}
		

		// create message lines
		if (text == null || text.equals("")) {
			lineCount = 0;
		} else {
			// Wraps at screenWidth - 90. The padding below centres each line in screenWidth - 60,
			// and alignLines may replace it.
			messageLines = UiUtil.wrapText(text, UiUtil.screenWidth - 90, Fonts.normal);
			lineCount = messageLines.length;
			messageLabels = new Label[lineCount];
			for (int i = 0; i < lineCount; i++) {
				messageLabels[i] = new Label(" ");
				if (i == 0) {
					UiUtil.setMargin(messageLabels[i], 25, 0, 0, 0);
				} else {
					UiUtil.setMargin(messageLabels[i], 0, 0, 0, 0);
				}
				if (i < messageLines.length && messageLines[i] != null) {
					messageLabels[i].getStyle().setFont(Fonts.normal);
					// centre the line
					int length = UiUtil.stringWidth(messageLines[i], Fonts.normal);
					int padding = (UiUtil.screenWidth - 60 - length) / 2;
					if (padding < 0) {
						padding = 0;
					}
					UiUtil.setPadding(messageLabels[i], 0, 0, padding, 0);
					messageLabels[i].setText(messageLines[i]);
				}
				add(messageLabels[i]);
			}
		}
		
		// Create one panel to hold the confirm and cancel buttons
		Component buttonPanel = new Component();
		buttonPanel.setLayout(new BoxLayout(0x1));
		UiUtil.setMargin(buttonPanel, 30, 0, 0, 0);
		
		// Confirm button
		confirmButton = new Component();
		setConfirmText(LocaleStrings.instance2.okText);
		confirmButton.addClickListener(this);
		
		// Cancel button
		cancelButton = new Component();
		cancelButton.setUIID("Button_Grey");
		setCancelText(LocaleStrings.instance2.cancelText);
		cancelButton.addClickListener(this);

		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);
		
		add(buttonPanel);
	}
	
	/**
	 * Align all message lines with the given constraint: 1 aligns left,
	 * 4 centres and 3 aligns right.
	 * @return This dialog after adjustment.
	 */
	private ConfirmDialog alignLines(int alignment) {
		// With lineCount 0 the arrays stay null and this loop is skipped.
		for (int i = 0; i < lineCount; i++) {
			if (messageLines[i] == null || messageLabels[i] == null)
				continue;
			
			// Calculate left padding with the given alignment
			int paddingTotal = UiUtil.screenWidth - 60;
			int size = UiUtil.stringWidth(messageLines[i], Fonts.normal);
			int padding = 0;
			if (alignment == 0x01) {
				padding = 6;
			} else if (alignment == 0x04) {
				// For a 240 px screen and a 100 px line: left gives 6, centre (180 - 100) / 2 =
				// 40, right 180 - 100 - 6 = 74.
				padding = (paddingTotal - size) / 2;
			} else if (alignment == 0x03) {
				padding = paddingTotal - size - 6;
			}
			
			// Set left padding for the given text label
			if (padding < 0)
				padding = 0;
			UiUtil.setPadding(messageLabels[i], // label
					0, 0, // top/bottom padding
					padding, 0); // left/right padding
		}
		return this;
	}

	private ConfirmDialog setConfirmText(String conFirmText) {
		if (conFirmText == null || conFirmText.length() == 0) {
			conFirmText = LocaleStrings.instance2.okText;
		}
		
		confirmButton.setText(conFirmText);
		// Pads both sides by 38 minus half the text width, so buttons are about 76 px wide for any
		// text up to 76 px. A 20 px label gets 28 on each side; wider text gets no padding.
		int size = 38 - Fonts.normal.stringWidth(conFirmText) / 2;
		if (size < 0) {
			size = 0;
		}
		UiUtil.setPadding(confirmButton, 10, 10, size, size);
		UiUtil.setMargin(confirmButton, 0, 0, 6, 0);
		return this;
	}
	
	private ConfirmDialog setCancelText(String cancelText) {
		// Null or empty falls back to the localised default.
		if (cancelText == null || cancelText.length() == 0) {
			cancelText = LocaleStrings.instance2.cancelText;
		}

		cancelButton.setText(cancelText);
		int size = 38 - Fonts.normal.stringWidth(cancelText) / 2;
		if (size < 0) size = 0;
		UiUtil.setPadding(cancelButton, 10, 10, size, size);
		UiUtil.setMargin(cancelButton, 0, 0, 10, 0);
		return this;
	}
	
	/**
	 * Layout this frame in the middle of the screen and display. User input
	 * in the top view is committed first, and the vertical padding is
	 * calculated from the number of lines.
	 * @return True if user has pressed the confirm button.
	 */
	private boolean layoutAndShow() {
		// pre-commit and layout
		BaseFormView top = ViewManager.getTopView();
		if (top != null) top.commitInput(); // the stack is empty at startup
		int offset = 0;
		if (title == null || title.equals("")) {
			// Starts at half the screen less 95 px without a title or 103 px with one, minus 10 px
			// per line, floored at 10. A 480 px screen, titled, with two lines gives 240 - 103 -
			// 20 = 117.
			offset = UiUtil.screenHeight / 2 - (74 + 21);
		} else {
			offset = UiUtil.screenHeight / 2 - (74 + 22 + 7);
		}
		offset -= lineCount * 10;
		if (offset < 10) offset = 10;
		show(offset, offset, 20, 20, false, true);
		// Read as soon as show returns. It holds the user's choice only if show returns after
		// onClick has disposed the dialog, and stays false otherwise.
		return confirmed;
	}
	
	/**
	 * Show a dialog with the given title and message, that has a Confirm and a
	 * Cancel button, with the message lines aligned left.
	 * @return True if the user presses Confirm.
	 */
	public static boolean showDialog(String title, String message, int icon) {
		if (UiUtil.isRichUi()) {
			ConfirmDialog dialog = new ConfirmDialog(title, message);
			return dialog.alignLines(1).layoutAndShow();
		} else {
			return Dialogs.showFallback(title, message,
					LocaleStrings.instance2.okText,
					LocaleStrings.instance2.cancelText);
		}
	}

	/**
	 * Show a dialog with the given title and message, that has a confirm and a
	 * cancel button.
	 * @param title Title for this message.
	 * @param message Message to show.
	 * @param confirmText
	 * @param cancelText
	 * @return True if the user presses confirm.
	 */
	public static boolean showDialogWithButtons(String title,
			String message,
			String confirmText,
			String cancelText, int icon) {
		if (UiUtil.isRichUi()) {
			ConfirmDialog dialog = new ConfirmDialog(title, message);
			return dialog.alignLines(1)
					.setConfirmText(confirmText).setCancelText(cancelText).layoutAndShow();
		} else {
			return Dialogs.showFallback(title, message,
					(confirmText == null || confirmText.length() == 0) ? LocaleStrings.instance2.okText : confirmText,
					(cancelText == null || cancelText.length() == 0) ? LocaleStrings.instance2.cancelText : cancelText);
		}
	}

	/**
	 * Show a simple dialog to user.
	 * @param title Title of this frame.
	 * @param message Message to show.
	 */
	public static boolean showSimpleDialog(String title, String message) {
		if (UiUtil.isRichUi()) {
			ConfirmDialog dialog = new ConfirmDialog(title, message);
			// No alignLines call here, so lines keep the centring set in the constructor.
			return dialog.layoutAndShow();
		} else {
			return Dialogs.showFallback(title, message,
					LocaleStrings.instance2.okText,
					LocaleStrings.instance2.cancelText);
		}
	}
	
	public static boolean showMessageDialog(String message) {
		if (UiUtil.isRichUi()) {
			ConfirmDialog dialog = new ConfirmDialog("", message);
			return dialog.layoutAndShow();
		} else {
			return Dialogs.showFallback("", message,
					LocaleStrings.instance2.okText,
					LocaleStrings.instance2.cancelText);
		}
	}
	

	/**
	 * Any other component is ignored. confirmed is set before dispose so layoutAndShow sees the
	 * final value.
	 */
	public final void onClick(UiEvent e) {
		if (e.getComponent() == confirmButton) {
			confirmed = true;
			dispose();
			return;
		}
		if (e.getComponent() == cancelButton) {
			confirmed = false;
			dispose();
			return;
		}
	}
	
	
}
