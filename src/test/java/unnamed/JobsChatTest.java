package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ImageBrowser;
import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;
import com.tencent.mm.ui.util.Smileys;

/**
 * Conversation and message jobs through the session list and chat screens against the
 * stand-in server (alice, bob, carol, dave).
 */
public class JobsChatTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// the microphone records this clip, 50 empty AMR frames of 20 ms (the capture stand-in), and
		// what MicroEmulator and the README's device tell the MIDlet (CommRecorder reads the platform)
		byte[] clip = new byte[6 + 50];
		java.util.Arrays.fill(clip, (byte) 0x7c);
		System.arraycopy("#!AMR\n".getBytes(), 0, clip, 0, 6);
		System.setProperty("audio.capture", Files.write(new File(dir.getRoot(), "capture.amr").toPath(), clip).toString());
		System.setProperty("microedition.platform", "MicroEmulator");
		System.setProperty("microedition.media.version", "1.1");
		start(dir.getRoot(), "jobs-chat-test");
	}

	@AfterClass
	public static void removeFiles() throws Exception {
		JobSetup.removeFiles("jobs-chat-test");
	}

	/** Starts the stand-in server (alice, bob, carol, dave) and the app's services; files under MicroEmulator's root. */
	static void start(File dir, String files) throws Exception {
		server(dir, "--account", "alice:pw", "--account", "bob:pw", "--account", "carol:pw", "--account", "dave:pw", "--account", "erin:pw");
		files(files);
		device();
		icons();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		JobSetup.waitFor(20000, done);
	}

	/** Logs out whoever is in and logs user in through LoginView; waits for the session list. */
	static void login(String user) throws Exception {
		if (AccountMgr.isLoggedIn()) {
			if (user.equals(AccountPaths.getInstance().getVoiceStorage().getString((short) 0))) {
				HeadlessDevice.onEdt(() -> ViewManager.replaceView(new SessionView(), 10));
				waitFor(() -> ViewManager.getTopView() instanceof SessionView);
				return;
			}
			JobSetup.logout();
		}
		enterLogin(user, "pw");
		waitFor(() -> ViewManager.getTopView() instanceof SessionView && !SyncMgr.isSyncPending());
	}

	/** Runs on the event thread and answers the confirmation it opens with OK. */
	static void confirming(Runnable r) throws Exception {
		final Device dev = Device.getInstance();
		HeadlessDevice.onEdt(() -> {
			dev.post(() -> {
				Component ok = find(dev.getTop(), LocaleStrings.instance2.okText);
				ok.fireClick(new UiEvent(ok, 0, 0));
			});
			r.run();
		});
	}

	/** The first component below c of the class, or with the text. */
	static Component find(Component c, Object what) {
		if (what instanceof Class ? ((Class) what).isInstance(c) : what.equals(c.getContentText()))
			return c;
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component found = find(c.getComponentAt(i), what);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The messages the chat screen shows (with rows: their rows). */
	static Vector shown(BaseFormView chat) {
		return shown(chat.getContent(), new Vector(), false);
	}

	static Vector shown(Component c, Vector found, boolean rows) {
		if (c instanceof ListItem && ((ListItem) c).item != null)
			found.addElement(rows ? c : (Object) ((ListItem) c).item);
		for (int i = 0; i < c.getComponentCount(); i++)
			shown(c.getComponentAt(i), found, rows);
		return found;
	}

	static ChatMessage lastMsg(String talker) {
		MessageStorage chat = AccountPaths.getInstance().getChatStorage();
		Vector ids = chat.getMsgList(talker);
		return ids == null || ids.isEmpty() ? null : chat.getMsg(talker, ((Integer) ids.lastElement()).intValue());
	}

	/** The index of the session list's row of talker, or -1. */
	static int rowIndex(String talker) {
		ListComponent list = (ListComponent) find(ViewManager.getTopView(), ListComponent.class);
		for (int i = 0; list != null && i < list.getModel().getSize(); i++)
			if (talker.equals(((ChatItem) list.getModel().getItemAt(i)).getSender()))
				return i;
		return -1;
	}

	static ChatItem row(String talker) {
		int i = rowIndex(talker);
		return i < 0 ? null : (ChatItem) ((ListComponent) find(ViewManager.getTopView(), ListComponent.class)).getModel().getItemAt(i);
	}

	/** Taps the list's row (call on the event thread). */
	static void tap(ListComponent list, int index) {
		list.setSelectedIndex(index);
		list.fireClick(new UiEvent(list, -1, -1));
	}

	/** A finger tap at the absolute point, through the device to the form or dialog on top. */
	static void tapAt(final int x, final int y) throws Exception {
		HeadlessDevice.onEdt(() -> {
			Device.getInstance().dispatch(com.sun.lwuit.impl.s40.S40Implementation.POINTER_PRESSED, x, y);
			Device.getInstance().dispatch(com.sun.lwuit.impl.s40.S40Implementation.POINTER_RELEASED, x, y);
		});
	}

	/** True when the chat's newest row lies inside the visible part of the rows' panel. */
	static boolean newestInView(ChatView chat) {
		Vector rows = shown(chat.getContent(), new Vector(), true);
		Component row = (Component) rows.lastElement(), panel = row.getParent();
		return row.getAbsoluteY() >= panel.getAbsoluteY() && row.getAbsoluteY() + row.getHeight() <= panel.getAbsoluteY() + panel.getHeight();
	}

	/** Opens the chat with talker from the session list's row, as a tap does. */
	static ChatView openFromList(String talker) throws Exception {
		waitFor(() -> row(talker) != null);
		HeadlessDevice.onEdt(() -> tap((ListComponent) find(ViewManager.getTopView(), ListComponent.class), rowIndex(talker)));
		waitFor(() -> ViewManager.getTopView() instanceof ChatView);
		return (ChatView) ViewManager.getTopView();
	}

	static ChatView openChat(String talker) throws Exception {
		HeadlessDevice.onEdt(() -> ChatView.open(talker));
		waitFor(() -> ViewManager.getTopView() instanceof ChatView);
		return (ChatView) ViewManager.getTopView();
	}

	@Test
	public void sentTextShowsAsTextInTheOtherAccountsListAndChat() throws Exception {
		login("alice");
		// more messages than the chat screen fits
		for (int i = 0; i < 9; i++)
			sent("bob", i < 8 ? "earlier " + i : "earlier 8, a text longer than two lines of the chat row, which the other account reads whole");
		final ChatView chat = openChat("bob");
		HeadlessDevice.onEdt(() -> {
			((TextItem) find(chat, CallbackTextInput.class)).setText("hello bob");
			chat.commandChosen(chat.getBackCommand());
		});
		waitFor(() -> lastMsg("bob") != null && lastMsg("bob").getState() == 2);
		assertEquals("hello bob", lastMsg("bob").getContent());
		waitFor(() -> "hello bob".equals(((ChatMessage) shown(chat).lastElement()).getContent()) && newestInView(chat));
		// her own text too wide for a line shows its first two lines, each within the box
		for (Object row : shown(chat.getContent(), new Vector(), true))
			if (row instanceof ChatRightText && ((ChatRightText) row).isMultiLine()) {
				TextItem text = (TextItem) find((Component) row, TextItem.class);
				assertTrue(fitsItsWidth(text) && text.getLineCount() == 2);
			}

		login("bob");
		waitFor(() -> row("alice") != null && "hello bob".equals(row("alice").getContent()));
		final ChatView other = openFromList("alice");
		waitFor(() -> shown(other).size() > 0);
		ChatMessage got = (ChatMessage) shown(other).lastElement();
		assertEquals(1, got.getType());
		assertEquals("hello bob", got.getContent());
		assertTrue(newestInView(other));
		// a received text longer than two lines shows all of them (its rows are the least it shows)
		for (Object row : shown(other.getContent(), new Vector(), true))
			if (row instanceof ChatLeftTextItem) {
				TextItem text = (TextItem) find((Component) row, TextItem.class);
				assertTrue(text.getHeight() >= text.getLineCount() * text.getStyle().getFont().getHeight());
			}
		// the time header of messages sent today shows the time of day, no date
		String header = ((Label) find(find(other, ChatRightHint.class), Label.class)).getText();
		assertTrue(header, header.indexOf(':') > 0 && header.indexOf('-') < 0);
	}

	@Test
	public void pictureSentFromAFileIsDownloadedAndShownWhenTheOtherAccountTapsIt() throws Exception {
		login("alice");
		final String file = "file:///jobs-chat-test/pic.png";
		assertTrue(FileUtil.writeFile(file, PhotoConfirmTest.resource("/icon.png")));
		final ChatView chat = openChat("carol");
		// what the gallery picker hands the chat
		HeadlessDevice.onEdt(() -> chat.onEvent(2005, file, null));
		waitFor(() -> lastMsg("carol") != null && lastMsg("carol").getState() == 2);
		assertEquals(3, lastMsg("carol").getType());

		login("carol");
		final ChatView other = openChat("alice");
		waitFor(() -> shown(other).size() > 0);
		final ChatMessage got = (ChatMessage) shown(other).lastElement();
		assertEquals(3, got.getType());
		// the thumbnail the chat row shows
		assertTrue(FileUtil.readBytes(got.getImgPath()).length > 0);
		HeadlessDevice.onEdt(() -> other.onChatItem(got));
		waitFor(() -> ViewManager.getTopView() instanceof ImageBrowser);
		assertTrue(FileUtil.exists(MsgUtil.getImgPath(got)));
	}
	/** True when each line the text item shows fits inside its paddings. */
	static boolean fitsItsWidth(TextItem text) {
		Style s = text.getStyle();
		for (int i = 0; i < text.getLineCount(); i++)
			if (s.getFont().stringWidth(text.getLine(i)) > text.getWidth() - s.getPadding(1) - s.getPadding(3))
				return false;
		return true;
	}

	/** alice's own text to talker, through the chat model, stored and sent. */
	static void sent(String talker, String text) throws Exception {
		HeadlessDevice.onEdt(() -> MMCore.getInstance().getModel(talker).sendText(text));
		waitFor(() -> lastMsg(talker) != null && lastMsg(talker).getState() == 2);
	}

	static ItemWatcher command(BaseFormView view, String label) {
		for (int i = 0; i < view.getCommands().size(); i++)
			if (label.equals(((ItemWatcher) view.getCommands().elementAt(i)).getLabel()))
				return (ItemWatcher) view.getCommands().elementAt(i);
		return null;
	}

	@Test
	public void selectedConversationIsDeletedWithItsMessages() throws Exception {
		login("alice");
		sent("dave", "to be deleted");
		sent("carol", "to be deleted");
		sent("bob", "to stay");
		login("alice");
		// back from a chat, the list shows its rows anew
		final ChatView chat = openFromList("bob");
		HeadlessDevice.onEdt(() -> chat.commandChosen(AppSupport.back));
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		final SessionView list = (SessionView) ViewManager.getTopView();
		final ListComponent rows = (ListComponent) find(list, ListComponent.class);
		// two ticked chats, one of them the list's last row
		HeadlessDevice.onEdt(() -> {
			list.commandChosen(AppSupport.selectCommand);
			tap(rows, rowIndex("carol"));
			tap(rows, rowIndex("dave"));
		});
		confirming(() -> list.commandChosen(command(list, LocaleStrings.current.deleteLabel)));
		assertEquals(null, AccountPaths.getInstance().getMsgStorage().getLastMsg("carol"));
		assertEquals(null, lastMsg("carol"));
		assertEquals(null, row("carol"));
		assertEquals(null, row("dave"));
		assertTrue(row("bob") != null && command(list, LocaleStrings.current.deleteLabel) == null);
		// a new chat comes in above it; a long press on its row, now the second, and Delete remove it
		sent("carol", "again");
		waitFor(() -> rowIndex("bob") == 1);
		tapLastMenuRow(longPress(list, "gestureListener", rows.getAbsoluteX() + rows.getWidth() / 2, rowMiddle(rows, 1)));
		waitFor(() -> row("bob") == null && lastMsg("bob") == null);
	}

	/** Holds the finger on view at x, y until the gestures' handler (view's field) opens its menu, and lifts it. */
	static ListComponent longPress(BaseFormView view, String field, final int x, final int y) throws Exception {
		java.lang.reflect.Field f = view.getClass().getDeclaredField(field);
		f.setAccessible(true);
		final GestureHandler gestures = (GestureHandler) f.get(view);
		final Device dev = Device.getInstance();
		HeadlessDevice.onEdt(() -> {
			dev.dispatch(com.sun.lwuit.impl.s40.S40Implementation.POINTER_PRESSED, x, y);
			gestures.onGesture((com.nokia.mid.ui.gestures.GestureEvent) java.lang.reflect.Proxy.newProxyInstance(
					JobsChatTest.class.getClassLoader(), new Class[] { com.nokia.mid.ui.gestures.GestureEvent.class },
					(p, m, a) -> m.getName().equals("getStartX") ? x : m.getName().equals("getStartY") ? y : 0));
		});
		waitFor(() -> dev.getTop() instanceof ContextMenuPopup2);
		// the canvas reports the release after a long press so
		HeadlessDevice.onEdt(() -> dev.dispatch(com.sun.lwuit.impl.s40.S40Implementation.POINTER_RELEASED, Integer.MIN_VALUE, y));
		return (ListComponent) dev.getTop().getContent();
	}

	/** Taps the menu's last row. */
	static void tapLastMenuRow(ListComponent menu) throws Exception {
		tapAt(menu.getAbsoluteX() + menu.getWidth() / 2, rowMiddle(menu, menu.getModel().getSize() - 1));
	}

	/** The absolute y of the middle of the list's row (unscrolled). */
	static int rowMiddle(ListComponent list, int index) {
		final int h = list.getRowHeight();
		return list.getAbsoluteY() + list.getStyle().getPadding(0) + h * index + h / 2;
	}

	@Test
	public void clearHistoryEmptiesTheChat() throws Exception {
		login("alice");
		// more than the chat fits, so it opens scrolled to the newest
		for (int i = 0; i < 9; i++)
			sent("carol", "old news");
		final ChatView chat = openChat("carol");
		waitFor(() -> shown(chat).size() == 9);
		confirming(() -> chat.commandChosen(AppSupport.clearHistory));
		assertEquals(null, lastMsg("carol"));
		assertEquals(0, shown(chat).size());
		// the next message shows at once in the emptied chat
		sent("carol", "news");
		waitFor(() -> shown(chat).size() == 1 && newestInView(chat));
	}

	@Test
	public void clearDataInSettingsEmptiesTheConversationList() throws Exception {
		login("alice");
		sent("carol", "anything");
		final MainView settings = new MainView();
		HeadlessDevice.onEdt(() -> ViewManager.pushView(settings));
		final ListComponent rows = (ListComponent) find(settings, ListComponent.class);
		confirming(() -> tap(rows, 7));
		waitFor(() -> AccountPaths.getInstance().getMsgStorage().size() == 0 && lastMsg("carol") == null);
	}

	@Test
	public void chosenSmileyGoesIntoTheInput() throws Exception {
		login("alice");
		final ChatView chat = openChat("bob");
		HeadlessDevice.onEdt(() -> chat.commandChosen(AppSupport.smiley));
		final BaseFormView chooser = ViewManager.getTopView();
		assertTrue(chooser instanceof PagedChooser);
		// the page row is on the screen: a tap on its right arrow turns to page 2, a tap on the
		// grid's first cell there puts that smiley in
		final Component page = find(chooser, "Page 1"), next = page.getParent().getComponentAt(page.getParent().indexOf(page) + 1);
		tapAt(next.getAbsoluteX() + next.getWidth() / 2, next.getAbsoluteY() + next.getHeight() / 2);
		waitFor(() -> find(chooser, "Page 2") != null);
		final Component grid = find(chooser, SmileyGrid.class);
		tapAt(grid.getAbsoluteX() + 20, grid.getAbsoluteY() + 20);
		assertTrue(ViewManager.getTopView() == chat);
		String input = ((TextItem) find(chat, CallbackTextInput.class)).getText();
		int smiley = Integer.parseInt(input.substring(2, input.length() - 1));
		assertTrue(input, smiley > 0 && (input.equals(Smileys.codes[210 + smiley]) || input.equals(Smileys.codes[315 + smiley])));
	}

	@Test
	public void photoFromTheCameraIsSentAsAPicture() throws Exception {
		login("alice");
		final ChatView chat = openChat("bob");
		final byte[] photo = PhotoConfirmTest.resource("/icon.png");
		// what the photo editor hands the chat (PhotoConfirmTest: camera to editor to this event)
		HeadlessDevice.onEdt(() -> chat.onEvent(2009, photo, null));
		waitFor(() -> lastMsg("bob") != null && lastMsg("bob").getType() == 3 && lastMsg("bob").getState() == 2);
	}
	/** alice's text to bob, tapped in their chat: the text of the detail view it opens. */
	static String tappedDetail(String text) throws Exception {
		login("alice");
		sent("bob", text);
		final ChatView chat = openChat("bob");
		waitFor(() -> shown(chat).size() > 0);
		final ListItem row = (ListItem) shown(chat.getContent(), new Vector(), true).lastElement();
		assertEquals(text, row.item.getContent());
		tapAt(row.getAbsoluteX() + row.getWidth() / 2, row.getAbsoluteY() + row.getHeight() / 2);
		assertTrue(ViewManager.getTopView() instanceof TextMsgDetailView);
		return ((TextItem) find(ViewManager.getTopView(), HtmlView.class)).getText();
	}
	@Test
	public void tappedTextWithALinkOpensTheDetailWithTheLink() throws Exception {
		assertTrue(tappedDetail("see www.example.com").indexOf("www.example.com") >= 0);
	}
	@Test
	public void textWithTwoLinksKeepsTheSpaceBetweenThem() throws Exception {
		assertEquals("www.a.com www.b.com", tappedDetail("www.a.com www.b.com"));
	}
	@Test
	public void longPressOnAMessageDeletesItFromTheMenu() throws Exception {
		login("alice");
		sent("carol", "delete me");
		final ChatView chat = openChat("carol");
		waitFor(() -> shown(chat).size() > 0);
		final ListItem row = (ListItem) shown(chat.getContent(), new Vector(), true).lastElement();
		// the menu of a sent text: copy, delete (the last row)
		tapLastMenuRow(longPress(chat, "gestureHandler", row.getAbsoluteX() + row.getWidth() / 2, row.getAbsoluteY() + row.getHeight() / 2));
		waitFor(() -> lastMsg("carol") == null || !"delete me".equals(lastMsg("carol").getContent()));
		assertTrue(!shown(chat).contains(row.item));
	}
	@Test
	public void aNewMessageAfterDeletedOnesKeepsTheOthersShown() throws Exception {
		login("alice");
		for (int i = 0; i < 10; i++)
			sent("erin", "m" + i);
		final ChatView chat = openChat("erin");
		waitFor(() -> shown(chat).size() == 10);
		for (int left = 9; left >= 7; left--) {
			final int shownCount = left;
			final ListItem row = (ListItem) shown(chat.getContent(), new Vector(), true).lastElement();
			tapLastMenuRow(longPress(chat, "gestureHandler", row.getAbsoluteX() + row.getWidth() / 2, row.getAbsoluteY() + row.getHeight() / 2));
			waitFor(() -> shown(chat).size() == shownCount);
		}
		sent("erin", "new");
		waitFor(() -> "new".equals(((ChatMessage) shown(chat).lastElement()).getContent()));
		assertEquals(8, shown(chat).size());
	}
	/** Logs alice in afresh, once the login has set up the voice uploader. */
	static void loginWithVoiceUploader() throws Exception {
		final VoiceUploader uploader = MMCore.getInstance().getVoiceUploader();
		if (AccountMgr.isLoggedIn())
			JobSetup.logout();
		java.lang.reflect.Field initialized = VoiceUploader.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(uploader, false);
		login("alice");
		waitFor(() -> VoiceUploader.isInitialized(uploader));
	}

	/** Push-to-talk held in chat: one clip recorded, as in VoiceMessageTest, and sent. */
	static void pushToTalk(ChatView chat) throws Exception {
		HeadlessDevice.onEdt(() -> chat.keyPressed(-10));
		Thread.sleep(600);
		HeadlessDevice.onEdt(() -> chat.keyReleased(-10));
	}
	@Test
	public void tappedReceivedVoiceIsPlayedAndMarkedHeard() throws Exception {
		// a voice message to dave
		loginWithVoiceUploader();
		pushToTalk(openChat("dave"));
		waitFor(() -> lastMsg("dave") != null && lastMsg("dave").getState() == 2);

		login("dave");
		final ChatView chat = openChat("alice");
		waitFor(() -> shown(chat).size() > 0 && AccountPaths.getInstance().getVideoStorage()
				.getVoiceInfoByFileName(((ChatMessage) shown(chat).lastElement()).getImgPath()).getStatus() == 99);
		final ListItem row = (ListItem) shown(chat.getContent(), new Vector(), true).lastElement();
		assertEquals(34, row.item.getType());
		assertEquals(3, row.item.getState());
		// once the new message's tone has ended, the tap plays the clip (the AMR player stand-in) for
		// its second and marks the voice heard
		waitFor(() -> !AudioPlayer.getInstance().isPlaying());
		HeadlessDevice.onEdt(() -> row.onClick(new UiEvent(row, -1, -1)));
		assertEquals(4, lastMsg("alice").getState());
		assertTrue(AudioPlayer.getInstance().isPlaying());
		waitFor(() -> !AudioPlayer.getInstance().isPlaying());
	}

	/** talker's voice messages in the store that are sent, or with fetched, whose clip is fetched. */
	static int voices(String talker, boolean fetched) {
		MessageStorage store = AccountPaths.getInstance().getChatStorage();
		Vector ids = store.getMsgList(talker);
		int n = 0;
		for (int i = 0; ids != null && i < ids.size(); i++) {
			ChatMessage m = store.getMsg(talker, ((Integer) ids.elementAt(i)).intValue());
			VoiceFileInfo info = m.getType() != 34 ? null : AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(m.getImgPath());
			if (info != null && (fetched ? info.getStatus() == 99 : m.getState() == 2))
				n++;
		}
		return n;
	}
	@Test
	public void twoReceivedVoicesAreBothFetched() throws Exception {
		// two clips to carol reach her in one sync
		loginWithVoiceUploader();
		final ChatView toCarol = openChat("carol");
		for (int i = 1; i <= 2; i++) {
			final int sentCount = i;
			pushToTalk(toCarol);
			waitFor(() -> voices("carol", false) == sentCount);
		}

		login("carol");
		waitFor(() -> voices("alice", true) == 2);
	}
}
