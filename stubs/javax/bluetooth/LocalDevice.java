/*
 * Stand-in for JSR-82's LocalDevice (javax.bluetooth). The served bluecove 2.1.0 needs a native
 * Bluetooth stack and throws a RuntimeException from getProperty without one, which
 * AppUtils.getPlatform does not catch. This device has no Bluetooth stack: no property is known.
 */
package javax.bluetooth;

public class LocalDevice {
	public static String getProperty(String property) {
		return null;
	}
}
