package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.GlobalEventListener;
import com.tencent.mm.ui.util.UiUtil;

/**
 * A voice message from alice to bob through the app's voice managers and scenes against the
 * stand-in server. The host has no audio capture: a recorder stands in for CommRecorder and leaves
 * the .amr file and the events CommRecorder leaves; everything after it runs as in the app.
 */
public class VoiceMessageTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/** Does what CommRecorder does on stop: 256 with the task that writes the file, then 258. */
	static final class TapeRecorder implements Recorder {
		final byte[] amr;
		String file;

		TapeRecorder(byte[] amr) {
			this.amr = amr;
		}

		public boolean start(String fileName) {
			file = fileName;
			return true;
		}

		public boolean stop() {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			buffer.write(amr, 0, amr.length);
			Message message = new Message(256);
			message.task = new SaveRecordingTask(null, buffer, file, message);
			EventCenter.postEvent(message);
			EventCenter.postEvent(new Message(258, null));
			file = null;
			return true;
		}

		public boolean isRecording() {
			return file != null;
		}

		public long getDuration() {
			return 2500;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		int longPort, shortPort;
		try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
			longPort = a.getLocalPort();
			shortPort = b.getLocalPort();
		}
		server.StandInServer.main(new String[] { "--long-port", "" + longPort, "--short-port", "" + shortPort, "--dir",
				dir.getRoot().getPath(), "--account", "alice:pw", "--account", "bob:pw" });
		for (String line : Files.readAllLines(new File(dir.getRoot(), "app.args").toPath())) {
			int eq = line.indexOf('=');
			System.setProperty(line.substring(2, eq), line.substring(eq + 1));
		}
		// the app's files, under MicroEmulator's file system root (file:///... maps there)
		System.setProperty("fileconn.dir.private", "file:///voice-message-test/");
		root().mkdirs();
		Rms.inMemory();
		HeadlessDevice.init();
		HeadlessDevice.onEdt(() -> {
			GlobalEventListener.registerListeners();
			UiUtil.init();
			PacketSender.enable();
		});
	}

	private static File root() {
		return new File(System.getProperty("user.home"), ".microemulator/filesystem/voice-message-test");
	}

	@AfterClass
	public static void removeFiles() throws Exception {
		Files.walk(root().toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	private static void login(String user) throws Exception {
		final LoginView view = new LoginView();
		HeadlessDevice.onEdt(() -> {
			ViewManager.replaceView(view, 10);
			((TextItem) view.getComponentAt(0)).setText(user);
			((TextItem) view.getComponentAt(1)).setText("pw");
			view.commandChosen(AppSupport.okCommand);
		});
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
	}

	private static ChatMessage lastMsg(String talker) {
		MessageStorage chat = AccountPaths.getInstance().getChatStorage();
		java.util.Vector ids = chat.getMsgList(talker);
		return ids == null || ids.isEmpty() ? null : chat.getMsg(talker, ((Integer) ids.lastElement()).intValue());
	}

	@Test
	public void recordedVoiceGoesUpInChunksAndArrivesWholeInTheOtherAccountsChat() throws Exception {
		// the header and 15000 bytes of frames: three chunks of at most 6000
		final byte[] amr = new byte[6 + 15000];
		new Random(7).nextBytes(amr);
		System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
		login("alice");
		final VoiceUploader uploader = MMCore.getInstance().getObjectSystem();
		// after the login event, which sets the platform's recorder (none here)
		waitFor(() -> VoiceUploader.isInitialized(uploader));
		java.lang.reflect.Field recorder = VoiceUploader.class.getDeclaredField("recorder");
		recorder.setAccessible(true);
		recorder.set(uploader, new TapeRecorder(amr));
		// push-to-talk pressed and released in bob's chat
		HeadlessDevice.onEdt(() -> assertTrue(MMCore.getInstance().getModel("bob").stopVoicePlayback()));
		HeadlessDevice.onEdt(() -> uploader.stopRecording());
		waitFor(() -> lastMsg("bob") != null && lastMsg("bob").getState() == 2);
		assertEquals(34, lastMsg("bob").getType());

		HeadlessDevice.onEdt(() -> AccountMgr.logout());
		login("bob");
		waitFor(() -> lastMsg("alice") != null);
		final ChatMessage voice = lastMsg("alice");
		assertEquals(34, voice.getType());
		assertEquals(2500, Integer.parseInt(voice.getContent()));
		final String file = AccountPaths.getInstance().getSubPath(2) + voice.getImgPath();
		waitFor(() -> AccountPaths.getInstance().getVideoStorage().getVoiceInfoByFileName(voice.getImgPath()).getStatus() == 99);
		assertArrayEquals(amr, FileUtil.readBytes(file));
	}
}
