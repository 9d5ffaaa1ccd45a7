/*
 * Stand-in for the listener of the phone's image scaler (Nokia image processing API).
 */
package unnamed;

public interface ImageScaleListener {

	/** status 1: path holds the result file (without "file:///"); 0: failed or canceled. */
	void onScaleResult(int status, Object path, boolean canceled);
}
