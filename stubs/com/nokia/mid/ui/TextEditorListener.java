/*
 * Stand-in for Nokia's text editor listener (com.nokia.mid.ui.TextEditorListener).
 */
package com.nokia.mid.ui;

public interface TextEditorListener {

	void inputAction(TextEditor editor, int actions);
}
