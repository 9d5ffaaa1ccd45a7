/*
 * Stand-in for the toolkit's border class (LWUIT Border): a line border of a given thickness,
 * painted by Component in the style's foreground colour. Size, spacing and width all answer the
 * space the border takes on each side.
 */
package unnamed;

public class Border {

	private final int thickness;

	public Border(int thickness) {
		this.thickness = thickness;
	}

	public int getSize() {
		return thickness;
	}

	public int getSpacing() {
		return thickness;
	}

	public int getWidth() {
		return thickness;
	}
}
