package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Settings: a MIDlet app property (JAD/manifest), else a Java system property, else the default.
 */
public final class AppSettings {

	// Set by the MIDlet when it is created; null on the host JVM
	public static MIDlet midlet;

	public static String get(String key, String def) {
		String v = midlet != null ? midlet.getAppProperty(key) : null;
		if (v == null) {
			v = System.getProperty(key);
		}
		return v != null ? v : def;
	}
}
