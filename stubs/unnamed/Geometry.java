/*
 * Stand-in for the toolkit's rectangle class (LWUIT Rectangle), renamed Geometry; Bounds is the
 * same class. Coordinates are absolute (screen) ones when it comes from Component.getBounds().
 */
package unnamed;

public class Geometry {

	private final int x;
	private final int y;
	private final Dimension size;

	public Geometry(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.size = new Dimension(width, height);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return size.getWidth();
	}

	public int getHeight() {
		return size.getHeight();
	}

	public Dimension getSize() {
		return size;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + getWidth() && py < y + getHeight();
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
