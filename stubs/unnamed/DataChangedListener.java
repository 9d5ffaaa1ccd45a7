/*
 * Stand-in for the toolkit's list model listener (LWUIT DataChangedListener). type: 0 changed,
 * 1 added, 2 removed (LWUIT's values).
 */
package unnamed;

public interface DataChangedListener {

	void dataChanged(int type, int index);
}
