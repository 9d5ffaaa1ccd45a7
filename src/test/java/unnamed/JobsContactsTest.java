package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.tencent.mm.ui.ContactPickerView;
import com.tencent.mm.ui.ContactSearchView;
import com.tencent.mm.ui.NewFriendList;
import com.tencent.mm.ui.NewFriendSettings;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Contacts and friends jobs through the screens against the stand-in server: bob finds alice and asks
 * her to be friends, alice accepts, browses her contacts, blacklists bob and sees him in the blacklist.
 * The methods run in name order, each building on the one before.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsContactsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		start(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw");
	}

	private static void clickRow(final ListComponent list, final int row) throws Exception {
		HeadlessDevice.onEdt(() -> {
			list.setSelectedIndex(row);
			list.fireClick(new UiEvent(list, 0, 0));
		});
	}

	private static ListComponent list(Component c) {
		if (c instanceof ListComponent)
			return (ListComponent) c;
		for (int i = 0; i < c.getComponentCount(); i++) {
			ListComponent l = list(c.getComponentAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	/** Opens the contact list from the session list's menu (singlePick: mode 1, blacklist: 8) and taps user's row. */
	private static void openInPicker(ContactPickerView view, String user) throws Exception {
		// the list is rebuilt when a sync stores the contact: wait until it is listed
		waitFor(() -> list(view) != null && row(list(view).getModel(), user) >= 0);
		clickRow(list(view), row(list(view).getModel(), user));
	}

	/** Touches the middle of the component labelled text on the form or dialog on top, once it is laid out. */
	private static void touchText(String text) throws Exception {
		final Component[] c = new Component[1];
		waitFor(() -> (c[0] = withText(Device.getInstance().getTop(), text)) != null && c[0].getHeight() > 0);
		touch(c[0].getAbsoluteX() + c[0].getWidth() / 2, c[0].getAbsoluteY() + c[0].getHeight() / 2);
	}

	private static int row(IndexedList model, String user) {
		for (int i = 0; i < model.getSize(); i++)
			if (user.equals(((ContactEntry) model.getItemAt(i)).username))
				return i;
		return -1;
	}

	@Test
	public void a_addFriendByIdAsksForVerificationWithAMessage() throws Exception {
		login("bob", "pw");
		final ByteArrayOutputStream console = tee();
		final ContactSearchView search = new ContactSearchView();
		HeadlessDevice.onEdt(() -> {
			ViewManager.pushView(search);
			((TextItem) search.getComponentAt(0)).setText("alice");
			search.commandChosen(AppSupport.searchCommand);
		});
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
		assertEquals("alice", ((ChatHeaderCtrl) ViewManager.getTopView()).contact.getNickName()); // the name its profile shows
		touchText(LocaleStrings.instance2.addToAddrBook);
		waitFor(() -> ViewManager.getTopView() instanceof VerifyUserView);
		final VerifyUserView verify = (VerifyUserView) ViewManager.getTopView();
		final TextItem note = (TextItem) verify.getComponentAt(0); // "Your request needs to be accepted. Write ..."
		assertTrue(note.getLineCount() > 1 && note.getHeight() >= note.getLineCount() * note.getStyle().getFont().getHeight()); // all its lines show
		HeadlessDevice.onEdt(() -> ((TextItem) verify.getComponentAt(1)).setText("hi, bob here"));
		choose(verify, AppSupport.okCommand);
		waitFor(() -> Device.getInstance().getTop() instanceof WarningDialog); // "Request sent."
		key(Form.KEY_DOWN); // to its OK row
		key(Component.FIRE_KEY);
		waitFor(() -> ViewManager.getTopView() != verify);
		assertEquals(1, console.toString().split("head images asked by bob: \\[alice\\]", -1).length - 1); // she has no photo
	}

	@Test
	public void b_acceptingAFriendRequestMakesBothFriends() throws Exception {
		login("alice", "pw");
		waitFor(() -> MMCore.getInstance().getModel("fmessage").getMsgCount() == 1);
		final NewFriendList requests = new NewFriendList();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(requests));
		final ListComponent rows = list(requests);
		waitFor(() -> rows.getHeight() > 0);
		touch(rows.getAbsoluteX() + 10, JobsChatTest.rowMiddle(rows, 0)); // bob's request, the first row
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
		assertTrue(JobsChatTest.find(ViewManager.getTopView(), TextBlock.class) != null); // the request's note, "hi, bob here"
		touchText(LocaleStrings.instance2.passVerify);
		waitFor(() -> ContactManager.isFriend(ContactManager.getContact("bob")));
	}

	/** The session list's menu command cmd opens a ContactPickerView. */
	private static ContactPickerView picker(ItemWatcher cmd) throws Exception {
		HeadlessDevice.onEdt(() -> ViewManager.goBack(ViewManager.getViewCount() - 1));
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		choose(ViewManager.getTopView(), cmd);
		waitFor(() -> ViewManager.getTopView() instanceof ContactPickerView);
		return (ContactPickerView) ViewManager.getTopView();
	}

	private static ItemWatcher command(Form form, String label) {
		for (int i = 0; i < form.getCommands().size(); i++)
			if (label.equals(((ItemWatcher) form.getCommands().elementAt(i)).getLabel()))
				return (ItemWatcher) form.getCommands().elementAt(i);
		throw new AssertionError("no command " + label);
	}

	@Test
	public void c_contactListOpensAFriendsProfile() throws Exception {
		openInPicker(picker(AppSupport.singlePickCommand), "bob");
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
		assertTrue(withText(ViewManager.getTopView(), LocaleStrings.instance2.sendTxt) != null);
		assertTrue(JobsChatTest.find(ViewManager.getTopView(), ContactCell.class) != null); // name, nickname and avatar
	}

	@Test
	public void c_thenCancellingTheDeleteKeepsTheChatAndTheProfile() throws Exception {
		final BaseFormView profile = ViewManager.getTopView();
		JobsChatTest.sent("bob", "keep me");
		choose(profile, command(profile, LocaleStrings.instance2.deleteContact));
		click(LocaleStrings.instance2.cancelText);
		HeadlessDevice.onEdt(() -> {});
		HeadlessDevice.onEdt(() -> {});
		assertTrue(ViewManager.getTopView() == profile);
		assertTrue(JobsChatTest.lastMsg("bob") != null);
	}

	@Test
	public void d_blacklistingFromTheProfileMarksTheStoredContact() throws Exception {
		final BaseFormView profile = ViewManager.getTopView();
		assertTrue(profile instanceof ChatHeaderCtrl);
		choose(profile, command(profile, LocaleStrings.instance2.moveInBl));
		ok();
		waitFor(() -> ContactManager.isStarred(ContactManager.getContact("bob")));
		assertEquals(LocaleStrings.instance2.moveOutOfBl, command(profile, LocaleStrings.instance2.moveOutOfBl).getLabel());
	}

	@Test
	public void e_privacySettingsBlacklistListsTheBlacklisted() throws Exception {
		HeadlessDevice.onEdt(() -> ViewManager.goBack(ViewManager.getViewCount() - 1));
		final PrivacySettingsView privacy = new PrivacySettingsView();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(privacy));
		waitFor(() -> privacy.getComponentCount() > 0);
		tap(privacy.getComponentCount() - 1); // the blacklist row, the last one
		waitFor(() -> ViewManager.getTopView() instanceof ContactPickerView);
		openInPicker((ContactPickerView) ViewManager.getTopView(), "bob");
		waitFor(() -> ViewManager.getTopView() instanceof ChatHeaderCtrl);
	}

	@Test
	public void f_friendRecommendationSettingIsStoredOnLeaving() throws Exception {
		final UserSettings us = AccountPaths.getInstance().getVoiceStorage();
		final boolean before = us.isFlag256();
		us.setString((short) 4, "13900000001"); // a bound phone number: the phone row is a toggle
		us.setFlag4(true);
		HeadlessDevice.onEdt(() -> ViewManager.goBack(ViewManager.getViewCount() - 1));
		final NewFriendList requests = new NewFriendList();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(requests));
		choose(requests, command(requests, LocaleStrings.instance2.settings));
		waitFor(() -> ViewManager.getTopView() instanceof NewFriendSettings);
		tap(4); // recommend phone contacts
		tap(2); // read the requests: stores the settings
		waitFor(() -> ViewManager.getTopView() instanceof NewFriendList);
		assertEquals(!before, us.isFlag256());
	}
}
