/*
 * A rich text field that reports text changes to an ItemListener and hides its hint while it has
 * focus. focusGained stores the hint in pendingText and clears it. focusLost puts the hint back
 * and then nulls pendingText, so a later focusLost without a new focusGained leaves the hint
 * alone. Notifications follow the same initialization and editing rules as the other callback
 * items.
 */
package unnamed;

import com.tencent.mm.ui.util.TextLimiter;

public final class CallbackTextInput extends RichText {
    private String pendingText = "";
    private TextLimiter hintText;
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

    public CallbackTextInput(int arg1, ItemListener arg2) {
        super(2, 2);
        this.hintText = null;
        this.listener = arg2;
    }

    public final void onInput(TextInput arg1, int arg2) {
        super.onInput(arg1, arg2);
        // Listener calls wait until the component is initialized, so setup code does not trigger
        // them.
        if(this.isInitialized() && this.listener != null) {
            this.listener.onItemChanged(this);
        }
    }

    public final void setText(String arg1) {
        super.setText(arg1);
        if(this.isInitialized() && this.listener != null) {
            // Skipped while editing, because onInput already reported the change.
            if(!this.isEditing()) {
                this.listener.onItemChanged(this);
            }
        }
    }
}
