/*
 * Stand-in for the toolkit's command list renderer (LWUIT's default command renderer), named
 * TouchCommand; TouchCommandItem is the same class. A label that shows an ItemWatcher's label
 * and icon for each entry of a command list, in its focused style for the selected one.
 */
package unnamed;

public class TouchCommand extends Label implements ItemRenderer {

	private final Label focus = new Label();

	public TouchCommand() {
		focus.getStyle().setStyle(getSelectedStyle());
	}

	public Component bindItem(ListComponent list, Object value, int index, boolean selected) {
		ItemWatcher cmd = (ItemWatcher) value;
		setText(cmd == null ? "" : cmd.getLabel());
		setIcon(cmd == null ? null : cmd.getIcon());
		setFocus(selected);
		return this;
	}

	public Component getFocusItem() {
		return focus;
	}
}
