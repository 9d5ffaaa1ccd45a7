package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import com.sun.lwuit.impl.s40.S40Implementation;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;
import com.tencent.mm.ui.util.GlobalEventListener;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.UiUtil;

/** Set-up shared by the job tests: stand-in server, device, app files, login, waiting. */
public final class JobSetup {
	/** The last verification code the stand-in server sent by SMS (it prints it). */
	static volatile String sms;

	/** Copies from now on what is printed (the stand-in's console) into the stream returned. */
	static ByteArrayOutputStream tee() {
		final ByteArrayOutputStream console = new ByteArrayOutputStream();
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				out.write(b);
				synchronized (console) {
					console.write(b);
				}
			}
		}, true));
		return console;
	}

	/** Waits until console (from tee) shows a line matching regex and returns its group 1. */
	static String printed(final ByteArrayOutputStream console, String regex) throws Exception {
		final java.util.regex.Pattern p = java.util.regex.Pattern.compile(regex);
		final String[] found = new String[1];
		waitFor(() -> {
			synchronized (console) {
				java.util.regex.Matcher m = p.matcher(console.toString());
				found[0] = m.find() ? m.group(1) : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Starts the stand-in server on free ports in dir with the given options (--account a:p ...), and the headless device. */
	static void start(File dir, String... options) throws Exception {
		System.setOut(new PrintStream(System.out, true) {
			public void println(String line) {
				if (line != null && line.startsWith("[stand-in] SMS to "))
					sms = line.substring(line.lastIndexOf(' ') + 1);
				super.println(line);
			}
		});
		server(dir, options);
		device();
	}

	/** Starts the stand-in server on free ports in dir with the given options and sets the properties it gives the app. */
	public static void server(File dir, String... options) throws Exception {
		String[] args = new String[6 + options.length];
		args[0] = "--long-port"; args[1] = "" + freePort();
		args[2] = "--short-port"; args[3] = "" + freePort();
		args[4] = "--dir"; args[5] = dir.getPath();
		System.arraycopy(options, 0, args, 6, options.length);
		server.StandInServer.main(args);
		for (String line : Files.readAllLines(new File(dir, "app.args").toPath())) {
			int eq = line.indexOf('=');
			System.setProperty(line.substring(2, eq), line.substring(eq + 1));
		}
	}

	/** In-memory record stores, the headless device and the app's listeners and packet sender. */
	public static void device() throws Exception {
		Rms.inMemory();
		headless();
	}

	/** MicroEmulator finds resources only through a running MIDlet: the icons go into UiUtil's cache. */
	static void icons() throws Exception {
		java.lang.reflect.Field images = UiUtil.class.getDeclaredField("images");
		images.setAccessible(true);
		for (File icon : new File(JobSetup.class.getResource("/icon").toURI()).listFiles()) {
			byte[] png = Files.readAllBytes(icon.toPath());
			((java.util.Hashtable) images.get(null)).put("/icon/" + icon.getName(), ImageData.createImage(png, 0, png.length));
		}
	}

	static void headless() throws Exception {
		HeadlessDevice.init();
		HeadlessDevice.onEdt(() -> {
			GlobalEventListener.registerListeners();
			UiUtil.init();
			PacketSender.enable();
		});
	}

	/** The app's private files under MicroEmulator's file system root (file:///name/ maps there). */
	static File files(String name) {
		System.setProperty("fileconn.dir.private", "file:///" + name + "/");
		File root = root(name);
		root.mkdirs();
		return root;
	}

	static File root(String name) {
		return new File(System.getProperty("user.home"), ".microemulator/filesystem/" + name);
	}

	static void removeFiles(String name) throws Exception {
		Files.walk(root(name).toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
	}

	/** The emulator records platform requests in platform and otherwise answers as before; the MIDlet (not started) records its exit. */
	static void recordPlatform(final Vector<String> platform) {
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(JobSetup.class.getClassLoader(),
				new Class[] { MicroEmulator.class }, (proxy, m, args) -> {
					if (!"platformRequest".equals(m.getName()))
						return m.invoke(emulator, args);
					platform.add("request " + args[0]);
					return Boolean.FALSE;
				}));
		MIDletBridge.setCurrentMIDlet(new WeChat() {
			protected void destroyApp(boolean unconditional) {
				platform.add("exit");
			}
		});
	}

	/** Runs main in its own JVM (the app's settings, home and class path) and gives its exit code; fails after 60 s. */
	static int probe(Class<?> main, String... args) throws Exception {
		String[] cmd = { System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Duser.home=" + System.getProperty("user.home"), "-Dnet.short.host=" + System.getProperty("net.short.host"),
				"-Dnet.long.host=" + System.getProperty("net.long.host"), "-Dnet.rsa.modulus=" + System.getProperty("net.rsa.modulus"),
				"-Dnet.rsa.exponent=" + System.getProperty("net.rsa.exponent"),
				"-Dsun.reflect.inflationThreshold=" + System.getProperty("sun.reflect.inflationThreshold"), "-cp", System.getProperty("java.class.path"), main.getName() };
		java.util.List<String> all = new java.util.ArrayList<String>(java.util.Arrays.asList(cmd));
		all.addAll(java.util.Arrays.asList(args));
		Process p = new ProcessBuilder(all).inheritIO().start();
		assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		return p.exitValue();
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(15000, done);
	}

	static void waitFor(long ms, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Logs out on the event thread once no sync runs (a sync still queued would log in again with no account); the
	 * push registration pending from the login is dropped, as the app's own logouts do.
	 */
	static void logout() throws Exception {
		waitFor(() -> !AccountMgr.isLoggedIn() || !SyncMgr.isSyncing() && !SyncMgr.isSyncPending());
		HeadlessDevice.onEdt(() -> {
			SessionHandler.getInstance().setEnabled(false);
			AccountMgr.logout();
		});
	}

	/** Logs out whoever is in, then in as user through LoginView; waits for the session list and its first sync. */
	static void login(String user, String pwd) throws Exception {
		if (user.equals(AccountMgr.getAccount()))
			return;
		logout();
		enterLogin(user, pwd);
		waitFor(() -> ViewManager.getTopView() instanceof SessionView && !SyncMgr.isSyncPending());
	}

	/** Fills LoginView's account and password fields and chooses OK. */
	public static void enterLogin(String user, String pwd) throws Exception {
		final LoginView view = new LoginView();
		HeadlessDevice.onEdt(() -> {
			ViewManager.replaceView(view, 10);
			((TextItem) view.getComponentAt(0)).setText(user);
			((TextItem) view.getComponentAt(1)).setText(pwd);
			view.commandChosen(AppSupport.okCommand);
		});
	}

	/**
	 * Types text into field as a user does: the fire key on the field opens its text box, what it
	 * holds is cleared, the text goes in a key at a time (the box refuses what its length and
	 * constraint do not take), and the box closes keeping it, as OK does.
	 */
	static void enter(final Component field, String text) throws Exception {
		HeadlessDevice.onEdt(() -> field.keyReleased(Component.FIRE_KEY));
		final TextItem.Editor box = TextItem.getInputHandler();
		assertTrue("no text box", box.isActive());
		box.setText("");
		for (int i = 0; i < text.length(); i++)
			box.setText(box.getText() + text.charAt(i));
		HeadlessDevice.onEdt(() -> box.setActive(false));
	}

	static Component withText(Component c, String text) {
		if (text.equals(c.getContentText()))
			return c;
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component found = withText(c.getComponentAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the component labelled text on the form or dialog on top, once it is there. */
	static void click(String text) throws Exception {
		final Component[] c = new Component[1];
		waitFor(() -> (c[0] = withText(Device.getInstance().getTop(), text)) != null);
		Device.getInstance().post(() -> c[0].fireClick(new UiEvent(c[0], 0, 0)));
	}

	/** Taps the component at index i of the view on top, once it is there. */
	static void tap(final int i) throws Exception {
		final Form top = ViewManager.getTopView();
		waitFor(() -> top.getComponentCount() > i);
		final Component c = top.getComponentAt(i);
		Device.getInstance().post(() -> c.fireClick(new UiEvent(c, 0, 0)));
		HeadlessDevice.onEdt(() -> {}); // runs after the tap, or inside the dialog it opened
	}

	/** Touches the screen at the absolute point x,y (press and release), without waiting: it may open a modal dialog. */
	static void touch(final int x, final int y) throws Exception {
		HeadlessDevice.onEdt(() -> {});
		Device.getInstance().post(() -> {
			Device.getInstance().dispatch(S40Implementation.POINTER_PRESSED, x, y);
			Device.getInstance().dispatch(S40Implementation.POINTER_RELEASED, x, y);
		});
		HeadlessDevice.onEdt(() -> {});
	}

	/** Presses and releases the phone key with this key code (Form.KEY_DOWN: the navigation key down). */
	static void key(final int code) throws Exception {
		HeadlessDevice.onEdt(() -> {
			Device.getInstance().dispatch(S40Implementation.KEY_PRESSED, code, 0);
			Device.getInstance().dispatch(S40Implementation.KEY_RELEASED, code, 0);
		});
	}

	/** Answers the next dialog with OK. */
	static void ok() throws Exception {
		click(LocaleStrings.instance2.okText);
	}

	/** Chooses cmd on the view, on the event thread (without waiting: it may open a modal dialog). */
	static void choose(final BaseFormView view, final ItemWatcher cmd) throws Exception {
		HeadlessDevice.onEdt(() -> {});
		Device.getInstance().post(() -> view.commandChosen(cmd));
	}
}
