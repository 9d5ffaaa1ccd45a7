/*
 * Stand-in for the toolkit's default background painter (LWUIT BGPainter), named Theme. The
 * default one paints the background from the component's style, which components here do anyway,
 * so Dialogs take it without change.
 */
package unnamed;

public class Theme {

	private static final Theme instance = new Theme();

	public static Theme getDefault() {
		return instance;
	}
}
