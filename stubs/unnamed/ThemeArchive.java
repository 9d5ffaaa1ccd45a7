/*
 * Stand-in for the toolkit's resource file (LWUIT Resources), named ThemeArchive. It reads the
 * text theme resource whose format the comment at the top of /theme.res describes: sections
 * "[name]" of "key=value" lines; [images] names images, every other section is a theme.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ThemeArchive {

	private final Vector names = new Vector();
	private final Hashtable themes = new Hashtable();
	private final Hashtable images = new Hashtable();

	public static ThemeArchive load(String path) throws IOException {
		InputStream in = ThemeArchive.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("no resource " + path);
		}
		byte[] buf = new byte[1024];
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		ThemeArchive a = new ThemeArchive();
		Hashtable section = null;
		int start = 0;
		String text = new String(out.toByteArray(), "UTF-8");
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			end = end < 0 ? text.length() : end;
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1);
				section = new Hashtable();
				if (name.equals("images")) {
					section = a.images;
				} else {
					a.names.addElement(name);
					a.themes.put(name, section);
				}
			} else if (section != null && line.indexOf('=') > 0) {
				int eq = line.indexOf('=');
				section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		return a;
	}

	/** Theme names in file order. */
	public String[] getEntryNames() {
		String[] out = new String[names.size()];
		names.copyInto(out);
		return out;
	}

	/** The theme's keys and values. */
	public Hashtable getEntry(String name) {
		return (Hashtable) themes.get(name);
	}

	/** The image named so in [images], or null. */
	public ImageData getImage(String name) {
		return Platform.loadPng((String) images.get(name));
	}
}
