/*
 * Stand-in for the toolkit's display class (LWUIT Display), renamed Device in this app. This part
 * holds only what images and fonts need: the platform implementation as font support and a weak
 * image cache (put returns a key, get answers null once the image was collected). The screen,
 * event thread and forms are added on top of it.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.sun.lwuit.impl.s40.S40Implementation;

public class Device {

	private static Device instance = new Device();

	private S40Implementation impl = new S40Implementation();
	private final Hashtable cache = new Hashtable();
	private int nextKey;
	private Canvas screen;

	public static Device getInstance() {
		return instance;
	}

	public static Device get() {
		return instance;
	}

	/** The platform implementation: text, font and image primitives. */
	public S40Implementation getFontSupport() {
		return impl;
	}

	/** Keeps img weakly; returns its key. */
	public synchronized Object put(ImageData img) {
		Object key = new Integer(++nextKey);
		cache.put(key, new WeakReference(img));
		return key;
	}

	/** The image stored under key, or null when none or collected. */
	public synchronized Object get(Object key) {
		WeakReference ref = key == null ? null : (WeakReference) cache.get(key);
		Object img = ref == null ? null : ref.get();
		if (ref != null && img == null) {
			cache.remove(key);
		}
		return img;
	}

	/** Full-screen size and touch support, read from a full-screen canvas. */
	public int getScreenWidth() {
		return screen().getWidth();
	}

	public int getScreenHeight() {
		return screen().getHeight();
	}

	public boolean hasPointerEvents() {
		return screen().hasPointerEvents();
	}

	private synchronized Canvas screen() {
		if (screen == null) {
			screen = new Canvas() {
				protected void paint(Graphics g) {
				}
			};
			screen.setFullScreenMode(true);
		}
		return screen;
	}
}
