/*
 * Base for network scenes: subclasses implement doScene, and resetCallback restores the
 * EmptyCallback installed at construction.
 */
package unnamed;

public abstract class NetScene
{

	private final ObjectListener defaultCallback = new EmptyCallback(this);
	protected ObjectListener callback = defaultCallback;

	public final void setCallback(ObjectListener cbk) {
		callback = cbk;
	}

	public final void resetCallback() {
		callback = defaultCallback;
	}

	public abstract boolean doScene();
}
