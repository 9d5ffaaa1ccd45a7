/*
 * Stand-in for the toolkit's size class (LWUIT Dimension); Size is the same class.
 */
package unnamed;

public class Dimension {

	private int width;
	private int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
