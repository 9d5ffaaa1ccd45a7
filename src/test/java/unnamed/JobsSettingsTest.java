package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.QQFriendView;
import com.tencent.mm.ui.QQGroupView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Me and settings jobs through the settings screens, as alice against the stand-in server. The
 * methods run in name order: the phone and a QQ account are bound (c, d) before the trusted
 * devices (e) and unbinding the phone (f); bob binds a QQ account for alice's QQ friends and signs
 * in again (h); carol binds one through the verify image (i).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsSettingsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		start(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw", "--account", "carol:pw", "--qq", "20001:qqpw", "--qq", "20003:qqpw");
		login("alice", "pw");
	}

	/** Opens Settings from the session list's menu and taps the item at row. */
	private static BaseFormView openSettingsItem(int row) throws Exception {
		HeadlessDevice.onEdt(() -> ViewManager.goBack(ViewManager.getViewCount() - 1));
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		final BaseFormView sessions = ViewManager.getTopView();
		choose(sessions, AppSupport.settingsCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MainView);
		final MainView settings = (MainView) ViewManager.getTopView();
		final ListComponent menu = (ListComponent) settings.getComponentAt(0);
		Device.getInstance().post(() -> {
			menu.setSelectedIndex(row);
			menu.fireClick(new UiEvent(menu, 0, 0));
		});
		waitFor(() -> ViewManager.getTopView() != settings);
		return ViewManager.getTopView();
	}

	@Test
	public void b_trafficStatisticsShowAndClearTheCounters() throws Exception {
		ConfigStore.getInstance().setInt((short) 101, 5000);
		ConfigStore.getInstance().setInt((short) 102, 7000);
		BaseFormView page = openSettingsItem(4);
		assertTrue(page instanceof SecurityStatusView);
		click(LocaleStrings.instance2.clear);
		ok();
		waitFor(() -> ConfigStore.getInstance().getInt((short) 101) == 0 && ConfigStore.getInstance().getInt((short) 102) == 0);
	}

	@Test
	public void a_feedbackGoesToTheServerAndTheFormEmpties() throws Exception {
		final BaseFormView page = openSettingsItem(5);
		assertTrue(page instanceof LoginPage);
		final TextItem input = (TextItem) page.getComponentAt(0);
		HeadlessDevice.onEdt(() -> input.setText("the app is nice"));
		choose(page, AppSupport.okCommand);
		waitFor(() -> "".equals(input.getText()));
		assertTrue(input.isEditable()); // a second feedback can be typed
	}

	@Test
	public void c_bindingAPhoneNumberVerifiesItWithTheSmsCode() throws Exception {
		assertTrue(openSettingsItem(1) instanceof MobileSettingsView);
		tap(1); // phone row
		waitFor(() -> ViewManager.getTopView() instanceof MobileUnbindView);
		tap(2); // bind
		ok();
		waitFor(() -> ViewManager.getTopView() instanceof PhoneBindingScreen);
		final PhoneBindingScreen number = (PhoneBindingScreen) ViewManager.getTopView();
		enter(number.getComponentAt(3), "13900000001");
		choose(number, AppSupport.cmdSubmit);
		waitFor(() -> ViewManager.getTopView() instanceof MobileBindingVerifyView && sms != null);
		final MobileBindingVerifyView code = (MobileBindingVerifyView) ViewManager.getTopView();
		enter(code.getComponentAt(2), sms);
		choose(code, AppSupport.confirmCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MessageScreen);
		UserSettings us = AccountPaths.getInstance().getVoiceStorage();
		assertTrue(us.isFlag4());
		assertTrue(us.getString((short) 4).endsWith("13900000001"));
	}

	@Test
	public void e_trustedDevicesSettingIsTurnedOffAndKept() throws Exception {
		assertTrue(AccountPaths.getInstance().getVoiceStorage().isFlag16384());
		assertTrue(openSettingsItem(1) instanceof MobileSettingsView);
		tap(2); // trusted devices: shown once the server sent the profile
		waitFor(() -> ViewManager.getTopView() instanceof TrustedDeviceView);
		final BaseFormView devices = ViewManager.getTopView();
		tap(0); // the toggle, on
		ok();
		choose(devices, AppSupport.backCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MobileSettingsView);
		assertFalse(AccountPaths.getInstance().getVoiceStorage().isFlag16384());
	}

	@Test
	public void f_unbindingThePhoneForgetsTheNumber() throws Exception {
		assertTrue(openSettingsItem(1) instanceof MobileSettingsView);
		tap(1); // phone row: bound
		waitFor(() -> ViewManager.getTopView() instanceof MobileBindingScreen);
		tap(3); // disable
		ok();
		waitFor(() -> ViewManager.getTopView() instanceof MobileSettingsView);
		assertFalse(AccountMgr.hasValidSession());
	}

	/** Binds qq with password pwd from My account's QQ row; back at My account once bound. */
	private static void bindQq(String qq, String pwd) throws Exception {
		sendQq(qq, pwd);
		waitFor(() -> ViewManager.getTopView() instanceof MobileSettingsView);
	}

	/** Opens the QQ binding page from My account's QQ row and sends qq with password pwd. */
	private static QQBindingView sendQq(String qq, String pwd) throws Exception {
		assertTrue(openSettingsItem(1) instanceof MobileSettingsView);
		tap(0); // QQ row: not bound
		waitFor(() -> ViewManager.getTopView() instanceof QQUnbindedView);
		tap(2); // bind
		waitFor(() -> ViewManager.getTopView() instanceof QQBindingView);
		final QQBindingView bind = (QQBindingView) ViewManager.getTopView();
		enterQq(bind, qq, pwd);
		return bind;
	}

	private static void enterQq(final QQBindingView bind, String qq, String pwd) throws Exception {
		HeadlessDevice.onEdt(() -> {
			((TextItem) bind.getComponentAt(1)).setText(qq);
			((TextItem) bind.getComponentAt(3)).setText(pwd);
		});
		choose(bind, AppSupport.confirmCommand);
	}

	@Test
	public void d_bindingAQqAccountKeepsItsNumber() throws Exception {
		bindQq("20001", "qqpw");
		assertEquals(20001, AccountPaths.getInstance().getVoiceStorage().getInt((short) 7));
	}

	@Test
	public void g_privacySettingIsStoredOnLeavingAndSynced() throws Exception {
		final UserSettings us = AccountPaths.getInstance().getVoiceStorage();
		final boolean before = us.isFlag32();
		final BaseFormView privacy = openSettingsItem(3);
		assertTrue(privacy instanceof PrivacySettingsView);
		tap(0); // needs verification
		choose(privacy, AppSupport.backCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MainView);
		assertEquals(!before, us.isFlag32());
		waitFor(() -> AccountPaths.getInstance().getImageStorage().count() == 0);
	}

	@Test
	public void h_qqFriendsListTheOtherAccountsWithAQq() throws Exception {
		login("bob", "pw");
		bindQq("20002", "qqpw");
		tap(0); // QQ row: bound
		waitFor(() -> ViewManager.getTopView() instanceof QQBindedView);
		tap(2); // QQ friends
		waitFor(() -> ViewManager.getTopView() instanceof QQGroupView);
		final QQGroupMgr groups = MMCore.getInstance().getQQGroupMgr();
		waitFor(() -> groups.getCount() == 1);
		final ListComponent list = (ListComponent) ViewManager.getTopView().getComponentAt(0);
		HeadlessDevice.onEdt(() -> {
			list.setSelectedIndex(0);
			list.fireClick(new UiEvent(list, 0, 0));
		});
		waitFor(() -> ViewManager.getTopView() instanceof QQFriendView);
		final QQFriendView qqFriends = (QQFriendView) ViewManager.getTopView();
		final QQFriendMgr friends = MMCore.getInstance().getQQFriendMgr();
		// alice (her 20001 was given at start), and the QQ account 20003 (given at start) that is on no account
		waitFor(() -> friends.getFriendCount(1) == 2);
		final int at = "alice".equals(friends.getFriend(1, 0).getField2()) ? 0 : 1;
		assertEquals("alice", friends.getFriend(1, at).getField2());
		final ListComponent rows = (ListComponent) JobsChatTest.find(qqFriends, ListComponent.class);
		touch(qqFriends.getContent().getAbsoluteX() + 10, qqFriends.getContent().getAbsoluteY() + rows.getRowHeight() * at + rows.getRowHeight() / 2); // alice's row
		waitFor(() -> ViewManager.getTopView() instanceof SessionHolderCtrl);
		assertEquals("20001", ((SessionHolderCtrl) ViewManager.getTopView()).profileInfo.getMimeType()); // her QQ number
		// the binding turned bob's trusted-device check on; with no phone to send a code to, he signs in again
		logout();
		login("bob", "pw");
	}

	@Test
	public void i_bindingThroughTheVerifyImageKeepsTheNumber() throws Exception {
		// carol binds a QQ account: three wrong passwords bring the verify image; with the right
		// password, the code of the next image (printed by the server) binds it.
		login("carol", "pw");
		final ByteArrayOutputStream console = tee();
		final QQBindingView bind = sendQq("20003", "wrong");
		ok();
		enterQq(bind, "20003", "wrong");
		ok();
		enterQq(bind, "20003", "wrong");
		waitFor(() -> ViewManager.getTopView() instanceof QQBindingVerifyView);
		final BaseFormView first = ViewManager.getTopView();
		choose(first, AppSupport.cancelCommand);
		waitFor(() -> ViewManager.getTopView() == bind);
		synchronized (console) {
			console.reset();
		}
		enterQq(bind, "20003", "qqpw");
		waitFor(() -> ViewManager.getTopView() instanceof QQBindingVerifyView && ViewManager.getTopView() != first);
		final Matcher code = Pattern.compile("verify image (\\w+)").matcher(console.toString());
		assertTrue(code.find());
		final BaseFormView verify = ViewManager.getTopView();
		HeadlessDevice.onEdt(() -> ((TextItem) verify.getComponentAt(1)).setText(code.group(1)));
		choose(verify, AppSupport.confirmCommand);
		waitFor(() -> ViewManager.getTopView() instanceof MobileSettingsView);
		assertEquals(20003, AccountPaths.getInstance().getVoiceStorage().getInt((short) 7));
	}
}
