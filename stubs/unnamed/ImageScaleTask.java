/*
 * Stand-in for the phone's image scaler (Nokia image processing API). MIDP has no image encoder, so
 * the image cannot be re-encoded smaller: on its own thread the task checks that the file can be
 * read and hands it back as the result (status 1, the path without "file:///"); a missing or
 * unreadable file gives status 0.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class ImageScaleTask {

	public void execute(final ScaleRequest request) {
		new Thread() {
			public void run() {
				boolean ok = false;
				try {
					FileConnection fc = (FileConnection) Connector.open(request.path, Connector.READ);
					ok = fc.exists() && !fc.isDirectory() && fc.canRead();
					fc.close();
				} catch (Exception e) {
					// not a readable file
				}
				String path = request.path.startsWith("file:///") ? request.path.substring(8) : request.path;
				request.listener.onScaleResult(ok ? 1 : 0, ok ? path : null, false);
			}
		}.start();
	}
}
