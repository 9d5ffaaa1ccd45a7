/*
 * Starts a thread under a given name, with its task wrapped in SafeRunnable.
 */
package unnamed;

public final class NamedThread extends Thread {
	public NamedThread(String name, Runnable r) {
		super(new SafeRunnable(r), name);
	}

}
