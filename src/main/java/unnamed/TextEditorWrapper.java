/*
 * Adapts a platform TextEditor to the TextInput interface by forwarding each call to one editor
 * call, and passes the editor's input actions on to a ResultListener. Several calls map to editor
 * methods with different names, so the editor method used decides each result. For example,
 * getLength returns the visible content position and setInputMode sets the foreground colour.
 */
package unnamed;

import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.TextEditorListener;

import javax.microedition.lcdui.Font;

class TextEditorWrapper extends TextInput implements TextEditorListener {
    private TextEditor editor = null;
    private ResultListener listener = null;

    public TextEditorWrapper() {
        // The editor starts empty with a maximum of 500 characters, constraints 0 and a size of
        // 100 by 100.
        this.editor = TextEditor.createTextEditor("", 500, 0, 100, 100);
    }

    public final void setSelection(int startPosition, int endPosition) {
        // Deletes one character at startPosition; endPosition is not used.
        this.editor.delete(startPosition, 1);
    }

    public final int getCaretPosition() {
        return this.editor.getCaretPosition();
    }

    public final String getText() {
        return this.editor.getContent();
    }

    public final int getSelectionEnd() {
        return this.editor.getContentHeight();
    }

    public final Font getFont() {
        return this.editor.getFont();
    }

    public final int getCaretOffset() {
        return this.editor.getLineMarginHeight();
    }

    public final int getLength() {
        return this.editor.getVisibleContentPosition();
    }

    public final void setMaxSize(int maxSize) {
        this.editor.setCaret(maxSize);
    }

    public final void setCaretPosition(int position) {
        this.editor.setConstraints(position);
    }

    public final void setText(String str) {
        this.editor.setContent(str);
    }

    public final void setEditable(boolean editable) {
        this.editor.setFocus(editable);
    }

    public final void setFont(Font midpFont) {
        this.editor.setFont(midpFont);
    }

    public final void setInputMode(int mode) {
        this.editor.setForegroundColor(mode);
    }

    public final int getCharWidth(int width) {
        this.editor.setMaxSize(width);
        // Sets the editor's maximum size to width and returns the value read back from the editor.
        return this.editor.getMaxSize();
    }

    public final void setWrapping(boolean wrap) {
        this.editor.setMultiline(wrap);
    }

    public final void setUserData(Object userData) {
        this.editor.setParent(userData);
    }

    public final void setRange(int offsetX, int offsetY) {
        this.editor.setPosition(offsetX, offsetY);
    }

    public final void setBounds(int width, int height) {
        // Zero or negative sizes become 1, so 0 by 40 is set as 1 by 40.
        this.editor.setSize(width <= 0 ? 1 : width, height <= 0 ? 1 : height);
    }

    public final void setListener(ResultListener listener) {
        this.listener = listener;
        // The wrapper registers itself so inputAction can pass results on.
        this.editor.setTextEditorListener(this);
    }

    public final void setVisible(boolean visible) {
        this.editor.setVisible(visible);
    }

    public final int getWidth2() {
        return this.editor.size();
    }

    public final boolean isFocused() {
        return this.editor.isVisible();
    }

    public final int getHeight3() {
        return this.editor.getHeight();
    }

    public final int getLineHeight() {
        return this.editor.getWidth();
    }

    public void inputAction(TextEditor source, int result) {
        // Actions that arrive before setListener is called are dropped.
        if (this.listener != null) {
            this.listener.onResult(this, result);
        }
    }
}
