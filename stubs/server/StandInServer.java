/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers, which cannot be reached from here. Listens on 127.0.0.1 only: the TCP long link and the
 * HTTP short link. Keeps accounts, sessions and sync queues in memory; its RSA key pair in a file.
 * Start: java -cp target/classes server.StandInServer [--long-port N] [--short-port N] [--dir D]
 *        [--account user:password[:phone[:trusted]]]... [--qq qqnumber:password]... [--update hexversion,url,size,notes]
 *        [--min-version hexversion]
 */
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import unnamed.Md5Util;

public final class StandInServer {
	final Commands commands = new Commands(this);
	private final PrivateKey rsa;
	final String modulus, exponent;
	/** Open TCP links (their output streams) and the account each is logged in as. */
	private final Map<DataOutputStream, Account> links = new HashMap<>();
	/** Push notices queued by nid until the phone's push service fetches them (GET /push/nid). */
	private final Map<String, StringBuilder> pushes = new HashMap<>();
	/** The HTTP port (head image urls); seconds between kv reports; the update offered: {hex version, url, size, notes}. */
	int shortPort;
	int reportInterval = 3600;
	String[] update;
	/** Logins from a client version below this get -16, a critical update (0: none). */
	long minVersion;

	StandInServer(File dir) throws Exception {
		File f = new File(dir, "rsa-key.properties");
		Properties p = new Properties();
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		} else {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			RSAPrivateKey k = (RSAPrivateKey) g.generateKeyPair().getPrivate();
			p.setProperty("modulus", hex(k.getModulus()));
			p.setProperty("exponent", "010001");
			p.setProperty("private", hex(k.getPrivateExponent()));
			dir.mkdirs();
			try (OutputStream out = new FileOutputStream(f)) {
				p.store(out, "stand-in server RSA key pair (hex)");
			}
		}
		modulus = p.getProperty("modulus");
		exponent = p.getProperty("exponent");
		rsa = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
				new BigInteger(modulus, 16), new BigInteger(p.getProperty("private"), 16)));
	}

	private static String hex(BigInteger v) {
		String s = v.toString(16).toUpperCase();
		return s.length() % 2 == 0 ? s : "0" + s;
	}

	public static void main(String[] args) throws Exception {
		int longPort = 18080, shortPort = 18081;
		File dir = new File("target/standin");
		String[] update = null;
		long minVersion = 0;
		List<String> accounts = new ArrayList<>();
		List<String[]> qqs = new ArrayList<>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--long-port"))
				longPort = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--short-port"))
				shortPort = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--dir"))
				dir = new File(args[i + 1]);
			else if (args[i].equals("--account"))
				accounts.add(args[i + 1]);
			else if (args[i].equals("--qq"))
				qqs.add(args[i + 1].split(":"));
			else if (args[i].equals("--update"))
				update = args[i + 1].split(",", 4);
			else if (args[i].equals("--min-version"))
				minVersion = Long.parseLong(args[i + 1], 16);
		}
		StandInServer s = new StandInServer(dir);
		s.update = update;
		s.minVersion = minVersion;
		for (String a : accounts) {
			String[] u = a.split(":");
			Account c = s.commands.create(u[0], u[1]);
			c.phone = u.length > 2 ? u[2] : "";
			// "trusted": its trusted-device check is on (function switch 28), no device trusted yet
			if (u.length > 3 && u[3].equals("trusted"))
				c.switches.put(28, 1);
		}
		for (String[] q : qqs)
			s.commands.qq.put(q[0], q[1]);
		s.start(longPort, shortPort);
		// The app's settings as JVM options (a java @file): mvn exec:exec -Demulator.jvmargs=@<file>
		File opts = new File(dir, "app.args");
		try (PrintWriter w = new PrintWriter(opts, "UTF-8")) {
			w.println("-Dnet.long.host=127.0.0.1:" + longPort);
			w.println("-Dnet.short.host=127.0.0.1:" + shortPort);
			w.println("-Dnet.rsa.modulus=" + s.modulus);
			w.println("-Dnet.rsa.exponent=" + s.exponent);
		}
		s.log("listening on 127.0.0.1: TCP " + longPort + ", HTTP " + shortPort + "; app settings in " + opts);
	}

	void start(int longPort, int shortPort) throws IOException {
		this.shortPort = shortPort;
		InetAddress local = InetAddress.getByName("127.0.0.1");
		ServerSocket tcp = new ServerSocket(longPort, 50, local);
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket c = tcp.accept();
					new Thread(() -> serve(c)).start();
				} catch (IOException e) {
					log("TCP accept: " + e);
					return;
				}
			}
		});
		t.setDaemon(false);
		t.start();
		HttpServer http = HttpServer.create(new InetSocketAddress(local, shortPort), 0);
		http.createContext("/", ex -> {
			byte[] reply;
			if (ex.getRequestMethod().equals("GET")) {
				// Head image urls handed out in contact data
				String path = ex.getRequestURI().getPath();
				reply = path.startsWith("/headimg/") ? commands.social.headImage(path.substring(9)) : null;
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
				if (reply != null)
					ex.getResponseBody().write(reply);
				ex.close();
				return;
			}
			try (InputStream in = ex.getRequestBody()) {
				byte[] body = readAll(in);
				// A crash report is a raw upload, not a pack: taken and answered with an empty 200
				boolean crash = ex.getRequestURI().getPath().endsWith("/stackreport");
				if (crash)
					log("crash report " + ex.getRequestURI().getQuery() + ", " + body.length + " bytes");
				reply = crash ? new byte[0] : handle(body, ex.getRequestURI().getPath(), null);
			} catch (Exception e) {
				log("HTTP " + ex.getRequestURI() + ": " + e);
				reply = null;
			}
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(reply == null ? 400 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
			if (reply != null)
				ex.getResponseBody().write(reply);
			ex.close();
		});
		http.createContext("/push/", ex -> {
			StringBuilder queued;
			synchronized (pushes) {
				queued = pushes.remove(ex.getRequestURI().getPath().substring(6));
			}
			byte[] notices = (queued == null ? "" : queued.toString()).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			ex.sendResponseHeaders(200, notices.length == 0 ? -1 : notices.length);
			if (notices.length > 0)
				ex.getResponseBody().write(notices);
			ex.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** One TCP link: frames of int length, short 16, short 1, int cmd, int seq, body. */
	private void serve(Socket c) {
		DataOutputStream out = null;
		try (Socket s = c) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			out = new DataOutputStream(s.getOutputStream());
			synchronized (links) {
				links.put(out, null);
			}
			while (true) {
				int len = in.readInt();
				in.readInt();
				int cmd = in.readInt(), seq = in.readInt();
				byte[] body = new byte[len - 16];
				in.readFully(body);
				byte[] reply;
				try {
					reply = cmd == 25 ? commands.syncCheck(body) : handle(body, null, out);
				} catch (Exception e) {
					log("TCP cmd " + cmd + ": " + e);
					reply = new byte[0];
				}
				frame(out, 1000000000 + cmd, seq, reply);
			}
		} catch (IOException e) {
			// link closed
		} finally {
			synchronized (links) {
				links.remove(out);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Writes one long-link frame: total length, header length 16, version 1, cmd, seq, body. */
	public static void frame(DataOutputStream out, int cmd, int seq, byte[] body) throws IOException {
		synchronized (out) {
			out.writeInt(16 + body.length);
			out.writeShort(16);
			out.writeShort(1);
			out.writeInt(cmd);
			out.writeInt(seq);
			out.write(body);
			out.flush();
		}
	}

	/** One packed request: returns the packed reply. */
	byte[] handle(byte[] raw, String uri, DataOutputStream link) throws Exception {
		Pack p = Pack.parse(raw);
		String name = name(p.pcr(), uri);
		Account a;
		synchronized (commands) {
			a = p.crypt() == 1 ? null : commands.byUin.get(p.uin());
		}
		byte[] body;
		try {
			body = p.body(rsa, a == null ? null : a.sessionKey.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log(name + " from uin " + p.uin() + ": cannot open (" + e + "), session expired");
			return Pack.build(p.uin(), p.pcr(), new byte[0], null, -13);
		}
		if (a != null && a.device != null && !a.device.equals(p.device())) {
			// The account logged in on another device since: this one's session is over
			log(name + " from " + a.user + " on a signed-out device: session expired");
			return Pack.build(p.uin(), p.pcr(), new byte[0], null, -13);
		}
		if (a != null)
			bind(link, a);
		byte[][] key = new byte[1][];
		byte[] reply = commands.run(name, body, a, key, link);
		if (reply == null) {
			log(name + " from uin " + p.uin() + " without a session");
			return Pack.build(p.uin(), p.pcr(), new byte[0], null, -13);
		}
		return Pack.build(a == null ? p.uin() : a.uin, p.pcr(), reply, key[0], 0);
	}

	private static final int[] PCR = { 380, 104, 138, 139, 126, 125, 110, 109, 127, 128, 145, 132, 106, 137, 182,
			302, 70, 157, 123, 119, 120, 143, 116, 107, 113, 390, 391, 308, 310 };
	private static final String[] NAMES = { "auth", "sendmsg", "newsync", "newinit", "newreg", "getusername",
			"uploadmsgimg", "getmsgimg", "uploadvoice", "downloadvoice", "bindopmobileforreg", "bindopmobile",
			"searchcontact", "verifyuser", "batchgetcontact", "getprofile", "generalset", "uploadhdheadimg",
			"batchgetheadimg", "createchatroom", "addchatroommember", "getqqgroup", "sendinvitemail", "getverifyimg",
			"getupdateinfo", "ashareg", "ashaunreg", "reportstrategy", "kvreport" };

	/** The command: by the pack's request type, else by the last part of the uri. */
	static String name(int pcr, String uri) {
		for (int i = 0; i < PCR.length; i++)
			if (PCR[i] == pcr)
				return NAMES[i];
		return uri == null ? "type " + pcr : uri.substring(uri.lastIndexOf('/') + 1);
	}

	void bind(Object link, Account a) {
		synchronized (links) {
			if (links.containsKey(link))
				links.put((DataOutputStream) link, a);
		}
	}

	/** Tells every TCP link logged in as this account that it has new data (frame cmd 24, seq 0). */
	void notify(Account a) {
		List<DataOutputStream> to = new ArrayList<>();
		synchronized (links) {
			for (Map.Entry<DataOutputStream, Account> e : links.entrySet())
				if (e.getValue() == a)
					to.add(e.getKey());
		}
		for (DataOutputStream out : to) {
			try {
				frame(out, 24, 0, new byte[0]);
			} catch (IOException e) {
				log("notify " + a.user + ": " + e);
			}
		}
	}

	/** A message for a: with no long link logged in as a, a push notice to the nid it registered (ashareg). */
	void push(Account a, Account from, String text) {
		synchronized (links) {
			if (a.pushToken == null || links.containsValue(a))
				return;
		}
		String notice = (from.nick.isEmpty() ? from.user : from.nick) + ": " + text.replace('\n', ' ');
		synchronized (pushes) {
			pushes.computeIfAbsent(a.pushToken, k -> new StringBuilder()).append(from.user).append('\t')
					.append(System.currentTimeMillis() / 1000).append('\t').append(notice).append('\n');
		}
		log("push to " + a.user + " (nid " + a.pushToken + "): " + notice);
	}

	/** The two forms of a password the app sends at login: the MD5 hex of it, with the app's Md5Util. */
	String[] passwordDigests(String password) {
		return new String[] { Md5Util.md5(password), Md5Util.md5(password) };
	}

	void log(String s) {
		System.out.println("[stand-in] " + s);
	}
}
