/*
 * Stand-in for the toolkit's action listener (LWUIT ActionListener), renamed ClickListener;
 * ActionHandler is the same interface. One method: onClick.
 */
package unnamed;

public interface ClickListener {

	void onClick(UiEvent event);
}
