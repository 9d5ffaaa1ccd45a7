package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The app's long link (PacketSender, PacketReceiver, NetHandler, TcpConnector, PackQueue) against
 * a test link on 127.0.0.1 that relays frames to the stand-in server, or answers as a test needs.
 */
public class NetworkCoreTest {
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();
	/** What the test link does with each frame from the app: relay (null) or this. */
	static volatile FrameHandler handler;
	static volatile DataOutputStream toApp;
	static Socket standIn;

	interface FrameHandler {
		void onFrame(int cmd, int seq, byte[] body) throws Exception;
	}

	@BeforeClass
	public static void start() throws Exception {
		HeadlessDevice.init();
		Device.getInstance().start();
		Rms.inMemory();
		ServerSocket link = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		ServerSocket free = new ServerSocket(0);
		int standInPort = free.getLocalPort();
		free.close();
		server.StandInServer.main(new String[] { "--long-port", "" + standInPort, "--short-port", "0", "--dir",
				dir.getRoot().getPath(), "--account", "alice:secret" });
		Properties p = new Properties();
		for (String line : new String(readAll(new File(dir.getRoot(), "app.args"))).split("\n"))
			if (line.startsWith("-D"))
				p.load(new java.io.StringReader(line.substring(2)));
		System.setProperty("net.rsa.modulus", p.getProperty("net.rsa.modulus").trim());
		System.setProperty("net.rsa.exponent", p.getProperty("net.rsa.exponent").trim());
		System.setProperty("net.long.host", "127.0.0.1:" + link.getLocalPort());
		standIn = new Socket("127.0.0.1", standInPort);
		new Thread(() -> serve(link)).start();
	}

	private static byte[] readAll(File f) throws Exception {
		byte[] b = new byte[(int) f.length()];
		try (FileInputStream in = new FileInputStream(f)) {
			new DataInputStream(in).readFully(b);
		}
		return b;
	}

	private static void serve(ServerSocket link) {
		try {
			while (true) {
				Socket c = link.accept();
				DataInputStream in = new DataInputStream(c.getInputStream());
				toApp = new DataOutputStream(c.getOutputStream());
				try {
					while (true) {
						int len = in.readInt();
						in.readInt();
						int cmd = in.readInt(), seq = in.readInt();
						byte[] body = new byte[len - 16];
						in.readFully(body);
						FrameHandler h = handler;
						if (h != null) {
							h.onFrame(cmd, seq, body);
							continue;
						}
						DataOutputStream out = new DataOutputStream(standIn.getOutputStream());
						server.StandInServer.frame(out, cmd, seq, body);
						DataInputStream back = new DataInputStream(standIn.getInputStream());
						int n = back.readInt();
						back.readInt();
						int rcmd = back.readInt(), rseq = back.readInt();
						byte[] reply = new byte[n - 16];
						back.readFully(reply);
						server.StandInServer.frame(toApp, rcmd, rseq, reply);
					}
				} catch (Exception e) {
					c.close();
				}
			}
		} catch (Exception e) {
			// test link closed
		}
	}

	/** Records the first callback it gets. */
	static final class Result extends ObjectListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile String how;
		volatile Object request;

		public void onUpdate(Object o) {
			how = "update";
			request = o;
			done.countDown();
		}

		public void onClose(Object o) {
			how = "close";
			done.countDown();
		}

