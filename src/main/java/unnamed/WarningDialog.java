/*
 * Shows a warning frame with an icon, word-wrapped centred message lines and one OK button. On the
 * rich UI, showWarning builds and positions the frame; otherwise it falls back to
 * Dialogs.showFallback with no cancel text.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/**
 * A dialog frame that shows multiple lines of text. 
 */
public final class WarningDialog
extends Dialogs
implements ClickListener {

	private Label iconLabel;
	
	private Label[] messageLabels;
	
	private Component okButton;

	private int lineCount;
	
	private WarningDialog(String title, String message) {
		super(""); // title is set below
		
		if (ViewManager.getTopView() != null) {
			ViewManager.getTopView();
		}
		
		// set title
		setTitle(LocaleStrings.instance2.dialogTitle);
		// With no title, the title bar is collapsed to zero size; otherwise it shows the given
		// title.
		if (title == null || title.equals("")) {
			getTitleComponent().setPreferredHeight(0);
			getTitleComponent().setPreferredWidth(0);
		} else {
			getTitleComponent().setText(title);
		}
		// set layout
		setLayout(new BoxLayout(0x2));

		// create warning icon
		iconLabel = new Label(UiUtil
				.loadImage("/icon/warning.png"));
		iconLabel.getStyle().setAlignment(4);
		iconLabel.getSelectedStyle().setAlignment(4);
		UiUtil.setMargin(iconLabel, 8, 0, 0, 0);
		add(iconLabel);

		// create message lines
		if (message != null && !message.equals("")) {
			// Lines wrap at the screen width minus 90 px, while centring below uses minus 60 px.
			String[] lines = UiUtil.wrapText(message,
					UiUtil.screenWidth - 90, Fonts.normal);
			lineCount = lines.length;
			messageLabels = new Label[lineCount];
			for (int i = 0; i < lineCount; i++) {
				messageLabels[i] = new Label(" ");
				if (i == 0) {
					UiUtil.setMargin(messageLabels[i], 10, 0, 0, 0);
				} else {
					UiUtil.setMargin(messageLabels[i], 0, 0, 0, 0);
				}
				if (i < lines.length && lines[i] != null) {
					messageLabels[i].getStyle().setFont(Fonts.normal);
					
					// centre the line
					int length = UiUtil.stringWidth(lines[i], Fonts.normal);
					// For example, a 240 px screen and a 100 px line give (240 - 60 - 100) / 2 =
					// 40 px of left padding; wider lines are clamped to 0.
					int padding = (UiUtil.screenWidth - 60 - length) / 2;
					if (padding < 0) {
						padding = 0;
					}
					UiUtil.setPadding(messageLabels[i], 0, 0, padding, 0);
					messageLabels[i].setText(lines[i]);
				}
				add(messageLabels[i]);
			}
		} else {
			lineCount = 0;
		}
		
		// OK button
		okButton = new Component(LocaleStrings.instance2.okText);
		UiUtil.setMargin(okButton, 25, 0, 0, 0);
		okButton.addClickListener(this);
		add(okButton);
	}
	
	/**
	 * Show a warning message with only an OK button.
	 * @param message Warning message to show. 
	 */
	public static boolean showWarning(String message) {
		if (UiUtil.isRichUi()) {
			WarningDialog frame = new WarningDialog("", message);

			// Layout and show
			ViewManager.getTopView().commitInput();
			// The top offset shrinks by 10 px per line: on a 320 px screen, 160 - 118 = 42, and
			// three lines give 12, which is raised to 20.
			int offset = UiUtil.screenHeight / 2 - (74 + 22 + 22);
			offset -= frame.lineCount * 10;
			if (offset < 20)
				offset = 20;
			frame.show(offset, offset, 20, 20, false, true);
			// The rich-UI path returns true whatever the user does.
			return true;
		} else {
			return Dialogs.showFallback("", message,
					LocaleStrings.instance2.okText, null);
		}
	}

	public final void onClick(UiEvent e) {
		// if OK button is hit, frame disposes itself
		if (e.getComponent() == okButton) {
			// The OK button closes the frame; clicks on any other component are ignored.
			dispose();
			return;
		}
	}

}
