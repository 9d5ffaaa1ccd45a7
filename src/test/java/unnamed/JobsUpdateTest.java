package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.JobSetup.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server-driven update: the stand-in server takes no client older than 41000400 and
 * offers that version, so this app (41000300) is asked to update at its login.
 */
public class JobsUpdateTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	/** What the platform was asked to do, in order: "request <url>" and "exit". */
	private static final Vector<String> platform = new Vector<String>();

	@BeforeClass
	public static void setUp() throws Exception {
		start(dir.getRoot(), "--account", "alice:pw", "--min-version", "41000400", "--update",
				"41000400,http://127.0.0.1/app.jad,1000,new version");
		recordPlatform(platform);
	}

	@Test
	public void criticalUpdateFromTheServerOpensTheNewVersionAndExits() throws Exception {
		enterLogin("alice", "pw");
		ok();
		waitFor(() -> platform.size() == 2);
		assertEquals("[request http://127.0.0.1/app.jad, exit]", platform.toString());
	}
}