		String await() throws Exception {
			assertTrue(done.await(20, TimeUnit.SECONDS));
			return how;
		}
	}

	static NetRequest syncCheck(Result r) {
		NetRequest q = new NetRequest();
		q.cmd = 25;
		DirectSendRequest body = new DirectSendRequest();
		body.setSequence(1);
		body.setFlags(1);
		body.setPayload(ByteData.create().setLength(0).setBuffer(Blob.wrap(new byte[0])));
		q.body = body;
		q.callback = r;
		return q;
	}

	@Test
	public void requestQueuedWhileLoggedOutGoesOutAfterLogin() throws Exception {
		handler = null;
		// alice logged in once: her account's settings are stored
		AccountMgr.setSessionKey((byte[]) null);
		Result first = new Result();
		NetSceneNewAuth auth = new NetSceneNewAuth("alice", "secret");
		auth.setCallback(first);
		auth.doScene();
		assertEquals("update", first.await());
		// logged out, as after a logout
		java.lang.reflect.Field in = AccountMgr.class.getDeclaredField("loggedIn");
		in.setAccessible(true);
		in.setBoolean(null, false);
		AccountMgr.setSessionKey((byte[]) null);
		PacketSender.updateHost("alice", Md5Util.md5("secret"), "");
		Result r = new Result();
		NetRequest q = new NetRequest();
		q.cmd = 26;
		q.body = TransferRequest.create().setVersion(7)
				.setConfig(ChatroomSyncResponse.newBuilder().setSequence(0).setItems(new LinkedList()))
				.setOptions(ByteData.create().setLength(0).setBytes(new byte[0]));
		q.callback = r;
		assertTrue(!AccountMgr.isLoggedIn() && AccountMgr.getSessionKey() == null);
		PacketSender.getInstance().send(q);
		assertEquals("update", r.await());
		assertNotNull(AccountMgr.getSessionKey());
		assertEquals(0, ResponseRecord.parseFrom(((NetRequest) r.request).payload).getCount());
	}

	@Test
	public void replyIsMatchedToItsRequestBySequence() throws Exception {
		AccountMgr.setSessionKey("12345678".getBytes());
		final int[] seqs = new int[2];
		final CountDownLatch both = new CountDownLatch(2);
		handler = (cmd, seq, body) -> {
			seqs[(int) (2 - both.getCount())] = seq;
			both.countDown();
			if (both.getCount() == 0) {
				// answered last request first: each reply carries its request's sequence
				server.StandInServer.frame(toApp, 1000000025, seqs[1], new byte[] { 0, 0, 0, 2 });
				server.StandInServer.frame(toApp, 1000000025, seqs[0], new byte[] { 0, 0, 0, 1 });
			}
		};
		Result a = new Result(), b = new Result();
		NetRequest qa = syncCheck(a), qb = syncCheck(b);
		PacketSender.getInstance().send(qa);
		PacketSender.getInstance().send(qb);
		assertEquals("update", a.await());
		assertEquals("update", b.await());
		assertEquals(qa.sequence == seqs[0] ? 1 : 2, ((NetRequest) a.request).payload[3]);
		assertEquals(qb.sequence == seqs[0] ? 1 : 2, ((NetRequest) b.request).payload[3]);
	}

	@Test
	public void timedOutRequestFailsIntoOnClose() throws Exception {
		AccountMgr.setSessionKey("12345678".getBytes());
		handler = (cmd, seq, body) -> {
		};
		Result r = new Result();
		NetRequest q = syncCheck(r);
		PacketSender.getInstance().send(q);
		Thread.sleep(500);
		assertEquals(1, r.done.getCount());
		// 140 s since the request was made: the queue's timeout check fails it
		java.lang.reflect.Field made = NetRequest.class.getDeclaredField("createTime");
		made.setAccessible(true);
		made.setLong(q, System.currentTimeMillis() - 141000L);
		assertEquals("close", r.await());
	}

	@Test
	public void serverNotifyFramePosts305() throws Exception {
		AccountMgr.setSessionKey("12345678".getBytes());
		final CountDownLatch posted = new CountDownLatch(1);
		EventCenter.regEventHandler(305, new EventHandler() {
			public void onEvent(int id, Object result, Object extra) {
				posted.countDown();
			}
		});
		Result r = new Result();
		handler = (cmd, seq, body) -> {
			server.StandInServer.frame(toApp, 24, 0, new byte[0]);
			server.StandInServer.frame(toApp, 1000000025, seq, new byte[] { 0, 0, 0, 0 });
		};
		PacketSender.getInstance().send(syncCheck(r));
		assertTrue(posted.await(20, TimeUnit.SECONDS));
	}
}
