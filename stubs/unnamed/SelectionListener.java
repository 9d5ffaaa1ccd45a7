/*
 * Stand-in for the toolkit's selection listener (LWUIT SelectionListener).
 */
package unnamed;

public interface SelectionListener {

	void selectionChanged(int oldIndex, int newIndex);
}
