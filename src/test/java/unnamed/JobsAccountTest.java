package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.FillNickNameView;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MainMenuView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.SetPasswordView;
import com.tencent.mm.ui.VerifyCodeView;
import com.tencent.mm.ui.ViewManager;

/**
 * Account jobs through the screens' handlers and the app's scenes against the
 * stand-in server. SMS codes and verify image codes are read where a user reads them: the
 * stand-in's console.
 */
public class JobsAccountTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static ByteArrayOutputStream console;

	@BeforeClass
	public static void start() throws Exception {
		console = tee();
		server(dir.getRoot(), "--account", "alice:pw:+8613900000001", "--account", "carl:pw", "--account",
				"dora:pw:+8613900000004:trusted");
		device();
		icons();
	}

	/** Waits until the stand-in has printed a line matching regex and returns its group 1. */
	private static String printed(String regex) throws Exception {
		final Pattern p = Pattern.compile(regex);
		final String[] found = new String[1];
		waitFor(() -> {
			Matcher m;
			synchronized (console) {
				m = p.matcher(console.toString());
			}
			while (m.find())
				found[0] = m.group(1);
			return found[0] != null;
		});
		synchronized (console) {
			console.reset();
		}
		return found[0];
	}

	private static void loggedOut() throws Exception {
		if (AccountMgr.isLoggedIn())
			JobSetup.logout();
	}

	private static void command(final BaseFormView view, final ItemWatcher cmd) throws Exception {
		HeadlessDevice.onEdt(() -> view.commandChosen(cmd));
	}

	private static void click(final Component c) throws Exception {
		HeadlessDevice.onEdt(() -> c.fireClick(new UiEvent(c, 0, 0)));
	}

	private static void type(final Component field, final String text) throws Exception {
		HeadlessDevice.onEdt(() -> ((TextItem) field).setText(text));
	}

	private static BaseFormView top() {
		return ViewManager.getTopView();
	}

	@Test
	public void registerByPhoneNumberAndSmsCode() throws Exception {
		loggedOut();
		final MainMenuView menu = new MainMenuView();
		HeadlessDevice.onEdt(() -> ViewManager.replaceView(menu, 10));
		click(menu.getComponentAt(2));
		waitFor(() -> top() instanceof PhoneBindingScreen);
		final BaseFormView phone = top();
		enter(phone.getComponentAt(3), "13900000009");
		synchronized (console) {
			console.reset();
		}
		command(phone, AppSupport.cmdSubmit);
		waitFor(() -> top() instanceof MobileBindingVerifyView);
		final BaseFormView verify = top();
		enter(verify.getComponentAt(2), printed("SMS to \\+8613900000009: verification code (\\d+)"));
		command(verify, AppSupport.confirmCommand);
		waitFor(() -> top() instanceof FillNickNameView);
		final BaseFormView nick = top();
		type(nick.getComponentAt(1), "Newbie");
		command(nick, AppSupport.okCommand);
		waitFor(() -> top() instanceof SessionView);
		assertTrue(AccountMgr.isLoggedIn());
		assertEquals("+8613900000009", printed("registered \\S+ \\(uin \\d+, phone (\\S+)\\)"));
	}

	/** Fills LoginView's account and password and chooses OK. */
	private static LoginView login(String user, String pwd) throws Exception {
		final LoginView view = new LoginView();
		HeadlessDevice.onEdt(() -> ViewManager.replaceView(view, 10));
		type(view.getComponentAt(0), user);
		type(view.getComponentAt(1), pwd);
		command(view, AppSupport.okCommand);
		return view;
	}

	/** PhoneBindingScreen, logged out, with alice's number: the number is taken, so a password is asked. */
	private static BaseFormView setPasswordForAlice() throws Exception {
		loggedOut();
		final PhoneBindingScreen phone = new PhoneBindingScreen("+86 China");
		HeadlessDevice.onEdt(() -> ViewManager.replaceView(phone, 10));
		type(phone.getComponentAt(3), "13900000001");
		command(phone, AppSupport.cmdSubmit);
		waitFor(() -> top() instanceof SetPasswordView);
		return top();
	}

	@Test
	public void loginWithPhoneNumberAndPassword() throws Exception {
		BaseFormView pwd = setPasswordForAlice();
		type(pwd.getComponentAt(1), "pw");
		command(pwd, AppSupport.okCommand);
		waitFor(() -> top() instanceof SessionView);
		assertEquals("alice", AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
	}

	@Test
	public void loginWithPhoneNumberAndSmsCode() throws Exception {
		BaseFormView pwd = setPasswordForAlice();
		synchronized (console) {
			console.reset();
		}
		click(pwd.getComponentAt(3));
		waitFor(() -> top() instanceof MobileBindingVerifyView);
		final BaseFormView verify = top();
		enter(verify.getComponentAt(2), printed("SMS to \\+8613900000001: verification code (\\d+)"));
		command(verify, AppSupport.confirmCommand);
		waitFor(() -> top() instanceof SessionView);
		assertEquals("alice", AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
	}

	@Test
	public void savedAccountLogsInAgainAtStart() throws Exception {
		// two starts of the app in their own JVMs, with records in files: a login, then a start with nothing in memory
		java.nio.file.Path records = new java.io.File(System.getProperty("user.home"), ".microemulator/suite-null").toPath();
		if (java.nio.file.Files.exists(records))
			java.nio.file.Files.walk(records).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		assertEquals(0, probe(Phone.class, "file", "alice", "pw"));
		// the saved account goes to the conversation list and the sender logs in by itself with the saved password
		assertEquals(0, probe(Phone.class, "file"));
	}

	@Test
	public void verifyImageAfterThreeWrongPasswords() throws Exception {
		loggedOut();
		for (int i = 0; i < 3; i++) {
			login("carl", "wrong");
			// the warning, answered with OK
			final Device dev = Device.getInstance();
			waitFor(() -> dev.getTop() instanceof WarningDialog);
			HeadlessDevice.onEdt(() -> ((WarningDialog) dev.getTop()).dispose());
		}
		synchronized (console) {
			console.reset();
		}
		login("carl", "pw");
		waitFor(() -> top() instanceof VerifyCodeView);
		final VerifyCodeView verify = (VerifyCodeView) top();
		// a picture the server no longer holds: the new one is refused, and the old picture comes back to be tapped
		java.lang.reflect.Field token = VerifyCodeView.class.getDeclaredField("verifyToken");
		token.setAccessible(true);
		final Object held = token.get(verify);
		token.set(verify, "gone");
		click(verify.getComponentAt(2).getComponentAt(0));
		waitFor(() -> !(verify.getComponentAt(2).getComponentAt(0) instanceof AnimatedSprite));
		token.set(verify, held);
		click(verify.getComponentAt(2).getComponentAt(0));
		waitFor(() -> !(verify.getComponentAt(2).getComponentAt(0) instanceof AnimatedSprite));
		java.lang.reflect.Field f = VerifyCodeView.class.getDeclaredField("codeInput");
		f.setAccessible(true);
		type((Component) f.get(verify), printed("verify image for carl: (\\w+)"));
		command(verify, AppSupport.okCommand);
		waitFor(() -> top() instanceof SessionView);
		assertEquals("carl", AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
	}

	@Test
	public void trustedDeviceCheckAtLogin() throws Exception {
		loggedOut();
		// dora's trusted-device check is on and this phone is not trusted yet: the server asks to verify it
		login("dora", "pw");
		waitFor(() -> top() instanceof VerifyRequestPage);
		synchronized (console) {
			console.reset();
		}
		click(top().getComponentAt(2));
		waitFor(() -> top() instanceof TrustDeviceVerifyPage);
		final BaseFormView verify = top();
		type(verify.getComponentAt(2), printed("SMS to \\+8613900000004: verification code (\\d+)"));
		click(verify.getComponentAt(3));
		waitFor(() -> top() instanceof SessionView && AccountMgr.isLoggedIn());
		assertEquals("0", printed("mobile op 11 for \\+8613900000004: (-?\\d+)"));
		// the login reply tells the phone bound on the server (My account shows it)
		assertTrue(AccountMgr.hasValidSession());
		// the now trusted phone is renamed on its page
		final AccountBindPage rename = new AccountBindPage(new String(ConfigStore.getInstance().getOrCreateDeviceId(), "UTF-8"), "phone");
		HeadlessDevice.onEdt(() -> ViewManager.pushView(rename));
		type(rename.getComponentAt(1), "desk phone");
		click(rename.getComponentAt(2));
		assertEquals("0", printed("rename device .* of dora: (-?\\d+)"));
	}

	@Test
	public void kickedByTheServerLogsOut() throws Exception {
		loggedOut();
		login("alice", "pw");
		waitFor(() -> top() instanceof SessionView && AccountMgr.isLoggedIn() && !SyncMgr.isSyncPending());
		// alice logs in on a second phone (its own JVM, a new user there)
		assertEquals(0, probe(Phone.class, "memory", "alice", "pw"));
		// this phone's session is over: logged out, with the server's message
		waitFor(() -> top() instanceof LoginView && !AccountMgr.isLoggedIn() && Device.getInstance().getTop() instanceof WarningDialog);
		assertTrue(texts(Device.getInstance().getTop()).replaceAll("\\s+", " ").contains("Your account has logged in on another phone."));
	}

	/** The texts of c and of the components in it, joined by spaces. */
	private static String texts(Component c) {
		StringBuffer s = new StringBuffer(String.valueOf(c.getContentText()));
		for (int i = 0; i < c.getComponentCount(); i++)
			s.append(' ').append(texts(c.getComponentAt(i)));
		return s.toString();
	}

	/**
	 * Starts the MIDlet with its records in args[0] ("memory" or "file", under user.home) and, given args[1]
	 * and args[2], signs in with them from the start screen; exits 0 at the session list with a session,
	 * 2 if not there 40 s on.
	 */
	public static final class Phone {
		public static void main(String[] args) throws Exception {
			org.microemu.app.Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--appclassloader", "system", "--rms", args[0], com.tencent.mm.ui.WeChat.class.getName() });
			final Device dev = Device.getInstance();
			long end = System.currentTimeMillis() + 40000;
			if (args.length > 1) {
				while (!(dev.getCurrentScreen() instanceof MainMenuView) && System.currentTimeMillis() < end)
					Thread.sleep(100);
				final MainMenuView menu = (MainMenuView) dev.getCurrentScreen();
				dev.post(() -> menu.getComponentAt(1).fireClick(new UiEvent(menu.getComponentAt(1), 0, 0)));
				while (!(dev.getCurrentScreen() instanceof LoginView) && System.currentTimeMillis() < end)
					Thread.sleep(100);
				final LoginView view = (LoginView) dev.getCurrentScreen();
				dev.post(() -> {
					((TextItem) view.getComponentAt(0)).setText(args[1]);
					((TextItem) view.getComponentAt(1)).setText(args[2]);
					view.commandChosen(AppSupport.okCommand);
				});
			}
			while (System.currentTimeMillis() < end) {
				if (top() instanceof SessionView && AccountMgr.isLoggedIn() && AccountMgr.getSessionKey() != null
						&& !SyncMgr.isSyncing() && !SyncMgr.isSyncPending()) {
					// the counters, the host list, the nid and the push state are written off the event thread too, each
					// write holding its store's lock until the record is on disk: the exit holds both locks, so no file is cut
					final Object config = records(ConfigStore.getInstance()), settings = records(AccountPaths.getInstance().getVoiceStorage());
					dev.post(() -> {
						synchronized (config) {
							synchronized (settings) {
								System.exit(0); // from the event thread, not in the middle of its writing a record
							}
						}
					});
				}
				Thread.sleep(100);
			}
			System.exit(2);
		}

		/** The record store behind holder's key-value store (its field prefs). */
		private static Object records(Object holder) throws Exception {
			java.lang.reflect.Field prefs = holder.getClass().getDeclaredField("prefs"), store = KeyValueStore.class.getDeclaredField("store");
			prefs.setAccessible(true);
			store.setAccessible(true);
			return store.get(prefs.get(holder));
		}
	}

	@Test
	public void exitOnTheStartScreenEndsTheApp() throws Exception {
		// its own JVM: the emulator ends the process when the MIDlet is destroyed (--quit)
		assertEquals(0, probe(ExitProbe.class));
	}

	/** Starts the MIDlet as a new user, chooses Exit on the start screen; exits 2 if the app is still running 20 s later. */
	public static final class ExitProbe {
		public static void main(String[] args) throws Exception {
			org.microemu.app.Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--appclassloader", "system", "--rms", "memory", "--quit", com.tencent.mm.ui.WeChat.class.getName() });
			final Device dev = Device.getInstance();
			long end = System.currentTimeMillis() + 20000;
			while (!(dev.getCurrentScreen() instanceof MainMenuView) && System.currentTimeMillis() < end)
				Thread.sleep(100);
			dev.post(() -> ((MainMenuView) dev.getCurrentScreen()).commandChosen(AppSupport.exitCommand));
			Thread.sleep(20000);
			System.exit(2);
		}
	}
}
