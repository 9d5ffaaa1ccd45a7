/*
 * Stand-in for the toolkit's command class (LWUIT Command), renamed ItemWatcher in this app;
 * UiCommand and ViewCommand are the same class. A command has a label, an optional icon and an
 * lcdui command type (ViewCommand(2) = BACK).
 */
package unnamed;

public class ItemWatcher {

	private String label;
	private ImageData icon;
	private int type;

	public ItemWatcher(String label) {
		this(label, null);
	}

	public ItemWatcher(String label, ImageData icon) {
		this.label = label;
		this.icon = icon;
		this.type = 1; // lcdui Command.SCREEN
	}

	/** A command of an lcdui command type; 2 (BACK) is the only one used. */
	public ItemWatcher(int type) {
		this(type == 2 ? "Back" : "", null);
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setTitle(String label) {
		this.label = label;
	}

	public ImageData getIcon() {
		return icon;
	}

	/** lcdui command type (1 SCREEN, 2 BACK, ...). */
	public int getType() {
		return type;
	}

	public String toString() {
		return label;
	}
}
