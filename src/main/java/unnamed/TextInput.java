package unnamed;

import javax.microedition.lcdui.Font;

public abstract class TextInput {

	/**
	 * Returns null when the class lookup, instantiation or cast fails. Every exception is
	 * swallowed, so callers must check for null before use.
	 */
	public static TextInput create() {
		TextInput textInput = null;
		try {
			// Succeeds only where the Nokia TextEditor API is present;
			// the implementation is then loaded by name.
			Class.forName("com.nokia.mid.ui.TextEditor");
			Class class_ = Class.forName("v");
			Object object = class_.newInstance();
			textInput = (TextInput) object;
		} catch (Exception exception) {
		}
		return textInput;
	}

	public abstract void setSelection(int start, int end);

	public abstract int getCaretPosition();

	public abstract String getText();

	public abstract int getSelectionEnd();

	public abstract Font getFont();

	public abstract int getCaretOffset();

	public abstract int getLength();

	public abstract void setMaxSize(int maxSize);

	public abstract void setCaretPosition(int position);

	public abstract void setText(String text);

	public abstract void setEditable(boolean editable);

	public abstract void setFont(Font font);

	public abstract void setInputMode(int mode);

	public abstract int getCharWidth(int ch);

	public abstract void setWrapping(boolean wrapping);

	public abstract void setUserData(Object data);

	public abstract void setRange(int min, int max);

	public abstract void setBounds(int x, int y);

	public abstract void setListener(ResultListener listener);

	public abstract void setVisible(boolean visible);

	public abstract int getWidth2();

	public abstract boolean isFocused();

	public abstract int getHeight3();

	public abstract int getLineHeight();
}
