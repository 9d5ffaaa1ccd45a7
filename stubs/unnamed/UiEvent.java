/*
 * Stand-in for the toolkit's action event (LWUIT ActionEvent), renamed UiEvent; ClickEvent and
 * UiActionEvent are the same class. It carries the source (a component, a list, or the Throwable
 * for the crash handler), the command when a command was chosen, and the pointer position (-1 when
 * none).
 */
package unnamed;

public class UiEvent {

	private final ItemWatcher command;
	private final Object source;
	private final int x;
	private final int y;
	private boolean consumed;

	public UiEvent(Object source, int x, int y) {
		this(null, source, x, y);
	}

	public UiEvent(ItemWatcher command, Object source, int x, int y) {
		this.command = command;
		this.source = source;
		this.x = x;
		this.y = y;
	}

	public ItemWatcher getCommand() {
		return command;
	}

	public ItemWatcher getWatcher() {
		return command;
	}

	public Object getSource() {
		return source;
	}

	public Object getTarget() {
		return source;
	}

	public Object getData() {
		return source;
	}

	/** The source when it is a component, else null. */
	public Component getComponent() {
		return source instanceof Component ? (Component) source : null;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
