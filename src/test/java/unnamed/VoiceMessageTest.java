package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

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
