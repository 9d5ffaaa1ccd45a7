/*
 * Stand-in for the toolkit's animation interface (LWUIT Animation), named ScreenListener: a form
 * calls animate() each frame and repaints what answers true.
 */
package unnamed;

public interface ScreenListener {

	boolean animate();

	void paint(Graphics2 g);
}
