/*
 * Stand-in for the toolkit's focus listener (LWUIT FocusListener), named ActionListener in this
 * app: told when a component gains or loses focus.
 */
package unnamed;

public interface ActionListener {

	void onFocusGained(Component c);

	void onFocusLost(Component c);
}
