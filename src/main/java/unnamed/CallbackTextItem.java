/*
 * A text item that reports text changes to an ItemListener, hides its hint while focused, and can
 * cut input to a length limit. It uses the same pendingText swap on focus as the rich text
 * variant. setTextFitted measures the text and switches to two growable rows before setting the
 * text, so wide strings wrap instead of being clipped.
 */
package unnamed;

import com.tencent.mm.ui.util.TextLimiter;
import com.tencent.mm.ui.util.UiUtil;

public final class CallbackTextItem extends TextItem {
    private String pendingText = "";
    private TextLimiter lengthLimit;
    private ItemListener listener;

    protected final void focusGained() {
        this.pendingText = this.getHint();
        this.setHint("");
        super.focusGained();
    }

    protected final void focusLost() {
        if(this.pendingText != null) {
            this.setHint(this.pendingText);
            this.pendingText = null;
        }

        super.focusLost();
    }

    public CallbackTextItem(int arg1, int arg2, ItemListener arg3) {
        super("", arg1, 2, arg2);
        this.lengthLimit = null;
        this.listener = arg3;
    }

    public CallbackTextItem(int arg1, ItemListener arg2) {
        // Passes 0 as the second constructor value.
        this(arg1, 0, arg2);
    }

    public final void setLimit(int arg3) {
        this.lengthLimit = new TextLimiter(arg3);
    }

    public final void setTextFitted(String arg4, int arg5) {
        int v1;
        // Width is measured in the current style font, so it must match the font used to draw.
        int v0 = UiUtil.stringWidth(arg4, this.getStyle().getFont());
        if(arg5 < 0) {
            // A negative limit means the screen width minus padding and margin on sides 1 and 3.
            // With a 240 screen, paddings of 2 and margins of 1, the limit is 234, so a 250-pixel
            // string gets two rows.
            v1 = UiUtil.screenWidth - this.getStyle().getPadding(1) - this.getStyle().getPadding(3) - this.getStyle().getMargin(1);
            v1 = v1 - this.getStyle().getMargin(3);
        }
        else {
            v1 = arg5;
        }

        // Only ever switches to two rows; a later, shorter text does not return the item to one
        // row.
        if(v0 > v1) {
            this.setRows(2);
            this.setGrowable(true);
        }

        this.setText(arg4);
    }

    public final void onInput(TextInput arg2, int arg3) {
        super.onInput(arg2, arg3);
        if(this.isInitialized()) {
            if(this.listener != null) {
                this.listener.onItemChanged(this);
            }
        }

        // The listener first sees the overlong text. The truncated text is then applied through
        // setText, which notifies again unless editing is in progress.
        if(this.lengthLimit != null) {
            if(this.lengthLimit.exceeds(this.text)) {
                this.setText(this.lengthLimit.truncated());
            }
        }
    }

    public final void setText(String arg2) {
        super.setText(arg2);
        if(this.isInitialized()) {
            if(this.listener != null) {
                // Skipped while editing, since onInput already notified.
                if(!this.isEditing()) {
                    this.listener.onItemChanged(this);
                }
            }
        }
    }
}
