package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ContactSearchView;
import com.tencent.mm.ui.FillNickNameView;
import com.tencent.mm.ui.HomeView;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Job paths that nothing opened or that ended in the wrong place, each through the
 * screens' handlers and the app's scenes against the stand-in server (alice, bob).
 */
public class JobPathsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	/** What the platform was asked to do, in order: "request <url>" and "exit". */
	private static final Vector<String> platform = new Vector<String>();

	@BeforeClass
	public static void start() throws Exception {
		server(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw", "--qq", "10086001:qqpw", "--update",
				"41000400,http://127.0.0.1/app.jad,1000,new version");
		Rms.inMemory();
		// MicroEmulator reads images through the recording MIDlet's class.
		recordPlatform(platform);
		headless();
	}

	/** Fills LoginView's account and password fields and chooses OK. */
	private static void login(String user, String pwd) throws Exception {
		JobSetup.logout();
		enterLogin(user, pwd);
	}

	private static void ensureLoggedIn() throws Exception {
		if (!AccountMgr.isLoggedIn()) {
			login("alice", "pw");
			waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		}
		waitFor(() -> !SyncMgr.isSyncPending());
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Chooses cmd from the view's menu, which must offer it. */
	private static void choose(final Form view, final ItemWatcher cmd) throws Exception {
		assertTrue("offered", view.getCommands().contains(cmd));
		HeadlessDevice.onEdt(() -> view.commandChosen(cmd));
	}

	private static void click(final Object item) throws Exception {
		final Component c = (Component) item;
		HeadlessDevice.onEdt(() -> c.fireClick(new UiEvent(c, 0, 0)));
	}

	/** Answers with OK the confirmation dialog that the caller (on the event thread) opens next. */
	private static void confirmNextDialog() {
		final Device dev = Device.getInstance();
		dev.post(() -> {
			Component ok = withText(dev.getTop(), LocaleStrings.instance2.okText);
			ok.fireClick(new UiEvent(ok, 0, 0));
		});
	}

	@Test
	public void qqLoginWithoutAccountRegistersWithANickName() throws Exception {
		login("10086001", "qqpw");
		waitFor(() -> ViewManager.getTopView() instanceof FillNickNameView);
		final FillNickNameView view = (FillNickNameView) ViewManager.getTopView();
		final TextItem nick = (TextItem) field(view, "nickNameField");
		HeadlessDevice.onEdt(() -> nick.setText("Quinn"));
		choose(view, AppSupport.okCommand);
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		assertEquals("10086001", AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
		assertEquals("Quinn", AccountPaths.getInstance().getVoiceStorage().getString((short) 2));
	}

	@Test
	public void findFriendsMenuOpensFromTheSessionList() throws Exception {
		ensureLoggedIn();
		HeadlessDevice.onEdt(() -> ViewManager.replaceView(new SessionView(), 10));
		choose(ViewManager.getTopView(), AppSupport.findFriendCommand);
		waitFor(() -> ViewManager.getTopView() instanceof HomeView);
		// its first row opens the search page; its last, for an account with no phone, the phone binding page
		tap(0);
		waitFor(() -> ViewManager.getTopView() instanceof ContactSearchView);
		choose(ViewManager.getTopView(), AppSupport.backCommand);
		waitFor(() -> ViewManager.getTopView() instanceof HomeView);
		tap(ViewManager.getTopView().getComponentCount() - 1);
		waitFor(() -> ViewManager.getTopView() instanceof MobileUnbindView);
	}

	@Test
	public void chatHistoryPageShowsTheChatsMessages() throws Exception {
		ensureLoggedIn();
		HeadlessDevice.onEdt(() -> {
			ViewManager.replaceView(new SessionView(), 10);
			ChatView.open("bob");
			// two pages
			for (int i = 0; i < 11; i++)
				MMCore.getInstance().getModel("bob").sendText("one");
		});
		final BaseFormView chat = ViewManager.getTopView();
		choose(chat, AppSupport.chatHistory);
		final BaseFormView page = ViewManager.getTopView();
		assertTrue(page instanceof ChatHistoryPage);
		waitFor(() -> withText(page, "2/2") != null);
		// the previous page's ten rows take the place of those shown
		click(field(page, "prevButton"));
		waitFor(() -> withText(page, "1/2") != null);
		assertEquals(10, ((Component) field(page, "contentPanel")).getComponentCount());
	}

	@Test
	public void nicknameRowEditsTheNicknameAndSendsIt() throws Exception {
		ensureLoggedIn();
		final MyInformationView info = new MyInformationView();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(info));
		click(field(info, "nicknameItem"));
		final BaseFormView edit = ViewManager.getTopView();
		assertTrue(edit instanceof NicknameEditView);
		final TextItem input = (TextItem) field(edit, "nicknameInput");
		HeadlessDevice.onEdt(() -> input.setText("Ally"));
		choose(edit, AppSupport.confirmCommand);
		assertEquals("Ally", AccountPaths.getInstance().getVoiceStorage().getString((short) 2));
		assertTrue(ViewManager.getTopView() instanceof MyInformationView);
		// the op-log goes to the server with the next sync
		waitFor(() -> AccountPaths.getInstance().getImageStorage().count() == 0);
	}

	@Test
	public void updateIsRequestedBeforeTheAppExits() throws Exception {
		ensureLoggedIn();
		final MainMenuScreen about = new MainMenuScreen();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(about));
		click(field(about, "secondMenuItem"));
		waitFor(() -> ViewManager.getTopView() instanceof ResultPage
				&& field(ViewManager.getTopView(), "pendingUrl") != null);
		// the page tells the newer version from the one installed
		final BaseFormView page = ViewManager.getTopView();
		assertEquals(LocaleStrings.instance2.hasNewVersion, page.getTitle());
		assertTrue(withText(page, LocaleStrings.instance2.currentVersion + SizeUtil.formatVersion(0x41000300)) != null);
		click(field(page, "actionButton"));
		assertEquals("[request http://127.0.0.1/app.jad, exit]", platform.toString());
	}

	@Test
	public void logoutEndsTheSessionAndShowsTheLogin() throws Exception {
		ensureLoggedIn();
		final MainView settings = new MainView();
		final Component logout = (Component) field(settings, "redButton");
		HeadlessDevice.onEdt(() -> {
			ViewManager.pushView(settings);
			confirmNextDialog();
			logout.fireClick(new UiEvent(logout, 0, 0));
		});
		waitFor(() -> ViewManager.getTopView() instanceof LoginView && !AccountMgr.isLoggedIn());
	}

	@Test
	public void chosenLanguageIsKeptAndTheScreensBelowAreRebuilt() throws Exception {
		ensureLoggedIn();
		final MainView settings = new MainView();
		final GeneralSettingsView general = new GeneralSettingsView();
		HeadlessDevice.onEdt(() -> {
			ViewManager.pushView(settings);
			ViewManager.pushView(general);
		});
		final Object menu = field(settings, "menuList");
		click(field(general, "languageItem"));
		final BaseFormView picker = ViewManager.getTopView();
		assertTrue(picker instanceof LanguagePickerView);
		click(field(picker, "chineseTraditional"));
		waitFor(() -> ViewManager.getTopView() == general);
		assertEquals("zh_TW", ConfigStore.getInstance().getString((short) 52));
		assertEquals("zh_TW", LocaleStrings.detectLanguage());
		assertNotSame(menu, field(settings, "menuList"));
		// the rebuilt screen shows the texts of the chosen language's file
		assertTrue(withText(settings, "登出") != null);
	}
}
