/*
 * Stand-in for the toolkit's theme manager (LWUIT UIManager), named Platform. applyTheme takes a
 * theme of ThemeArchive; components get the style attributes of their UIID from it when the UIID
 * is set ("<uiid>.fgColor" and the others the theme resource lists), and loadImage gives the images
 * it names.
 */
package unnamed;

import java.util.Hashtable;

public class Platform {

	private static final Platform instance = new Platform();

	private Hashtable theme = new Hashtable();
	private final Painter painter = new Painter();

	public static Platform get() {
		return instance;
	}

	public static Platform getInstance() {
		return instance;
	}

	public void applyTheme(Hashtable theme) {
		this.theme = theme == null ? new Hashtable() : theme;
	}

	/** The look and feel: draws text areas. */
	public Painter getPainter() {
		return painter;
	}

	/** The image the theme names by key, or null. */
	public ImageData loadImage(String key) {
		return loadPng((String) theme.get(key));
	}

	static ImageData loadPng(String path) {
		try {
			return path == null ? null : ImageData.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/** Resets each of styles and sets on it what the theme gives for uiid (once a theme is applied). */
	void applyStyle(String uiid, Style[] styles) {
		if (uiid == null || theme.isEmpty()) {
			return;
		}
		for (int i = 0; i < styles.length; i++) {
			Style s = styles[i];
			s.setStyle(new Style());
			String v;
			if ((v = attr(uiid, "fgColor")) != null) {
				s.setFgColor(Integer.parseInt(v, 16));
			}
			if ((v = attr(uiid, "bgColor")) != null) {
				s.setBgColor(Integer.parseInt(v, 16));
			}
			if ((v = attr(uiid, "transparency")) != null) {
				s.setBgTransparency(Integer.parseInt(v));
			}
			int[] p = sides(attr(uiid, "padding"));
			if (p != null) {
				s.setPadding(p[0], p[1], p[2], p[3]);
			}
			int[] m = sides(attr(uiid, "margin"));
			if (m != null) {
				s.setMargin(m[0], m[1], m[2], m[3]);
			}
			if ((v = attr(uiid, "font")) != null) {
				int size = v.startsWith("small") ? 8 : v.startsWith("large") ? 16 : 0;
				s.setFont(Font2.create(0, v.endsWith("bold") ? 1 : 0, size));
			}
		}
	}

	private String attr(String uiid, String name) {
		return (String) theme.get(uiid + "." + name);
	}

	private static int[] sides(String v) {
		if (v == null) {
			return null;
		}
		int[] out = new int[4];
		for (int i = 0, start = 0; i < 4; i++) {
			int end = v.indexOf(',', start);
			end = end < 0 ? v.length() : end;
			out[i] = Integer.parseInt(v.substring(start, end).trim());
			start = end + 1;
		}
		return out;
	}
}
