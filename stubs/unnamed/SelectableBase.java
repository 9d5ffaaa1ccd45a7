/*
 * Stand-in for the toolkit's text field (LWUIT TextField), named SelectableBase: a one-line
 * editable TextItem.
 */
package unnamed;

public class SelectableBase extends TextItem {

	public SelectableBase() {
		this("");
	}

	public SelectableBase(String text) {
		super(text, defaultStyle, 1, 10, 0);
		setWrap(false);
	}

	public SelectableBase(int columns) {
		super("", defaultStyle, 1, columns, 0);
		setWrap(false);
	}
}
