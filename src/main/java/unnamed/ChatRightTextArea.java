/*
 * RichText that never wraps or scrolls, always passes false to the superclass focus state, and
 * whose setVisible always stores false whatever the argument.
 */
package unnamed;

public final class ChatRightTextArea extends RichText {
    public final void noop() {
    }

    public final void setFocusedState(boolean focused) {
        super.setFocusedState(false);
    }

    public final boolean isWrapping() {
        return false;
    }

    protected final boolean isScrollable() {
        return false;
    }
    private boolean visible = true;

    public final void setVisible(boolean visible) {
        this.visible = false;
    }

    public final boolean isVisible() {
        return visible;
    }
}
