/*
 * Stand-in for a request to the phone's image scaler (Nokia image processing API).
 */
package unnamed;

public class ScaleRequest {
	/** Output kind (2: JPEG). */
	public int type;
	/** The image file, a file: URL. */
	public String path;
	/** Largest output size in KB. */
	public int sizeKb;
	public ImageScaleListener listener;
}
