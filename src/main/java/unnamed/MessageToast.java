/*
 * Builds a dialog with a success or warning icon above a message, placing each wrapped line in its
 * own horizontally centered Label. The constructor only assembles the content. showNotice and
 * showToast commit the top view's pending input, raise the dialog above mid-screen by an amount
 * that grows with the line count, and set a 1500 ms timeout.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Fonts;
import com.tencent.mm.ui.util.UiUtil;

public final class MessageToast extends Dialogs {
    private int lineCount = 0;
    private String[] lines;
    private Label[] lineSprites;

    private MessageToast(String arg8, boolean arg9) {
        super(LocaleStrings.instance.noticeTitle);
        if(ViewManager.getTopView() != null) {
            ViewManager.getTopView();
        }

        this.getContentStyle().setBorderWidth(0);
        this.getContentStyle().setCornerRadius(0);
        this.setLayout(new BoxLayout(2));
        // true selects the warning icon and false the success icon.
        Label v1 = !arg9 ? new Label(UiUtil.loadImage("/icon/success.png")) : new Label(UiUtil.loadImage("/icon/warning.png"));
        v1.getStyle().setTextAlignment(4);
        v1.getSelectedStyle().setTextAlignment(4);
        UiUtil.setPadding(v1, 10, 0, 0, 0);
        this.addComponent(v1);
        if(arg8 != null && !arg8.equals("")) {
            // Wraps to the screen width minus 90, so lines stay inside the dialog's side insets.
            this.lines = UiUtil.wrapText(arg8, UiUtil.screenWidth - 60 - 30, Fonts.large);
            this.lineCount = this.lines.length;
            this.lineSprites = new Label[this.lineCount];
            int v0;
            for(v0 = 0; v0 < this.lineCount; ++v0) {
                this.lineSprites[v0] = new Label(" ");
                if(v0 == 0) {
                    // Only the first text line gets the 15-pixel padding, which sets it apart from
                    // the icon.
                    UiUtil.setPadding(this.lineSprites[v0], 15, 0, 0, 0);
                }
                else {
                    UiUtil.setPadding(this.lineSprites[v0], 0, 0, 0, 0);
                }

                if(v0 < this.lines.length && !arg8.equals("")) {
                    this.lineSprites[v0].getStyle().setFont(Fonts.large);
                    // Center the line horizontally
                    int v2 = UiUtil.screenWidth - 60 - UiUtil.stringWidth(this.lines[v0], Fonts.large);
                    // Half the space left after the text inside screenWidth − 60, clamped at 0. A
                    // 240 screen and a 100-pixel line give a margin of 40.
                    v2 = v2 / 2;
                    if(v2 < 0) {
                        v2 = 0;
                    }

                    UiUtil.setMargin(this.lineSprites[v0], 0, 0, v2, 0);
                    this.lineSprites[v0].setText(this.lines[v0]);
                }

                this.addComponent(this.lineSprites[v0]);
            }

            return;
        }

        // A null or empty message leaves lineCount at 0, so the dialog holds just the icon.
        this.lineCount = 0;
    }

    public static boolean showNotice(String arg2, boolean arg3) {
        MessageToast v0 = new MessageToast(arg2, arg3);
        ViewManager.getTopView().commitInput();
        // A 320-high screen with 2 lines gives 160 − 95 − 20 = 45; results below 5 are raised to
        // 5.
        int v2 = UiUtil.screenHeight / 2 - 95 - v0.lineCount * 10;
        if(v2 < 5) {
            v2 = 5;
        }

        v0.showAt(v2, v2, 20, 20, false, false);
        v0.setTimeout(1500L);
        return true;
    }

    public static boolean showToast(String arg2, boolean arg3) {
        MessageToast v0 = new MessageToast(arg2, false);
        ViewManager.getTopView().commitInput();
        // Allows 12 pixels per line and 104 above mid-screen. The timeout is set before showing,
        // and the last showAt flag is true.
        int v2 = UiUtil.screenHeight / 2 - 100 - 4 - v0.lineCount * 12;
        if(v2 < 5) {
            v2 = 5;
        }

        v0.setTimeout(1500L);
        v0.showAt(v2, v2, 20, 20, false, true);
        return true;
    }
}
