/*
 * Stand-in for the toolkit's display class (LWUIT Display), renamed Device in this app. init(MIDlet)
 * creates the platform implementation (the app's full-touch canvas implementation when the canvas
 * takes pointer events, else its not-full-touch one; the plain S40 classes when those are absent)
 * and starts the event thread. Everything the user does and every post() runs on that thread, one
 * at a time; the current form and dialogs over it are painted there after each event. A modal
 * dialog shown on the event thread runs a nested event loop until it is disposed. Errors on the
 * event thread go to the listeners added with addListener (UiEvent whose source is the Throwable).
 * Also: a weak image cache (put returns a key, get answers null once the image was collected),
 * font support (the implementation), vibrate, quit.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import javax.microedition.lcdui.Canvas;

import com.sun.lwuit.impl.s40.S40Implementation;
import com.sun.lwuit.impl.s40.b;

public class Device implements Runnable {

	private static final String[] IMPLS = { "com.tencent.mm.ui.util.WeChatCanvasImpl",
			"com.sun.lwuit.impl.s40.S40FullTouchImplementation", "com.tencent.mm.ui.util.WeChatNotFullTouchCanvasImpl",
			"com.sun.lwuit.impl.s40.S40Implementation" };

	private static Device instance = new Device();

	private S40Implementation impl = new S40Implementation();
	private MIDlet midlet;
	private Display display;
	private Thread edt;
	private final Vector queue = new Vector();
	private final Vector crashListeners = new Vector();
	private Form current;
	private final Vector dialogs = new Vector();
	private boolean dirty;
	private int frameRate = 30;
	private final Hashtable cache = new Hashtable();
	private int nextKey;
	private Canvas screen;

	public static Device getInstance() {
		return instance;
	}

	public static Device get() {
		return instance;
	}

	/** Creates the implementation and its canvas for midlet and starts the event thread. */
	public static void init(MIDlet midlet) {
		Device d = instance;
		d.midlet = midlet;
		d.display = Display.getDisplay(midlet);
		boolean touch = instance.hasPointerEvents();
		for (int i = touch ? 0 : 2; i < IMPLS.length; i++) {
			try {
				d.impl = (S40Implementation) Class.forName(IMPLS[i]).newInstance();
				break;
			} catch (Throwable t) {
				// not in this build: try the next one
			}
		}
		d.impl.init();
		d.start();
	}

	/** Starts the event thread. */
	synchronized void start() {
		if (edt == null) {
			edt = new Thread(this, "EDT");
			edt.start();
		}
	}

	/**
	 * The splash calls this with true when it is made and with false when its time is up; either
	 * way the screen is painted again. Painting is not held back by it: the splash is the current
	 * form while it shows, and the next screen must be painted after it.
	 */
	public static void setPaintEnabled(boolean enabled) {
		instance.repaint();
	}

	/** The platform implementation: text, font and image primitives. */
	public S40Implementation getFontSupport() {
		return impl;
	}

	public S40Implementation getImplementation() {
		return impl;
	}

	/** The lcdui canvas the forms are drawn on. */
	public Displayable getNativeCanvas() {
		return impl.getCanvas();
	}

	// ── event thread ──────────────────────────────────────────────────────

	public void post(Runnable r) {
		synchronized (queue) {
			queue.addElement(r);
			queue.notifyAll();
		}
	}

	public void postTask(Runnable r) {
		post(r);
	}

	/** Runs a BatchEvent (any Runnable) on the event thread. */
	public void postBatch(Runnable batch) {
		post(batch);
	}

	/** True once init started the event thread. */
	public boolean isRunning() {
		return edt != null;
	}

	/** An input event of the canvas, on the event thread: to the dialog or form on top. */
	public void dispatch(int type, int a, int b) {
		Form top = getTop();
		if (type == S40Implementation.SIZE_CHANGED) {
			for (int i = -1; i < dialogs.size(); i++) {
				Form f = i < 0 ? current : (Form) dialogs.elementAt(i);
				if (f != null) {
					f.revalidate();
				}
			}
		} else if (type == S40Implementation.SHOW || type == S40Implementation.HIDE) {
			if (current != null) {
				if (type == S40Implementation.SHOW) {
					current.showNotify();
				} else {
					current.hideNotify();
				}
			}
		} else if (top != null) {
			top.handleInput(type, a, b);
		}
	}

	public boolean isOnMainThread() {
		return Thread.currentThread() == edt;
	}

	public void run() {
		while (true) {
			runOne();
		}
	}

	/**
	 * Runs the next queued event (waiting for one up to a frame), then animations, then paints what
	 * changed. The nested loop of a modal dialog calls this too.
	 */
	void runOne() {
		Runnable r = null;
		synchronized (queue) {
			if (queue.isEmpty()) {
				try {
					// A repaint asked for while no one waited (a dialog this thread opened) waits
					// a frame at most, like animations.
					queue.wait(hasAnimations() || dirty ? 1000 / frameRate : 0);
				} catch (InterruptedException e) {
					// go on
				}
			}
			if (!queue.isEmpty()) {
				r = (Runnable) queue.elementAt(0);
				queue.removeElementAt(0);
			}
		}
		try {
			if (r != null) {
				r.run();
			}
			Form top = getTop();
			if (top != null && top.animateAll()) {
				dirty = true;
			}
			paintDirty();
		} catch (Throwable t) {
			t.printStackTrace();
			UiEvent e = new UiEvent(t, -1, -1);
			for (int i = 0; i < crashListeners.size(); i++) {
				((ClickListener) crashListeners.elementAt(i)).onClick(e);
			}
		}
	}

	private boolean hasAnimations() {
		Form top = getTop();
		return top != null && top.hasAnimations();
	}

	/** Adds a listener for errors thrown on the event thread. */
	public void addListener(ClickListener l) {
		crashListeners.addElement(l);
	}

	/** Frame rate of animations; 1 while the screen is locked, 30 when unlocked. */
	public void notifyScreenState(int fps) {
		frameRate = Math.max(1, fps);
	}

	// ── forms and painting ────────────────────────────────────────────────

	/** The form shown, under any dialogs. */
	public Form getCurrentScreen() {
		return current;
	}

	/** The dialog on top, else the form: what takes input. */
	public Form getTop() {
		return dialogs.isEmpty() ? current : (Form) dialogs.lastElement();
	}

	void setCurrent(Form form) {
		Form old = current;
		current = form;
		if (old != null && old != form) {
			old.hideNotify();
		}
		if (display != null && display.getCurrent() != impl.getCanvas()) {
			display.setCurrent(impl.getCanvas());
		}
		impl.setCommands(getTop());
		repaint();
	}

	void addDialog(Form dialog) {
		dialogs.addElement(dialog);
		impl.setCommands(dialog);
		repaint();
	}

	void removeDialog(Form dialog) {
		dialogs.removeElement(dialog);
		impl.setCommands(getTop());
		repaint();
	}

	/** Shows an lcdui screen (a text editor) over the canvas; null goes back to the canvas. */
	public void setNativeScreen(Displayable screen) {
		if (display != null) {
			display.setCurrent(screen != null ? screen : impl.getCanvas());
		}
		repaint();
	}

	/** Asks for the screen to be painted on the event thread. */
	public void repaint() {
		synchronized (queue) {
			dirty = true;
			queue.notifyAll();
		}
	}

	/** Makes the camera views. */
	public Device getPeerFactory() {
		return this;
	}

	public VideoPeer createVideoPeer(String locator) {
		return new VideoPeer(locator);
	}

	public Device getRenderer() {
		return this;
	}

	/** Paints the form and its dialogs now when something changed (on the event thread). */
	public void paintDirty() {
		GameCanvas canvas = impl.getCanvas();
		if (!isOnMainThread()) {
			repaint();
			return;
		}
		if (!dirty || current == null || canvas == null) {
			return;
		}
		dirty = false;
		((b) canvas).paintForms(this);
	}

	/** Paints the current form and the dialogs over it. */
	public void paint(Graphics2 g, int w, int h) {
		g.setClip(0, 0, w, h);
		current.paintForm(g);
		for (int i = 0; i < dialogs.size(); i++) {
			((Form) dialogs.elementAt(i)).paintForm(g);
		}
	}

	public int getWidth() { return getScreenWidth(); }
	public int getHeight() { return getScreenHeight(); }

	public boolean isLargeScreen() {
		return Math.min(getScreenWidth(), getScreenHeight()) >= 320;
	}

	public boolean isLarge() { return isLargeScreen(); }

	/** 1 portrait, 2 landscape. */
	public int getOrientation() {
		return getScreenWidth() > getScreenHeight() ? 2 : 1;
	}

	public int getType() { return getOrientation(); }

	// ── phone ─────────────────────────────────────────────────────────────

	public void vibrate(int ms) {
		if (display != null) {
			display.vibrate(ms);
		}
	}

	public void quit() {
		if (midlet != null) {
			midlet.notifyDestroyed();
		}
	}

	// ── image cache ───────────────────────────────────────────────────────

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

	/** Screen size and touch support, read from the forms' canvas (before init: one like it). */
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
		if (impl.getCanvas() != null) {
			return impl.getCanvas();
		}
		if (screen == null) {
			screen = new b(null);
		}
		return screen;
	}
}
