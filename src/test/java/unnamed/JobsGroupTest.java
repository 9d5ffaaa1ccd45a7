package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobsChatTest.find;
import static unnamed.JobsChatTest.login;
import static unnamed.JobsChatTest.waitFor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ContactInfoView;
import com.tencent.mm.ui.ContactPickerView;
import com.tencent.mm.ui.ImageBrowser;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/**
 * Group jobs through the session list, contact picker and group chat screens against
 * the stand-in server; one group made by alice with bob and carol (removing a member:
 * ScreenJobsTest).
 */
public class JobsGroupTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static String room;

	@BeforeClass
	public static void start() throws Exception {
		JobsChatTest.start(dir.getRoot(), "jobs-group-test");
		// bob, carol and dave ask alice for friendship and she accepts (cmd 44, ops 2 and 3)
		String[] others = { "bob", "carol", "dave" };
		for (String user : others) {
			login(user);
			verify(2, "alice");
		}
		login("alice");
		for (String user : others)
			verify(3, user);
		waitFor(() -> ContactManager.getContact("bob") != null && ContactManager.getContact("carol") != null && ContactManager.getContact("dave") != null);
	}

	private static void verify(int op, String user) throws Exception {
		final Object[] ret = new Object[1];
		HeadlessDevice.onEdt(() -> {
			NetSceneVerifyUser scene = new NetSceneVerifyUser(op, user, 6, "hi");
			scene.setCallback(new ObjectListener() {
				public void onUpdate(Object r) { ret[0] = r; }
				public void onClose(Object r) { ret[0] = r; }
			});
			scene.doScene();
		});
		waitFor(() -> ret[0] != null);
		assertEquals(0, ((Integer) ret[0]).intValue());
	}

	@AfterClass
	public static void removeFiles() throws Exception {
		JobSetup.removeFiles("jobs-group-test");
	}

	/** Ticks the named rows of the picker and chooses its OK command. */
	private static void pick(final ContactPickerView picker, final String... names) throws Exception {
		final ListComponent rows = (ListComponent) find(picker, ListComponent.class);
		HeadlessDevice.onEdt(() -> {
			for (String name : names)
				for (int i = 0; i < rows.getModel().getSize(); i++)
					if (name.equals(((ContactEntry) rows.getModel().getItemAt(i)).username))
						JobsChatTest.tap(rows, i);
			picker.commandChosen(JobsChatTest.command(picker, LocaleStrings.instance2.okWithSpace));
		});
	}

	/** The group of alice, bob and carol, made from the session list's menu; its chat opens. */
	private static ChatView group() throws Exception {
		login("alice");
		if (room != null)
			return JobsChatTest.openChat(room);
		final SessionView list = (SessionView) ViewManager.getTopView();
		HeadlessDevice.onEdt(() -> list.commandChosen(AppSupport.multiPickCommand));
		pick((ContactPickerView) ViewManager.getTopView(), "bob", "carol");
		waitFor(() -> ViewManager.getTopView() instanceof ChatView);
		room = ((ChatView) ViewManager.getTopView()).getUserName();
		return (ChatView) ViewManager.getTopView();
	}

	@Test
	public void groupMadeFromTheSessionListHoldsThePickedContacts() throws Exception {
		room = null;
		final ChatView chat = group();
		assertTrue(room.endsWith("@chatroom"));
		// its chat shows the system line of the invitation: the line's box is as tall as the line
		waitFor(() -> find(chat, ChatSysInfo.class) != null);
		final Component line = find(find(chat, ChatSysInfo.class), ChatRightTextArea.class);
		waitFor(() -> line.getHeight() > 0 && line.getParent().getHeight() >= line.getHeight());
		assertTrue(JobsChatTest.fitsItsWidth((TextItem) line));
		assertEquals(3, ChatroomInfo.getChatroomMembers(room).size());
		assertTrue(ChatroomInfo.getChatroomMembers(room).contains("bob") && ChatroomInfo.getChatroomMembers(room).contains("carol"));
		// a text to the group shows as delivered (3) once a member's next sync tells the server he has it
		JobsChatTest.sent(room, "hello all");
		login("bob");
		waitFor(() -> JobsChatTest.lastMsg(room) != null && !SyncMgr.isSyncing());
		HeadlessDevice.onEdt(() -> MMCore.getInstance().getSyncMgr().doSync(3));
		waitFor(() -> !SyncMgr.isSyncing());
		login("alice");
		waitFor(() -> JobsChatTest.lastMsg(room).getState() == 3);
	}

	@Test
	public void invitedContactJoinsTheGroup() throws Exception {
		final ChatView chat = group();
		HeadlessDevice.onEdt(() -> chat.commandChosen(AppSupport.inviteMembers));
		pick((ContactPickerView) ViewManager.getTopView(), "dave");
		waitFor(() -> ChatroomInfo.getChatroomMembers(room).contains("dave"));
	}

	@Test
	public void groupInfoListsTheMembers() throws Exception {
		final ChatView chat = group();
		HeadlessDevice.onEdt(() -> chat.commandChosen(AppSupport.chatroomInfo));
		assertTrue(ViewManager.getTopView() instanceof ContactInfoView);
		// a sync may still be storing the member list the view rebuilds from
		waitFor(() -> ChatroomInfo.getChatroomMembers(room).size() == ViewManager.getTopView().getComponentCount());
	}

	@Test
	public void groupChatWithoutStoredMembersFetchesThem() throws Exception {
		group();
		login("alice");
		StorageBase groups = AccountPaths.getInstance().getChatroomStorage().db;
		assertTrue(groups.openOrCreateDB("cm", (short) 300, (short) 100) && groups.removeDB());
		assertEquals(null, AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(room));
		JobsChatTest.openChat(room);
		waitFor(() -> AccountPaths.getInstance().getChatroomStorage().getMemberByChatroomName(room) != null);
		assertTrue(ChatroomInfo.getChatroomMembers(room).contains("carol"));
	}

	@Test
	public void pictureSentToTheGroupIsShownUnderTheSenderAndOpensForAMember() throws Exception {
		final ChatView chat = group();
		// what the photo editor hands the chat (JobsChatTest.photoFromTheCameraIsSentAsAPicture)
		final byte[] photo = PhotoConfirmTest.resource("/icon.png");
		HeadlessDevice.onEdt(() -> chat.onEvent(2009, photo, null));
		waitFor(() -> JobsChatTest.lastMsg(room).getType() == 3 && JobsChatTest.lastMsg(room).getState() == 2);
		login("carol");
		final ChatView other = JobsChatTest.openChat(room);
		waitFor(() -> JobsChatTest.shown(other).size() > 0 && ((ChatMessage) JobsChatTest.shown(other).lastElement()).getType() == 3);
		final ChatMessage got = (ChatMessage) JobsChatTest.shown(other).lastElement();
		assertEquals("alice", got.getSenderName());
		HeadlessDevice.onEdt(() -> other.onChatItem(got));
		waitFor(() -> ViewManager.getTopView() instanceof ImageBrowser);
		assertTrue(FileUtil.exists(MsgUtil.getImgPath(got)));
	}
}
