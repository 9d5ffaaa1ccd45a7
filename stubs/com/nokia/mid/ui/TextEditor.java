/*
 * Stand-in for Nokia's native text editor (com.nokia.mid.ui.TextEditor). It keeps the editor's
 * state (content, caret, size, font, colour, visibility) but shows nothing and takes no key input:
 * MIDP has no on-canvas native editor. TextInput therefore keeps loading its Nokia editor adapter
 * by the name "v", which fails, and the toolkit's own text editing is used.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

public class TextEditor {

	private StringBuffer content = new StringBuffer();
	private int maxSize, constraints, width, height, caret, x, y, color;
	private Font font = Font.getDefaultFont();
	private boolean visible, multiline, focus;
	private Object parent;
	private TextEditorListener listener;

	protected TextEditor(String text, int maxSize, int constraints, int width, int height) {
		this.maxSize = maxSize;
		this.constraints = constraints;
		this.width = width;
		this.height = height;
		setContent(text);
	}

	public static TextEditor createTextEditor(String text, int maxSize, int constraints, int width, int height) {
		return new TextEditor(text, maxSize, constraints, width, height);
	}

	public String getContent() {
		return content.toString();
	}

	public void setContent(String text) {
		content = new StringBuffer(text == null ? "" : text);
		if (maxSize > 0 && content.length() > maxSize) {
			content.setLength(maxSize);
		}
		caret = content.length();
	}

	public void delete(int offset, int length) {
		content.delete(offset, offset + length);
		caret = Math.min(caret, content.length());
	}

	public int size() {
		return content.length();
	}

	public int getCaretPosition() {
		return caret;
	}

	public void setCaret(int index) {
		caret = Math.max(0, Math.min(index, content.length()));
	}

	public int getMaxSize() {
		return maxSize;
	}

	public int setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		setContent(getContent());
		return maxSize;
	}

	public void setConstraints(int constraints) {
		this.constraints = constraints;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getLineMarginHeight() {
		return 0;
	}

	/** Height of the content as wrapped lines at the editor's width. */
	public int getContentHeight() {
		int lines = 1, w = 0;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			w += font.charWidth(c);
			if (c == '\n' || (multiline && w > width)) {
				lines++;
				w = c == '\n' ? 0 : font.charWidth(c);
			}
		}
		return lines * font.getHeight();
	}

	public int getVisibleContentPosition() {
		return 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean hasFocus() {
		return focus;
	}

	public void setForegroundColor(int color) {
		this.color = color;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public void setParent(Object parent) {
		this.parent = parent;
	}

	public void setTextEditorListener(TextEditorListener listener) {
		this.listener = listener;
	}
}
