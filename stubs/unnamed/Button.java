/*
 * Stand-in for the toolkit's button (LWUIT Button); TextButton and ButtonItem are the same class.
 * A focusable label; releasing the pointer on it or the fire key clicks it: its click listeners
 * get a UiEvent whose source is the button.
 */
package unnamed;

public class Button extends Label {

	public Button() {
		this("");
	}

	public Button(String text) {
		super(text);
		setUIID("Button");
		setFocusable(true);
	}

	public Button(ImageData icon) {
		this("");
		setIcon(icon);
	}
}
