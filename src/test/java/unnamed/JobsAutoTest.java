package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

/**
 * Jobs the app does by itself, logged in as alice against the stand-in server;
 * what the server did is read from its console.
 */
public class JobsAutoTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	private static ByteArrayOutputStream console;

	@BeforeClass
	public static void start() throws Exception {
		console = tee();
		server(dir.getRoot(), "--account", "alice:pw", "--account", "bob:pw", "--account", "carol:pw");
		files("jobs-auto-test");
		device();
		enterLogin("alice", "pw");
		waitFor(() -> ViewManager.getTopView() instanceof SessionView && !SyncMgr.isSyncing());
	}

	@AfterClass
	public static void removeFiles() throws Exception {
		JobSetup.removeFiles("jobs-auto-test");
	}

	/** alice makes a group with bob and carol: the server tells every member of it by a notify and sync. */
	private static String makeRoom(String title) throws Exception {
		final String[] room = new String[1];
		final Vector members = new Vector();
		members.addElement("bob");
		members.addElement("carol");
		HeadlessDevice.onEdt(() -> {
			CreateChatRoomScene create = new CreateChatRoomScene(title, members);
			create.setCallback(new ObjectListener() {
				public void onUpdate(Object result) {
					room[0] = (String) ((ErrorInfo) result).obj;
				}
			});
			create.doScene();
		});
		waitFor(() -> room[0] != null);
		return room[0];
	}

	private static boolean known(String user) {
		return AccountPaths.getInstance().getContactStorage().containsContact(user);
	}

	@Test
	public void notifiedChangeIsFetchedBySync() throws Exception {
		final String room = makeRoom("g1");
		waitFor(() -> known(room));
	}

	@Test
	public void syncCheckFetchesWhatANotifyMissed() throws Exception {
		// a sync runs while the server notifies: the notify is dropped
		java.lang.reflect.Field status = SyncMgr.class.getDeclaredField("status");
		status.setAccessible(true);
		status.setInt(null, 1);
		final int[] notified = new int[1];
		EventCenter.regEventHandler(305, new EventHandler() {
			public void onEvent(int id, Object result, Object extra) {
				notified[0]++;
			}
		});
		final String room = makeRoom("g2");
		waitFor(() -> notified[0] > 0);
		Thread.sleep(500);
		assertTrue(!known(room));
		SyncMgr.resetStatus();
		HeadlessDevice.onEdt(() -> new SyncCheckTask().run());
		waitFor(() -> known(room));
	}

	@Test
	public void keptReportItemsGoUpAfterASync() throws Exception {
		NetSceneKvReport.addKvReportItem(10537, "0");
		// the last report (at login) was more than the server's interval ago
		ConfigStore.getInstance().setLong((short) 160, System.currentTimeMillis() - 3601000L);
		synchronized (console) {
			console.reset();
		}
		HeadlessDevice.onEdt(() -> MMCore.getInstance().getSyncMgr().doSync(3));
		assertEquals("{10537/0=1}", printed(console, "kvreport of alice: (\\{.*\\})"));
	}

	@Test
	public void headImageIsFetchedAndKept() throws Exception {
		final byte[] png = Files.readAllBytes(new File("src/main/resources/icon/wechat.png").toPath());
		final ContactStorage contacts = AccountPaths.getInstance().getContactStorage();
		HeadlessDevice.onEdt(() -> new NetSceneUploadHdHeadImg(png, 1).doScene());
		printed(console, "head image of (alice)");
		// the copy the upload kept goes, as when the server says the image changed
		waitFor(() -> contacts.getUserImg("alice") != null);
		contacts.deleteUserImg("alice");
		final HeadImgLoader loader = MMCore.getInstance().getHeadImgLoader();
		final Object[] img = new Object[1];
		waitFor(() -> {
			HeadlessDevice.onEdt(() -> img[0] = loader.getHeadImg("alice"));
			return img[0] != null;
		});
		assertTrue(contacts.getUserImg("alice").length > 0);
	}

	@Test
	public void lowFreeSpaceWarnsAndNotesWhen() throws Exception {
		// no file root holds the private directory: no free space
		String was = System.getProperty("fileconn.dir.private");
		System.setProperty("fileconn.dir.private", "file:///no-such-root/");
		try {
			assertTrue(!(Device.getInstance().getTop() instanceof WarningDialog));
			HeadlessDevice.onEdt(() -> AccountMgr.scheduleFreeSpaceCheck());
			// the warning shows, and its time is kept
			waitFor(() -> Device.getInstance().getTop() instanceof WarningDialog);
			assertTrue(Math.abs(ConfigStore.getInstance().getInt((short) 48) - System.currentTimeMillis() / 1000) < 5);
			HeadlessDevice.onEdt(() -> ((Dialogs) Device.getInstance().getTop()).dispose());
		} finally {
			System.setProperty("fileconn.dir.private", was);
		}
	}

	@Test
	public void crashIsReportedAndTheAppEnds() throws Exception {
		synchronized (console) {
			console.reset();
		}
		// its own JVM: the app ends the process after a crash (--quit)
		assertEquals(0, probe(CrashProbe.class));
		// the report carries the crash's stack trace
		assertTrue(Integer.parseInt(printed(console, "crash report version=\\w+&filelength=(\\d+)")) > 0);
	}

	/** Starts the MIDlet, crashes its event thread and answers the error dialog; exits 2 if the app still runs 40 s on. */
	public static final class CrashProbe {
		public static void main(String[] args) throws Exception {
			org.microemu.app.Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--appclassloader", "system", "--rms", "memory", "--quit", com.tencent.mm.ui.WeChat.class.getName() });
			final Device dev = Device.getInstance();
			long end = System.currentTimeMillis() + 20000;
			while (!(dev.getCurrentScreen() instanceof com.tencent.mm.ui.MainMenuView) && System.currentTimeMillis() < end)
				Thread.sleep(100);
			dev.post(() -> {
				throw new IllegalStateException("crash probe");
			});
			// answers each dialog (the error, or a toast shown at start) after a user's pause
			while (System.currentTimeMillis() < end + 20000) {
				Thread.sleep(3000);
				if (dev.getTop() instanceof Dialogs)
					((Dialogs) dev.getTop()).dispose();
			}
			System.exit(2);
		}
	}
}
