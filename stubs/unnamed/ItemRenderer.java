/*
 * Stand-in for the toolkit's list cell renderer (LWUIT ListCellRenderer), named ItemRenderer:
 * answers the component that paints one list entry, and the one drawn behind the selected entry.
 */
package unnamed;

public interface ItemRenderer {

	Component bindItem(ListComponent list, Object value, int index, boolean selected);

	Component getFocusItem();
}
