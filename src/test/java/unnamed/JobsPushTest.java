package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.JobSetup.*;

import java.io.ByteArrayOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MainView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.util.LocaleStrings;

/** Push registration, logged in as alice against the stand-in server; what it did is read from its console. */
public class JobsPushTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void loginRegistersThePushSessionsNidAndLogoutUnregistersIt() throws Exception {
		final ByteArrayOutputStream console = tee();
		server(dir.getRoot(), "--account", "alice:pw");
		device();
		enterLogin("alice", "pw");
		waitFor(() -> ViewManager.getTopView() instanceof SessionView);
		// the push session opens after the login; the nid it hands out is kept and registered
		String nid = printed(console, "push registration of alice: nid (\\S+)\n");
		assertEquals(nid, ConfigStore.getInstance().getString((short) 50));

		HeadlessDevice.onEdt(() -> ViewManager.pushView(new MainView()));
		click(LocaleStrings.instance2.logout);
		ok();
		waitFor(() -> ViewManager.getTopView() instanceof LoginView);
		assertEquals(nid, printed(console, "push unregistration of alice: nid (\\S+)\n"));
	}
}
