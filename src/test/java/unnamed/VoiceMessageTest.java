package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;
import static unnamed.JobsChatTest.openChat;

import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

/**
 * A voice message from alice to bob through the app's chat, recorder, voice managers and scenes
 * against the stand-in server; the microphone is the capture stand-in, recording a file.
 */
public class VoiceMessageTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	// the header and 15000 bytes of frames: three chunks of at most 6000
	static final byte[] amr = new byte[6 + 15000];

	@BeforeClass
	public static void start() throws Exception {
		new Random(7).nextBytes(amr);
		System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
		// the microphone records this file (the capture stand-in), and what MicroEmulator
		// and the README's device tell the MIDlet (CommRecorder reads the platform)
		System.setProperty("audio.capture", Files.write(dir.newFile("capture.amr").toPath(), amr).toString());
		System.setProperty("microedition.platform", "MicroEmulator");
		System.setProperty("microedition.media.version", "1.1");
		server(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw");
		files("voice-message-test");
		device();
	}

	@AfterClass
	public static void removeFiles() throws Exception {
		JobSetup.removeFiles("voice-message-test");
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		JobSetup.waitFor(20000, done);
	}

	private static void login(String user) throws Exception {
		enterLogin(user, "pw");
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
	}

	private static ChatMessage lastMsg(String talker) {
		MessageStorage chat = AccountPaths.getInstance().getChatStorage();
		java.util.Vector ids = chat.getMsgList(talker);
		return ids == null || ids.isEmpty() ? null : chat.getMsg(talker, ((Integer) ids.lastElement()).intValue());
	}

	@Test
	public void recordedVoiceGoesUpInChunksAndArrivesWholeInTheOtherAccountsChat() throws Exception {
		login("alice");
		final VoiceUploader uploader = MMCore.getInstance().getVoiceUploader();
		// after the login event, which sets the platform's recorder
		waitFor(() -> VoiceUploader.isInitialized(uploader));
		// push-to-talk held for a second in bob's chat
		final ChatView chat = openChat("bob");
		HeadlessDevice.onEdt(() -> chat.keyPressed(-10));
		Thread.sleep(1000);
		HeadlessDevice.onEdt(() -> chat.keyReleased(-10));
		waitFor(() -> lastMsg("bob") != null && lastMsg("bob").getState() == 2);
		assertEquals(34, lastMsg("bob").getType());
		// her own row shows the length at the label's width
		final Component length = JobsChatTest.find(chat, ChatRightVoice.class).getComponentAt(2);
		assertTrue(length.getWidth() >= length.getPreferredW());

		JobSetup.logout();
		login("bob");
		waitFor(() -> lastMsg("alice") != null);
		final ChatMessage voice = lastMsg("alice");
		assertEquals(34, voice.getType());
		assertTrue(Integer.parseInt(voice.getContent()) >= 1000);
		final String file = AccountPaths.getInstance().getSubPath(2) + voice.getImgPath();
		waitFor(() -> AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(voice.getImgPath()).getStatus() == 99);
		assertArrayEquals(amr, FileUtil.readBytes(file));
	}
}
