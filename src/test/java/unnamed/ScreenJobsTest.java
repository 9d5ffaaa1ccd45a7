package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ContactInfoView;
import com.tencent.mm.ui.ContactKeyPage;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MobileFriendsView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * The jobs of the login, phone-contacts, SMS-invite and group-member screens, through the screens'
 * handlers and the app's scenes against the stand-in server (alice; bob with a phone, which the
 * address book holds without +86; carol).
 */
public class ScreenJobsTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	/** The phone's address book, under MicroEmulator's file system root (file:///... maps there). */
	private static final File contacts = new File(System.getProperty("user.home"), ".microemulator/filesystem/screen-jobs-contacts.txt");
	private static File outbox;

	@BeforeClass
	public static void start() throws Exception {
		server(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw:+8613900000002", "--account", "carol:pw");
		contacts.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(contacts)) {
			w.write("Bob Phone|13900000002\nNobody|13700000003\n");
		}
		System.setProperty("pim.contacts", "file:///" + contacts.getName());
		outbox = new File(dir.getRoot(), "outbox.txt");
		System.setProperty("sms.outbox", outbox.getPath());
		device();
	}

	@AfterClass
	public static void removeContacts() {
		contacts.delete();
	}

	/** Fills LoginView's account and password fields and chooses OK; waits for the session list. */
	private static void login(String user, String pwd) throws Exception {
		enterLogin(user, pwd);
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
	}

	private static void ensureLoggedIn() throws Exception {
		if (!AccountMgr.isLoggedIn())
			login("alice", "pw");
	}

	@Test
	public void loginWithAccountAndPasswordOpensTheSessionListAndKeepsTheAccount() throws Exception {
		login("alice", "pw");
		assertTrue(AccountMgr.isLoggedIn());
		assertEquals("alice", AccountPaths.getInstance().getVoiceStorage().getString((short) 0));
	}

	@Test
	public void phoneContactsShowWhoUsesTheAppAndOpenTheirProfile() throws Exception {
		ensureLoggedIn();
		final MobileFriendsView view = new MobileFriendsView();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(view));
		final MobileContactMgr mgr = MobileContactMgr.getInstance();
		waitFor(() -> view.getComponentCount() == 2 && mgr.getContactCount() == 2);
		int bob = "bob".equals(mgr.getContact(0).getTitle()) ? 0 : 1;
		assertEquals(1, mgr.getContact(bob).getLevel());
		assertEquals(0, mgr.getContact(1 - bob).getLevel());
		final Component row = view.getComponentAt(bob);
		HeadlessDevice.onEdt(() -> row.fireClick(new UiEvent(row, 0, 0)));
		assertTrue(ViewManager.getTopView() instanceof ContactProfileView);
	}

	@Test
	public void smsInviteIsSentToTheNumberAndThePageCloses() throws Exception {
		final ContactKeyPage page = new ContactKeyPage("13700000003");
		HeadlessDevice.onEdt(() -> {
			ViewManager.pushView(page);
			((TextItem) page.getComponentAt(1)).setText("join me");
			page.commandChosen(AppSupport.okCommand);
		});
		waitFor(() -> ViewManager.getTopView() != page);
		assertEquals("13700000003\tjoin me\n", new String(Files.readAllBytes(outbox.toPath()), "UTF-8"));
	}

	@Test
	public void removingAMemberTakesItOutOfTheStoredGroupAndTheList() throws Exception {
		ensureLoggedIn();
		final String[] room = new String[1];
		final Vector members = new Vector();
		members.addElement("bob");
		members.addElement("carol");
		HeadlessDevice.onEdt(() -> {
			CreateChatRoomScene create = new CreateChatRoomScene("trip", members);
			create.setCallback(new ObjectListener() {
				public void onUpdate(Object result) {
					room[0] = (String) ((ErrorInfo) result).obj;
				}
			});
			create.doScene();
		});
		waitFor(() -> room[0] != null && ChatroomInfo.getChatroomMembers(room[0]) != null
				&& ChatroomInfo.getChatroomMembers(room[0]).size() == 3);
		HeadlessDevice.onEdt(() -> ChatView.open(room[0]));
		waitFor(() -> ViewManager.getTopView() instanceof ChatView);
		final ChatView chat = (ChatView) ViewManager.getTopView();
		choose(chat, AppSupport.chatroomInfo); // Menu, Members
		waitFor(() -> ViewManager.getTopView() instanceof ContactInfoView);
		final BaseFormView view = ViewManager.getTopView();
		final int bob = ChatroomInfo.getChatroomMembers(room[0]).indexOf("bob");
		for (int i = 0; i <= bob; i++)
			key(Form.KEY_DOWN); // down to bob's row
		choose(view, AppSupport.deleteCommand); // Menu, Delete
		ok();
		// the server's answer names the members it dropped; the page is built again from the stored group
		waitFor(() -> !ChatroomInfo.getChatroomMembers(room[0]).contains("bob") && view.getComponentCount() == 2);
		choose(view, AppSupport.backCommand); // Menu, Back
		waitFor(() -> ViewManager.getTopView() == chat);
	}
}
