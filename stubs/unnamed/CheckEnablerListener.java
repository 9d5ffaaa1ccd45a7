/*
 * Stand-in for the platform notifications API: result of the enabler check (1 or 2 = usable).
 */
package unnamed;

public interface CheckEnablerListener {
	void onEnablerResult(int result);
}
