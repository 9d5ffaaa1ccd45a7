/*
 * A selectable text field that reports text changes to an ItemListener. It reports both changes
 * from input and changes made through setText while not editing. Once setLimit has been called,
 * input that the TextLimiter flags as too long is replaced with its truncated text.
 */
package unnamed;

import com.tencent.mm.ui.util.TextLimiter;

public final class CallbackSelectItem extends SelectableBase {
    private TextLimiter lengthLimit;
    private ItemListener listener;

    public CallbackSelectItem(int arg2, ItemListener arg3) {
        super(2);
        this.lengthLimit = null;
        this.setInputConstraint(0);
        this.listener = arg3;
    }

    public final void setLimit(int arg3) {
        this.lengthLimit = new TextLimiter(arg3);
    }

    public final void onInput(TextInput arg2, int arg3) {
        super.onInput(arg2, arg3);
        // No callback fires before initialization, so text set while the item is being built stays
        // silent.
        if(this.isInitialized()) {
            if(this.listener != null) {
                this.listener.onItemChanged(this);
            }
        }

        if(this.lengthLimit != null) {
            if(this.lengthLimit.exceeds(this.text)) {
                // setText may notify the listener a second time with the shortened text.
                this.setText(this.lengthLimit.truncated());
            }
        }
    }

    public final void setText(String arg2) {
        super.setText(arg2);
        if(this.isInitialized()) {
            if(this.listener != null) {
                // Suppressed while editing, because onInput already reports each input change.
                if(!this.isEditing()) {
                    this.listener.onItemChanged(this);
                }
            }
        }
    }
}
