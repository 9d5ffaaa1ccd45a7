/*
 * Stand-in for the toolkit's camera view (LWUIT VideoComponent peer), named VideoPeer, with a
 * camera stand-in: MicroEmulator has no "capture://" player. The camera's picture is the image
 * file named by the setting camera.snapshot (a resource path, or a file:/// url); create() fails
 * with a MediaException when it is unset or unreadable, as when a phone has no camera. Its
 * player's VideoControl.getSnapshot returns that file's bytes; the view shows the picture.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public class VideoPeer extends Component {

	private final String locator;
	private byte[] picture;
	private ImageData image;
	private Player player;
	private boolean fullScreen;

	public VideoPeer(String locator) {
		this.locator = locator;
	}

	/** Opens the camera: reads the picture the setting names. */
	public void create() throws MediaException {
		String path = AppSettings.get("camera.snapshot", null);
		if (path == null) {
			throw new MediaException("no camera for " + locator);
		}
		try {
			InputStream in = path.indexOf(':') > 0 ? Connector.openInputStream(path) : getClass().getResourceAsStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			picture = out.toByteArray();
			image = ImageData.decode(picture, 0, picture.length);
		} catch (Exception e) {
			throw new MediaException("camera picture " + path + ": " + e);
		}
		player = new Camera();
	}

	public Object getPlayer() {
		return player;
	}

	/** Fills the form when on. */
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		revalidate();
	}

	protected Dimension getPreferredSize() {
		Device d = Device.getInstance();
		return fullScreen ? new Dimension(d.getScreenWidth(), d.getScreenHeight())
				: image != null ? new Dimension(image.getWidth(), image.getHeight()) : new Dimension(0, 0);
	}

	public void paint(Graphics2 g) {
		if (image != null) {
			g.drawImage(image, getX(), getY(), getWidth(), getHeight());
		}
		super.paint(g);
	}

	/** The camera player: its one control is the VideoControl giving the picture. */
	private class Camera implements Player, VideoControl {

		private int state = UNREALIZED;

		public byte[] getSnapshot(String imageType) {
			return picture;
		}

		public Control getControl(String type) {
			return type.endsWith("VideoControl") ? this : null;
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public void realize() { state = Math.max(state, REALIZED); }
		public void prefetch() { state = Math.max(state, PREFETCHED); }
		public void start() { state = STARTED; }
		public void stop() { state = PREFETCHED; }
		public void deallocate() { state = REALIZED; }
		public void close() { state = CLOSED; }
		public long setMediaTime(long t) { return 0; }
		public long getMediaTime() { return TIME_UNKNOWN; }
		public int getState() { return state; }
		public long getDuration() { return TIME_UNKNOWN; }
		public String getContentType() { return "image/jpeg"; }
		public void setLoopCount(int count) { }
		public void addPlayerListener(PlayerListener l) { }
		public void removePlayerListener(PlayerListener l) { }
	}
}
