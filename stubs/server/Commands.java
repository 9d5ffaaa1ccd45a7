/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: the commands, at the field numbers of the app's message classes.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class Commands {
	private final StandInServer server;
	private final SecureRandom random = new SecureRandom();
	final Map<Integer, Account> byUin = new HashMap<>();
	/** Pending SMS codes by phone number. */
	final Map<String, String> codes = new HashMap<>();
	/** QQ numbers that have no account yet, and their passwords (their login gets -30). */
	final Map<String, String> qq = new HashMap<>();
	/** Registration tickets: ticket -> {phone, user name[, password]}. */
	private final Map<String, String[]> regTickets = new HashMap<>();
	/** Uploads in progress by uin/client id, and finished images and voices: {from, receivers, bytes}. */
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<Integer, Object[]> media = new HashMap<>();
	private int nextUin = 10001;
	private int nextMsgId = 1;
	final Social social;

	Commands(StandInServer server) {
		this.server = server;
		social = new Social(server, this);
	}

	int nextMsgId() {
		return nextMsgId++;
	}

	/** One decrypted request: returns the reply body, and in key[0] the key to encrypt it with. */
	synchronized byte[] run(String name, byte[] body, Account a, byte[][] key, Object link) throws Exception {
		switch (name) {
		case "auth": {
			// NewAuthRequest: 1 header, 2 user, 3 password, 4 hex password, 5 uuid, 6 device, 7 seed, 9 ticket
			Proto q = Proto.parse(body, 1, 2, 3, 4, 5, 6, 7, 9, 10);
			key[0] = q.data(7);
			return auth(q, link).toBytes();
		}
		case "getusername": {
			// LabeledMessage: 1 header, 2 kind, 3 wanted name (also the reply key), 4 region, 5 phone
			Proto q = Proto.parse(body, 1, 3, 4, 5);
			String wanted = q.s(3) == null ? "" : q.s(3);
			key[0] = wanted.getBytes(StandardCharsets.UTF_8);
			String user = free(wanted);
			String ticket = token();
			// For a QQ login (after -30) field 5 holds the login's password digest, not a phone:
			// the account made keeps the QQ password.
			String qqPwd = qq.remove(wanted);
			regTickets.put(ticket, qqPwd != null ? new String[] { "", user, qqPwd } : new String[] { q.s(5), user });
			return new Proto().ret(1, 0).add(2, user).add(3, ticket).toBytes();
		}
		case "newreg": {
			// ContactInfo: 2 key, 3 user, 4 nick name, 5 sex, 8 ticket, 19 seed
			Proto q = Proto.parse(body, 1, 2, 3, 4, 6, 7, 8, 16, 19);
			key[0] = q.data(19);
			return register(q).toBytes();
		}
		case "bindopmobileforreg": {
			// SessionInfo: 2 device name, 3 phone, 4 op, 5 code, 12 seed
			Proto q = Proto.parse(body, 1, 2, 3, 5, 7, 8, 10, 11, 12);
			key[0] = q.data(12);
			return mobileOp(q, null).toBytes();
		}
		case "getverifyimg": {
			// SessionEnvelope: 2 {user}, 4 {image id}, 5 seed; ProfileBundle: 2 {image id}, 3 {1 len, 2 PNG}
			Proto q = Proto.parse(body, 1, 2, 3, 4, 5);
			key[0] = q.data(5);
			Account c = find(q.str(2));
			if (c == null || c.captcha == null || !c.captcha[0].equals(q.str(4)))
				return new Proto().ret(1, -1).toBytes();
			c.captcha = social.captcha();
			server.log("verify image for " + c.user + ": " + c.captcha[1]);
			return new Proto().ret(1, 0).str(2, c.captcha[0]).data(3, Social.image(c.captcha[1])).toBytes();
		}
		}
		if (a == null)
			return null;
		key[0] = a.sessionKey.getBytes(StandardCharsets.UTF_8);
		switch (name) {
		case "bindopmobile":
			return mobileOp(Proto.parse(body, 1, 2, 3, 5, 7, 8, 10, 11, 12), a).toBytes();
		case "newinit": {
			// NewInitRequest: 1 header, 2 user, 3 current key, 4 max key
			Proto q = Proto.parse(body, 1, 2, 3, 4);
			Proto r = new Proto().ret(1, 0);
			int last = items(a, delivered(a, synced(q.data(3))), r, 7);
			return r.data(2, syncKey(last)).data(3, syncKey(a.seq)).add(4, last < a.seq ? 1 : 0).add(5, 7)
					.add(6, r.all(7).size()).add(8, 0).toBytes();
		}
		case "newsync": {
			// TransferRequest: 1 {1 count, 2 op-log items {1 cmd id, 2 {1 len, 2 bytes}}}, 2 selector, 3 key
			Proto q = Proto.parse(body, 1, 3);
			for (byte[] op : q.m(1, 2).all(2)) {
				Proto item = Proto.parse(op, 2);
				applyOp(a, item.i(1), new DataInputStream(new ByteArrayInputStream(item.data(2))));
			}
			Proto list = new Proto();
			int last = items(a, delivered(a, synced(q.data(3))), list, 2);
			return new Proto().add(1, 0).add(2, list.add(1, list.all(2).size())).add(3, last < a.seq ? 1 : 0)
					.data(4, syncKey(last)).toBytes();
		}
		case "sendmsg":
			return sendMsg(a, Proto.parse(body, 1, 3));
		case "uploadmsgimg": {
			// SettingsMessage: 2 client image id, 3 from, 4 to, 5 total length, 6 offset, 7 chunk length, 8 chunk
			Proto q = Proto.parse(body, 1, 2, 3, 4, 8);
			int[] id = upload(a, q.str(4), q.str(2), q.i(6), q.data(8), q.i(6) + q.i(7) >= q.i(5), 3, 0);
			// SendImageResponse: 2 server id, 3 from, 4 to, 5 client id, 6 total, 7 offset, 8 length
			return new Proto().ret(1, id[0]).add(2, id[1]).str(3, a.user).str(4, q.str(4)).str(5, q.str(2))
					.add(6, q.i(5)).add(7, q.i(6)).add(8, q.i(7)).toBytes();
		}
		case "getmsgimg": {
			// Routing: 2 server id, 3 talker, 4 own name, 5 total length, 6 offset, 7 length
			Proto q = Proto.parse(body, 1, 3, 4);
			byte[] chunk = chunk(a, q.i(2), q.i(6), q.i(7));
			// Session: 2 server id, 3/4 names, 5 total, 6 offset, 7 length, 8 data
			return new Proto().ret(1, chunk == null ? -1 : 0).add(2, q.i(2)).str(3, q.str(3)).str(4, q.str(4))
					.add(5, size(q.i(2))).add(6, q.i(6)).add(7, chunk == null ? 0 : chunk.length)
					.data(8, chunk == null ? new byte[0] : chunk).toBytes();
		}
		case "uploadvoice": {
			// ConfigMessage: 1 from, 2 to, 3 offset, 4 length, 5 client id, 6 server id, 7 voice length, 8 data, 9 end
			Proto q = Proto.parse(body, 1, 2, 5, 8, 10);
			int[] id = upload(a, q.s(2), q.s(5), q.i(3), q.data(8), q.i(9) != 0, 34, q.i(7));
			// RecordMessage: 1 from, 2 to, 3 offset, 4 length, 6 client id, 7 server id, 8 voice length, 10 status
			return new Proto().add(1, a.user).add(2, q.s(2)).add(3, q.i(3)).add(4, q.i(4)).add(6, q.s(5))
					.add(7, id[1]).add(8, q.i(7)).ret(10, id[0]).toBytes();
		}
		case "downloadvoice": {
			// ContentInfo: 1 server id, 2 offset, 3 length, 4 client id
			Proto q = Proto.parse(body, 4, 5);
			byte[] chunk = chunk(a, q.i(1), q.i(2), q.i(3));
			int n = chunk == null ? 0 : chunk.length;
			// DocumentMeta: 1 server id, 2 offset, 3 length, 6 client id, 7 data, 8 end flag, 9 status
			return new Proto().add(1, q.i(1)).add(2, q.i(2)).add(3, n).add(6, q.s(4))
					.data(7, chunk == null ? new byte[0] : chunk).add(8, q.i(2) + n >= size(q.i(1)) ? 1 : 0)
					.ret(9, chunk == null ? -1 : 0).toBytes();
		}
		default:
			byte[] r = social.run(name, body, a);
			if (r != null)
				return r;
			server.log(name + " is not handled here: status -1");
			return new Proto().ret(1, -1).toBytes();
		}
	}

	/** One op-log record: ints as 4 bytes, strings as writeUTF, in the order of the app's Payload kinds. */
	private void applyOp(Account a, int cmd, DataInputStream in) throws IOException {
		if (cmd == 1) { // own profile: flags, user, nick name, ...
			int flags = in.readInt();
			in.readUTF();
			String nick = in.readUTF();
			if ((flags & 2) != 0) {
				a.nick = nick;
				for (Account to : a.knownBy) {
					to.queue(15, null, contact(a, to));
					server.notify(to);
				}
			}
		} else if (cmd == 2) { // contact: user, nick, 2 spellings, sex, mask, type, image flag, remark, ...
			String user = in.readUTF();
			for (int i = 0; i < 3; i++)
				in.readUTF();
			in.skipBytes(8);
			int type = in.readInt();
			in.skipBytes(4);
			String remark = in.readUTF(), had = a.remarks.put(user, remark);
			Account c = find(user);
			// a changed remark goes out as the contact's newest item: a phone that syncs from the
			// start ends with it, not with the older copies taken before it
			if (c != null && !remark.equals(had == null ? "" : had))
				a.queue(15, null, contact(c, a));
			if (c != null) {
				// type bit 1: friend (cleared = deleted), bit 8: blacklisted
				if ((type & 1) == 0)
					a.friends.remove(c);
				a.blacklist.remove(c);
				if ((type & 8) != 0)
					a.blacklist.add(c);
			}
		} else if (cmd == 8) { // revoke: receiver, server message id; drops it if not yet synced
			Account to = find(in.readUTF());
			int id = in.readInt();
			if (to != null)
				to.items.removeIf(it -> (Integer) it[1] == 5 && Proto.parse((byte[]) it[2], 2, 3, 5, 8).i(1) == id
						&& Proto.parse((byte[]) it[2], 2, 3, 5, 8).str(2).equals(a.user));
		} else if (cmd == 23) { // function switch: id, value
			a.switches.put(in.readInt(), in.readInt());
		}
		server.log("op-log of " + a.user + ": cmd " + cmd);
	}

	private Proto auth(Proto q, Object link) {
		String user = q.str(2), pwd = q.str(3), hex = q.s(4), ticket = q.s(9);
		// Header: 3 device id, 4 client version, 6 scene (2: the app's automatic login)
		Proto h = q.m(1, 1, 3, 5);
		String device = h.s(3) == null ? "" : h.s(3);
		boolean auto = h.i(6) == 2;
		Account a = find(user);
		// After three wrong passwords in a row a login must carry the code of a verify image
		// (5 {image id}, 6 {code}); else it gets a new image (-6: 11 {1 len, 2 PNG}, 12 {image id}).
		if (a != null && a.captcha != null && !(a.captcha[0].equals(q.str(5)) && a.captcha[1].equalsIgnoreCase(q.str(6)))) {
			a.captcha = social.captcha();
			server.log("login " + user + ": verify image " + a.captcha[1]);
			try {
				return new Proto().ret(1, -6).data(11, Social.image(a.captcha[1])).str(12, a.captcha[0]);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// A QQ number with no account yet: -30 asks the app for a nick name to register with (the
		// app reads the login as a number there, so only digits that fit a long are taken).
		String qqPwd = user.matches("[0-9]{1,18}") ? qq.get(user) : null;
		int ret = a == null ? qqPwd != null && server.passwordDigests(qqPwd)[0].equals(pwd) ? -30 : -4 : a.pwdEncoded != null && (pwd.equals(a.pwdEncoded) || a.pwdHex.equals(hex))
				|| a.loginTicket != null && (pwd.equals(a.loginTicket) || a.loginTicket.equals(hex))
				|| a.autoTicket != null && a.autoTicket.equals(ticket) ? 0 : -3;
		// An automatic login from a device the account has left is signed out (-100); a login by hand
		// on a device it does not trust, while its trusted-device check (switch 28) is on and it has a
		// phone to send the code to, needs an SMS verification (-205); an older client than
		// --min-version must update (-16).
		if (ret == 0 && auto && a.device != null && !a.device.equals(device))
			ret = -100;
		else if (ret == 0 && !auto && Integer.valueOf(1).equals(a.switches.get(28)) && !a.phone.isEmpty() && !trusted(a, device))
			ret = -205;
		else if (ret == 0 && (h.i(4) & 0xFFFFFFFFL) < server.minVersion)
			ret = -16;
		server.log("login " + user + ": " + (ret == 0 ? "ok" : ret == -30 ? "QQ login without account" : ret == -4 ? "unknown account"
				: ret == -100 ? "signed out, logged in on another device" : ret == -205 ? "device not trusted, SMS verification"
				: ret == -16 ? "client too old, critical update" : "wrong password"));
		Proto r = new Proto().ret(1, ret);
		if (a != null) {
			a.wrongLogins = ret == -3 ? a.wrongLogins + 1 : 0;
			a.captcha = a.wrongLogins >= 3 ? social.captcha() : null;
		}
		if (ret == -205)
			return r.str(10, a.phone);
		if (ret == -100)
			return r.add(37, "Your account has logged in on another phone.");
		if (ret != 0 && ret != -16)
			return r;
		if (a.device != null && !a.device.equals(device))
			server.notify(a); // the device it leaves syncs and finds its session over
		a.device = device;
		server.bind(link, a);
		// ClassProto: 2 uin, 3 user, 4 nick name, 5 QQ number, 7 phone, 8 user flags (user settings key 5),
		// 9 session key, 21 host list, 47 auto-login ticket
		return r.add(2, a.uin).str(3, a.user).str(4, a.nick).add(5, (int) a.qq).str(6, "").str(7, a.phone).add(8, flags(a))
				.add(9, a.sessionKey.getBytes(StandardCharsets.UTF_8)).str(10, "").data(11, new byte[0]).str(12, "")
				.str(13, "").str(14, "").add(15, 0).add(18, 0).add(21, new Proto()).add(25, "").add(43, 0)
				.add(47, a.autoTicket);
	}

	/** User settings key 5 as the app keeps it: bit 4 a bound phone, and the switches the op-log turned on. */
	private static int flags(Account a) {
		int f = a.phone.isEmpty() ? 0 : 4;
		// function switch id -> bit (the app's UserSettings)
		int[][] bits = { { 2, 8 }, { 4, 32 }, { 6, 128 }, { 7, 256 }, { 8, 512 }, { 9, 1024 }, { 10, 2048 } };
		for (int[] b : bits)
			if (Integer.valueOf(1).equals(a.switches.get(b[0])))
				f |= b[1];
		return f;
	}

	private static boolean trusted(Account a, String device) {
		for (String[] d : a.devices)
			if (d[0].equals(device))
				return true;
		return false;
	}

	private Proto register(Proto q) {
		String[] t = regTickets.remove(q.s(8));
		Proto r = new Proto();
		if (t == null || !t[0].isEmpty() && find(t[0]) != null) {
			server.log("registration refused: " + (t == null ? "unknown ticket" : "phone " + t[0] + " taken"));
			return r.ret(1, -1);
		}
		Account a = create(t[1] != null ? t[1] : free(q.s(3)), t.length > 2 ? t[2] : null);
		a.phone = t[0];
		a.nick = q.s(4) == null ? a.user : q.s(4);
		server.log("registered " + a.user + " (uin " + a.uin + ", phone " + a.phone + ")");
		// ChannelInfo: 2 uin, 3 session key, 14 host list, 16 user, 26 auto-login ticket
		return r.ret(1, 0).add(2, a.uin).add(3, a.sessionKey).add(4, "").add(5, "").add(8, 0).add(14, new Proto())
				.add(16, a.user).add(17, 0).add(26, a.autoTicket);
	}

	/** bindopmobileforreg (a == null) and bindopmobile: the SMS-code operations. */
	private Proto mobileOp(Proto q, Account a) {
		int op = q.i(4);
		String phone = q.s(3) == null ? "" : q.s(3), code = q.s(5), device = q.s(2);
		Account owner = a != null ? a : find(phone);
		Proto r = new Proto();
		int ret = 0;
		switch (op) {
		case 1: case 5: case 8: case 10:
			if ((op == 8 || op == 10) && owner == null || (op == 1 || op == 5) && find(phone) != null) {
				ret = op == 8 || op == 10 ? -4 : -35;
				break;
			}
			String sms = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, sms);
			server.log("SMS to " + phone + ": verification code " + sms);
			break;
		case 2: case 6: case 9: case 11:
			if (code == null || !code.equals(codes.get(phone)) || op != 6 && owner == null) {
				ret = -32;
				break;
			}
			codes.remove(phone);
			if (op == 2) {
				owner.phone = phone;
			} else if (op == 6) {
				String ticket = token();
				regTickets.put(ticket, new String[] { phone, null });
				r.add(2, ticket);
			} else if (op == 9) {
				if (owner.loginTicket == null)
					owner.loginTicket = token();
				r.add(3, owner.loginTicket).add(4, 0).add(6, owner.user).add(10, "");
			} else {
				// the device that sent the code (its id: header 3) is trusted
				String id = q.m(1, 1, 3, 5).s(3);
				if (id == null)
					id = token();
				if (!trusted(owner, id))
					owner.devices.add(new String[] { id, device == null ? "" : device, "" });
			}
			break;
		case 3:
			owner.phone = "";
			break;
		default:
			ret = -1;
		}
		server.log("mobile op " + op + " for " + phone + ": " + ret);
		if ((op == 10 || op == 11) && owner != null && ret == 0) {
			// Descriptor: 1 count, 2 devices {1 id, 2 name, 3 description}
			Proto list = new Proto().add(1, owner.devices.size());
			for (String[] d : owner.devices)
				list.add(2, new Proto().add(1, d[0]).add(2, d[1]).add(3, d[2]));
			r.add(10, device).add(11, 1).add(14, list);
		}
		return r.ret(1, ret);
	}

	private byte[] sendMsg(Account a, Proto q) {
		// SendMsgRequest: 3 messages {1 from, 2 to, 3 type, 4 content, 5 time, 6 client id}
		Proto r = new Proto().ret(1, 0).add(2, q.all(3).size());
		for (byte[] m : q.all(3)) {
			Proto e = Proto.parse(m, 1, 2, 4, 6);
			// To a group: every other member gets it from the group, the text led by "sender:\n"
			Social.Room room = social.rooms.get(e.str(2));
			Account one = find(e.str(2));
			java.util.List<Account> tos = new java.util.ArrayList<>();
			if (room != null && room.members.contains(a))
				tos.addAll(room.members);
			else if (one != null && !one.blacklist.contains(a))
				tos.add(one);
			tos.remove(a);
			boolean ok = room != null ? room.members.contains(a) : !tos.isEmpty();
			int id = ok ? nextMsgId++ : 0;
			int now = (int) (System.currentTimeMillis() / 1000);
			for (Account t : tos) {
				if (room == null)
					introduce(a, t);
				// MediaRecord: 1 server id, 2 from, 3 to, 4 type, 5 content, 6 status, 8 data, 9 time
				t.queue(5, a, new Proto().add(1, id).str(2, room == null ? a.user : room.name).str(3, t.user)
						.add(4, e.i(3)).str(5, room == null ? e.s(4) : a.user + ":\n" + e.s(4)).add(6, 3).add(7, 0)
						.data(8, new byte[0]).add(9, now).toBytes());
				server.notify(t);
				server.push(t, a, e.s(4));
			}
			server.log("message " + id + " from " + a.user + " to " + e.str(2) + (ok ? "" : ": not delivered"));
			// SyncRecord: 1 ret, 2 from, 3 to, 4 server id, 5 client id, 6 time
			r.add(3, new Proto().add(1, ok ? 0 : -1).str(2, a.user).str(3, e.str(2)).add(4, id)
					.add(5, e.s(6)).add(6, now));
		}
		return r.toBytes();
	}

	/**
	 * Appends one chunk of an image (type 3) or voice (type 34) upload; the last chunk makes it a
	 * message for the receiver, or for a group the sender is in: for every other member, from the
	 * group, the content led by "sender:\n". Returns {ret, server id (0 until the last chunk)}.
	 */
	private int[] upload(Account a, String toUser, String clientId, int offset, byte[] data, boolean last, int type,
			int voiceMs) {
		Social.Room room = social.rooms.get(toUser);
		boolean member = room != null && room.members.contains(a);
		Account one = room == null ? find(toUser) : null;
		java.util.List<Account> tos = new java.util.ArrayList<>();
		if (member) {
			tos.addAll(room.members);
			tos.remove(a);
		} else if (one != null)
			tos.add(one);
		String k = a.uin + "/" + clientId;
		byte[] had = offset == 0 ? new byte[0] : uploads.get(k);
		if (!member && one == null || had == null || had.length != offset)
			return new int[] { -1, 0 };
		byte[] all = java.util.Arrays.copyOf(had, offset + data.length);
		System.arraycopy(data, 0, all, offset, data.length);
		uploads.put(k, all);
		if (!last)
			return new int[] { 0, 0 };
		uploads.remove(k);
		int id = nextMsgId++;
		media.put(id, new Object[] { a, tos, all });
		// MediaRecord: images carry their bytes (8); voice only its size (7, and in the content the
		// app reads: length in ms, voicelength in bytes), fetched by downloadvoice
		String content = (room == null ? "" : a.user + ":\n") + (type == 3 ? "" : "<msg><voicemsg endflag=\"1\" length=\""
				+ voiceMs + "\" voicelength=\"" + all.length + "\" clientmsgid=\"" + clientId + "\" fromusername=\""
				+ a.user + "\" /></msg>");
		int now = (int) (System.currentTimeMillis() / 1000);
		for (Account to : tos) {
			if (room == null)
				introduce(a, to);
			to.queue(5, a, new Proto().add(1, id).str(2, room == null ? a.user : room.name).str(3, to.user).add(4, type)
					.str(5, content).add(6, 3).add(7, all.length).data(8, type == 3 ? all : new byte[0]).add(9, now)
					.toBytes());
			server.notify(to);
			server.push(to, a, type == 3 ? "[image]" : "[voice]");
		}
		server.log((type == 3 ? "image " : "voice ") + id + " from " + a.user + " to " + toUser + ", " + all.length + " bytes");
		return new int[] { 0, id };
	}

	/** Bytes off..off+len of a stored image or voice, for its sender or receivers only. */
	private byte[] chunk(Account a, int id, int off, int len) {
		Object[] m = media.get(id);
		if (m == null || m[0] != a && !((java.util.List<?>) m[1]).contains(a))
			return null;
		byte[] b = (byte[]) m[2];
		off = Math.max(0, Math.min(off, b.length));
		return java.util.Arrays.copyOfRange(b, off, Math.min(b.length, off + Math.max(0, len)));
	}

	private int size(int id) {
		Object[] m = media.get(id);
		return m == null ? 0 : ((byte[]) m[2]).length;
	}

	/**
	 * A contact item (15) of account c as v sees it: 1 user, 2 nick name, 3/4 spellings, 5 sex, 6 {}, 7 type,
	 * 8-10 v's remark, 11 image flag (4: no head image, 3: one to fetch).
	 */
	private static byte[] contact(Account c, Account v) {
		return new Proto().str(1, c.user).str(2, c.nick).str(3, "").str(4, "").add(5, 0).data(6, new byte[0]).add(7, 0)
				.str(8, v.remarks.get(c.user)).str(9, "").str(10, "").add(11, c.headImg == null ? 4 : 3).toBytes();
	}

	/** Before the first message from a to 'to', 'to' gets a's contact item. */
	private void introduce(Account a, Account to) {
		if (!a.knownBy.contains(to)) {
			a.knownBy.add(to);
			to.queue(15, null, contact(a, to));
		}
	}

	/** Items up to seq 'synced' reached the account: their senders get a status item (Route). */
	private int delivered(Account a, int synced) {
		for (Object[] it : a.items) {
			if ((Integer) it[0] <= synced && it[3] != null) {
				Account from = (Account) it[3];
				it[3] = null;
				// Route: 1 from, 2 to (the group for a group message), 3 server id, 4 status (3 = delivered)
				Proto m = Proto.parse((byte[]) it[2], 2, 3, 5, 8);
				from.queue(6, null, new Proto().str(1, from.user).str(2, m.str(2).equals(from.user) ? a.user : m.str(2))
						.add(3, m.i(1)).add(4, 3).toBytes());
				server.notify(from);
			}
		}
		return synced;
	}

	/** Adds items after seq 'from' (at most 20) to r as field f; returns the seq the client then has. */
	private static int items(Account a, int from, Proto r, int f) {
		int n = 0;
		for (Object[] it : a.items) {
			if ((Integer) it[0] > from) {
				if (n++ == 20)
					return (Integer) it[0] - 1;
				// ChatroomItem: 1 cmd id, 2 {1 len, 2 bytes}
				r.add(f, new Proto().add(1, it[1]).data(2, (byte[]) it[2]));
			}
		}
		return a.seq;
	}

	/** A sync key: SyncKeyBuf {1 count, 2 {1 key id, 2 value}} with key id 1 = the item seq. */
	static byte[] syncKey(int seq) {
		return new Proto().add(1, 1).add(2, new Proto().add(1, 1).add(2, seq)).toBytes();
	}

	static int synced(byte[] key) {
		for (byte[] k : Proto.parse(key, 2).all(2))
			if (Proto.parse(k).i(1) == 1)
				return Proto.parse(k).i(2);
		return 0;
	}

	/** Sync check (raw): two mixed words carry the uin; bit 0-2 set = the account has new items. */
	synchronized byte[] syncCheck(byte[] body) {
		int x = readInt(body, 0) ^ 0x5601f281, y = readInt(body, 4) ^ 0x5601f281;
		Account a = byUin.get((x & 0x7ffff) << 13 | y >>> 19);
		byte[] keyBuf = Proto.parse(java.util.Arrays.copyOfRange(body, 8, body.length), 2).b(2);
		int v = a != null && a.seq > synced(keyBuf) ? 7 : 0;
		return new byte[] { 0, 0, 0, (byte) v };
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | b[off + 3] & 0xFF;
	}

	synchronized Account create(String user, String password) {
		Account a = new Account(nextUin++, user);
		a.nick = user;
		a.sessionKey = token();
		a.autoTicket = token();
		if (password != null) {
			String[] d = server.passwordDigests(password);
			a.pwdEncoded = d[0];
			a.pwdHex = d[1];
		}
		byUin.put(a.uin, a);
		return a;
	}

	/** The account with this user name or phone number. */
	synchronized Account find(String userOrPhone) {
		for (Account a : byUin.values())
			if (a.user.equalsIgnoreCase(userOrPhone) || !a.phone.isEmpty() && a.phone.equals(userOrPhone))
				return a;
		return null;
	}

	private String free(String wanted) {
		String base = wanted == null || wanted.isEmpty() ? "user" : wanted, user = base;
		for (int i = 2; find(user) != null || regTaken(user); i++)
			user = base + i;
		return user;
	}

	private boolean regTaken(String user) {
		for (String[] t : regTickets.values())
			if (user.equals(t[1]))
				return true;
		return false;
	}

	private String token() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 16; i++)
			s.append(Character.forDigit(random.nextInt(16), 16));
		return s.toString();
	}

}
