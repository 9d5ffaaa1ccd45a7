/*
 * Runs a wrapped task and passes any Exception it throws to CrashHandler; Errors still propagate.
 */
package unnamed;

final class SafeRunnable implements Runnable {
	private final Runnable target;

	SafeRunnable(Runnable target) {
		this.target = target;
	}

	public final void run() {
		try {
			target.run();
		} catch (Exception e) {
			CrashHandler.handleCrash(e);
		}
	}
}
