/*
 * Stand-in for the toolkit's camera view (LWUIT VideoComponent peer), named VideoPeer. create()
 * opens the camera, MMAPI's "capture://image" player (the Manager stand-in's camera: the host image
 * file named by the setting camera.snapshot); it fails with a MediaException when there is none or
 * its picture is unreadable, as when a phone has no camera. The view shows the camera's picture.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public class VideoPeer extends Component {

	private final String locator;
	private ImageData image;
	private Player player;
	private boolean fullScreen;

	public VideoPeer(String locator) {
		this.locator = locator;
	}

	/** Opens the camera and takes the picture it shows. */
	public void create() throws MediaException {
		try {
			player = Manager.createPlayer(locator);
			player.realize();
			byte[] picture = ((VideoControl) player.getControl("VideoControl")).getSnapshot(null);
			image = ImageData.decode(picture, 0, picture.length);
		} catch (Exception e) {
			throw new MediaException("camera " + locator + ": " + e);
		}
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
}
