/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: contacts, groups, profile, bindings, trusted devices, verify images, reports
 * and updates, at the field numbers of the app's message classes.
 */
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;
import unnamed.Md5Util;

final class Social {
	/** A group chat: its contact name (…@chatroom), topic, creator and members. */
	static final class Room {
		String name, topic;
		Account owner;
		final List<Account> members = new ArrayList<>();
	}

	private final StandInServer server;
	private final Commands commands;
	private final Random random = new Random();
	final Map<String, Room> rooms = new HashMap<>();
	/** Head images being uploaded, QQ passwords set by the first binding, bindqq verify images. */
	private final Map<Account, byte[]> headUploads = new HashMap<>();
	private final Map<Long, String> qqPasswords = new HashMap<>();
	final Map<Account, String[]> qqCaptchas = new HashMap<>();
	private final Map<Account, Integer> qqWrong = new HashMap<>();

	Social(StandInServer server, Commands commands) {
		this.server = server;
		this.commands = commands;
	}

	/** One command of a logged-in account; null if it is not one of these. */
	byte[] run(String name, byte[] body, Account a) throws IOException {
		switch (name) {
		case "searchcontact": {
			// SearchContactRequest: 2 {1 keyword}; SearchContactResponse: 2 user, 3 {nick name}, 5 head url,
			// 8 {birthday}, 9 image flag, 12 alias, 13 {cover}, 14 meta (bytes only for a friend)
			String key = Proto.parse(body, 1, 2).str(2);
			Account c = find(key);
			if (c == null)
				return new Proto().ret(1, -4).toBytes();
			return new Proto().ret(1, 0).add(2, c.user).str(3, c.nick).add(4, 0).add(5, headUrl(c)).add(6, "").add(7, "")
					.str(8, "").add(9, c.headImg == null ? 4 : 3).add(10, "").add(11, "")
					.add(12, c.alias).str(13, "")
					.add(14, c.friends.contains(a) ? new Proto().add(1, 0).add(2, new byte[0]) : new Proto().add(1, 0)).toBytes();
		}
		case "verifyuser":
			return new Proto().ret(1, verify(a, Proto.parse(body, 1, 4, 5, 7))).toBytes();
		case "batchgetcontact": {
			// ListRequest: 3 {1 user name}...; Collection: 2 count, 3 contacts (SerializedMessage)
			List<byte[]> found = new ArrayList<>();
			for (byte[] k : Proto.parse(body, 1, 3).all(3)) {
				String user = String.valueOf(Proto.parse(k, 1).s(1));
				Room room = rooms.get(user);
				Account c = commands.find(user);
				if (room != null && room.members.contains(a))
					found.add(roomItem(room));
				else if (c != null)
					found.add(contactItem(c, a, false));
			}
			Proto r = new Proto().ret(1, found.isEmpty() ? -4 : 0).add(2, found.size());
			for (byte[] f : found)
				r.add(3, f);
			return r.toBytes();
		}
		case "getprofile": {
			// Notice: 2 user; ThreePartMessage: 2 UserInfo, 3 {13 devices: 1 count, 2 {1 id, 2 name, 3 text}}
			if (!a.user.equals(Proto.parse(body, 1, 2).s(2)))
				return new Proto().ret(1, -4).add(2, new Proto()).add(3, new Proto()).toBytes();
			Proto list = new Proto().add(1, a.devices.size());
			for (String[] d : a.devices)
				list.add(2, new Proto().add(1, d[0]).add(2, d[1]).add(3, d[2]));
			return new Proto().ret(1, 0).add(2, new Proto()).add(3, new Proto().add(13, list)).toBytes();
		}
		case "generalset": {
			// Envelope: 2 setting id (1 = alias), 3 value; Batch: 1 status
			Proto q = Proto.parse(body, 1, 3);
			String alias = q.s(3) == null ? "" : q.s(3);
			int ret = q.i(2) != 1 || !a.alias.isEmpty() ? -1
					: alias.isEmpty() || find(alias) != null || rooms.containsKey(alias) ? -7 : 0;
			if (ret == 0) {
				a.alias = alias;
				tellFriends(a, false);
			}
			server.log("alias of " + a.user + " -> " + alias + ": " + ret);
			return new Proto().ret(1, ret).toBytes();
		}
		case "uploadhdheadimg":
			return headImage(a, Proto.parse(body, 1, 5, 6, 7));
		case "batchgetheadimg": {
			// SearchRequest: 3 {1 user}...; SearchResult: 2 count, 3 {1 {1 len, 2 image}, 2 {1 user}}
			Proto r = new Proto().ret(1, 0);
			List<String> asked = new ArrayList<>();
			for (byte[] k : Proto.parse(body, 1, 3).all(3)) {
				Account c = commands.find(Proto.parse(k, 1).s(1) == null ? "" : Proto.parse(k, 1).s(1));
				asked.add(Proto.parse(k, 1).s(1));
				if (c != null && c.headImg != null)
					r.add(3, new Proto().data(1, c.headImg).str(2, c.user));
			}
			server.log("head images asked by " + a.user + ": " + asked + ", " + r.all(3).size() + " sent");
			return r.add(2, r.all(3).size()).toBytes();
		}
		case "createchatroom":
			return createRoom(a, Proto.parse(body, 1, 2, 4));
		case "addchatroommember":
			return addMembers(a, Proto.parse(body, 1, 3, 4));
		case "delchatroommember":
			return delMembers(a, Proto.parse(body, 1, 3, 4));
		case "bindqq":
			return bindQQ(a, Proto.parse(body, 1, 3, 4, 5, 6, 11, 12));
		case "getqqgroup":
			return qqGroups(a, Proto.parse(body, 1));
		case "uploadmcontact": {
			// UploadMContactRequest: 2 user, 6 {1 number or its MD5}...; BlockListMessage: 1 status
			Proto q = Proto.parse(body, 1, 2, 4, 6, 8);
			if (!a.user.equals(q.s(2)))
				return new Proto().ret(1, -1).toBytes();
			for (byte[] t : q.all(6)) {
				String n = Proto.parse(t, 1).s(1);
				if (n != null && !a.mobiles.contains(n))
					a.mobiles.add(n);
			}
			server.log(a.user + " uploaded " + q.all(6).size() + " phone numbers");
			return new Proto().ret(1, 0).toBytes();
		}
		case "getmfriend": {
			// Group: 2 count, 3 {1 user, 2 nick name, 3 the uploaded number as sent}
			Proto r = new Proto().ret(1, 0);
			for (String n : a.mobiles)
				for (Account c : commands.byUin.values())
					if (c != a && !c.phone.isEmpty() && (national(n).equals(national(c.phone)) || n.equalsIgnoreCase(Md5Util.md5(c.phone))))
						r.add(3, new Proto().add(1, c.user).add(2, c.nick).add(3, n));
			return r.add(2, r.all(3).size()).toBytes();
		}
		case "sendinvitemail": {
			// PackedBatch: 2 count, 3 packed QQ numbers; PageIndex2: 1 status
			List<Long> qqs = varints(Proto.parse(body, 1, 3).b(3));
			for (long qq : qqs)
				server.log("invitation mail from " + a.user + " to " + (qq & 0xFFFFFFFFL) + "@qq.com");
			return new Proto().ret(1, qqs.isEmpty() ? -1 : 0).toBytes();
		}
		case "updatesafedevice":
		case "delsafedevice": {
			// UpdateSafeDeviceRequest: 2 new name, 3 device id; TokenRequest: 2 device id; Tally/IndexedSection: 2 count
			boolean del = name.equals("delsafedevice");
			Proto q = Proto.parse(body, 1, 2, 3, 4);
			String id = del ? q.s(2) : q.s(3);
			String[] d = null;
			for (String[] x : a.devices)
				if (x[0].equals(id))
					d = x;
			if (d != null && del)
				a.devices.remove(d);
			else if (d != null)
				d[1] = q.s(2) == null ? "" : q.s(2);
			server.log((del ? "delete" : "rename") + " device " + id + " of " + a.user + ": " + (d == null ? -1 : 0));
			return new Proto().ret(1, d == null ? -1 : 0).add(2, a.devices.size()).toBytes();
		}
		case "sendfeedback": {
			// SendFeedbackRequest: 2 text; Batch: 1 status
			String text = Proto.parse(body, 1, 2).s(2);
			if (text != null && !text.trim().isEmpty())
				server.log("feedback from " + a.user + ": " + text);
			return new Proto().ret(1, text == null || text.trim().isEmpty() ? -1 : 0).toBytes();
		}
		case "kvreport": {
			// Article: 8 {1 id, 2 name, 3 first, 4 last, 5 times}...
			for (byte[] it : Proto.parse(body, 1, 2, 3, 4, 5, 6, 8).all(8)) {
				Proto k = Proto.parse(it, 2);
				a.kv.merge(k.i(1) + "/" + k.s(2), k.i(5), Integer::sum);
			}
			server.log("kvreport of " + a.user + ": " + a.kv);
			return strategy();
		}
		case "reportstrategy":
			return strategy();
		case "ashareg":
		case "ashaunreg": {
			// ChannelRequest / StreamRequest: 2 push token; PageList: 1 status
			String token = Proto.parse(body, 1, 2).s(2);
			boolean reg = name.equals("ashareg");
			int ret = token == null || token.isEmpty() || !reg && !token.equals(a.pushToken) ? -1 : 0;
			if (ret == 0)
				a.pushToken = reg ? token : null;
			server.log("push " + (reg ? "registration" : "unregistration") + " of " + a.user + ": nid " + token
					+ (ret == 0 ? "" : ", refused"));
			return new Proto().ret(1, ret).toBytes();
		}
		case "getupdateinfo": {
			// CountedRefMessage: 1 BaseRequest {4 client version}; ExtendedRecordMessage: 2 version,
			// 3 name, 4 size, 5 notes, 7 {1 url}
			int have = Proto.parse(body, 1).m(1, 1, 3, 5).i(4);
			String[] u = server.update;
			Proto r = new Proto().ret(1, 0);
			if (u != null && Long.parseLong(u[0], 16) > (have & 0xFFFFFFFFL))
				return r.add(2, (int) Long.parseLong(u[0], 16)).add(3, "update").add(4, Integer.parseInt(u[2]))
						.add(5, u[3]).str(7, u[1]).toBytes();
			return r.add(2, have).add(4, 0).toBytes();
		}
		}
		return null;
	}

	private static byte[] concat(Proto head, Proto tail) {
		byte[] a = head.toBytes(), b = tail.toBytes(), c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/** A phone number without China's country code (+86), as an address book may hold it. */
	private static String national(String phone) {
		return phone.startsWith("+86") ? phone.substring(3) : phone;
	}

	/** An account by user name, alias, phone number or bound QQ number. */
	private Account find(String key) {
		Account c = commands.find(key);
		for (Account x : commands.byUin.values())
			if (c == null && (key.equalsIgnoreCase(x.alias) && !x.alias.isEmpty() || x.qq != 0 && key.equals(Long.toString(x.qq))))
				c = x;
		return c;
	}

	String headUrl(Account c) {
		return c.headImg == null ? "" : "http://127.0.0.1:" + server.shortPort + "/headimg/" + c.user;
	}

	/** The head image for an HTTP GET of headUrl, or null. */
	synchronized byte[] headImage(String user) {
		synchronized (commands) {
			Account c = commands.find(user);
			return c == null ? null : c.headImg;
		}
	}

	/**
	 * A contact item (sync 2, batchgetcontact) of c as v sees it: type 1 = friend, 8 = blacklisted; image
	 * status 4 = none, 3 = one to fetch, 2 = a new one (the app drops the copy it has); 40 = head image URL.
	 */
	byte[] contactItem(Account c, Account v, boolean newImg) {
		int type = (v.friends.contains(c) ? 1 : 0) | (v.blacklist.contains(c) ? 8 : 0);
		String remark = v.remarks.get(c.user);
		Proto p = new Proto().str(1, c.user).str(2, c.nick).str(3, "").str(4, "").add(5, 0).data(6, new byte[0])
				.add(7, type).add(8, type).add(9, c.headImg == null ? 4 : newImg ? 2 : 3).str(10, remark).str(11, "").str(12, "")
				.add(13, 0).add(14, 0).str(16, "").add(17, 0);
		if (c.headImg != null)
			p.add(40, headUrl(c));
		return p.add(44, c.alias).toBytes();
	}

	/** A group's contact item: weight (14) = member count, 15 = members {1 {user}, 2 {nick name}}. */
	private static byte[] roomItem(Room r) {
		Proto p = new Proto().str(1, r.name).str(2, r.topic).str(3, "").str(4, "").add(5, 0).data(6, new byte[0])
				.add(7, 1).add(8, 1).add(9, 0).str(10, "").str(11, "").str(12, "").add(13, 0).add(14, r.members.size());
		for (Account m : r.members)
			p.add(15, new Proto().str(1, m.user).str(2, m.nick));
		return p.str(16, "").add(17, 0).toBytes();
	}

	private void tell(Account to, int cmd, byte[] item) {
		to.queue(cmd, null, item);
		server.notify(to);
	}

	private void tellFriends(Account a, boolean newImg) {
		for (Account f : a.friends)
			tell(f, 2, contactItem(a, f, newImg));
	}

	private void befriend(Account a, Account b) {
		if (!a.friends.contains(b))
			a.friends.add(b);
		if (!b.friends.contains(a))
			b.friends.add(a);
		a.askedBy.remove(b.user);
		b.askedBy.remove(a.user);
		tell(a, 2, contactItem(b, a, false));
		tell(b, 2, contactItem(a, b, false));
	}

	/**
	 * MessageRequest: 2 op (1 add, 2 ask with a message, 3 accept), 4 {1 user}, 5 message, 7 packed
	 * scenes. Adding without a message needs no verification only when the other side asked first.
	 */
	private int verify(Account a, Proto q) {
		String user = q.all(4).isEmpty() ? "" : Proto.parse(q.all(4).get(0), 1).s(1);
		Account t = user == null ? null : commands.find(user);
		int op = q.i(2), ret;
		if (t == null || t == a || t.blacklist.contains(a))
			ret = -4;
		else if (op == 1)
			ret = a.askedBy.contains(t.user) || t.friends.contains(a) ? 0 : -44;
		else if (op == 3)
			ret = a.askedBy.contains(t.user) ? 0 : -4;
		else if (op == 2)
			ret = 0;
		else
			ret = -1;
		if (ret == 0 && op == 2) {
			if (!t.askedBy.contains(a.user))
				t.askedBy.add(a.user);
			List<Long> scenes = varints(q.b(7));
			String xml = "<msg fromusername=\"" + esc(a.user) + "\" fromnickname=\"" + esc(a.nick) + "\" content=\""
					+ esc(q.s(5) == null ? "" : q.s(5)) + "\" scene=\"" + (scenes.isEmpty() ? 0 : scenes.get(0))
					+ "\" alias=\"" + esc(a.alias) + "\" sex=\"0\" sign=\"\" country=\"\" province=\"\" city=\"\"/>";
			// MediaRecord from "fmessage", type 37: a friend request
			tell(t, 5, new Proto().add(1, commands.nextMsgId()).str(2, "fmessage").str(3, t.user).add(4, 37).str(5, xml)
					.add(6, 3).add(7, 0).data(8, new byte[0]).add(9, (int) (System.currentTimeMillis() / 1000)).toBytes());
		} else if (ret == 0) {
			befriend(a, t);
		}
		server.log("verifyuser op " + op + " " + a.user + " -> " + user + ": " + ret);
		return ret;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Panel: 2 total, 3 offset, 5 {1 len, 2 chunk}, 7 user; Span: 2 total, 3 bytes received. */
	private byte[] headImage(Account a, Proto q) {
		byte[] had = q.i(3) == 0 ? new byte[0] : headUploads.get(a), chunk = q.data(5);
		if (had == null || had.length != q.i(3) || !a.user.equals(q.s(7)) || q.i(3) + chunk.length > q.i(2))
			return new Proto().ret(1, -1).add(2, 0).add(3, 0).toBytes();
		byte[] all = java.util.Arrays.copyOf(had, had.length + chunk.length);
		System.arraycopy(chunk, 0, all, had.length, chunk.length);
		if (all.length < q.i(2)) {
			headUploads.put(a, all);
		} else {
			headUploads.remove(a);
			a.headImg = all;
			tellFriends(a, true);
			server.log("head image of " + a.user + ": " + all.length + " bytes");
		}
		return new Proto().ret(1, 0).add(2, q.i(2)).add(3, all.length).toBytes();
	}

	/** Member status of a user to add: 0 added, 4 no such account. */
	private int join(Room r, String user) {
		Account m = user == null ? null : commands.find(user);
		if (m == null)
			return 4;
		if (!r.members.contains(m))
			r.members.add(m);
		return 0;
	}

	/** Every member gets the group's contact item by sync. */
	private void tellMembers(Room r) {
		for (Account m : r.members)
			tell(m, 2, roomItem(r));
	}

	/** SessionRecord: 1 {user}, 2 status, 3 {nick name}, 4/5/9/10/11 {}. */
	private Proto member(String user, int status) {
		Account m = commands.find(user == null ? "" : user);
		return new Proto().str(1, user).add(2, status).str(3, m == null ? user : m.nick).str(4, "").str(5, "")
				.add(6, 0).str(9, "").str(10, "").str(11, "").add(12, 0);
	}

	/** PairRequest: 2 {topic}, 4 {1 {user}}...; ContactBundle: 2 {topic}, 6 members, 7 {group name}. */
	private byte[] createRoom(Account a, Proto q) {
		Room r = new Room();
		r.name = (rooms.size() + 1) + "" + (1000 + random.nextInt(9000)) + "@chatroom";
		r.topic = q.str(2);
		r.owner = a;
		r.members.add(a);
		Proto reply = new Proto();
		int failed = 0;
		for (byte[] m : q.all(4)) {
			String user = Proto.parse(m, 1).str(1);
			int status = join(r, user);
			failed += status;
			reply.add(6, member(user, status));
		}
		int ret = q.all(4).size() < 2 ? -1 : 0;
		if (ret == 0 && failed == 0) {
			rooms.put(r.name, r);
			tellMembers(r);
		}
		server.log("create group " + r.name + " by " + a.user + ": " + ret + (failed > 0 ? ", unknown members" : ""));
		return concat(new Proto().ret(1, ret).str(2, r.topic).str(3, "").str(4, "").add(5, r.members.size() - 1), reply
				.str(7, failed == 0 && ret == 0 ? r.name : "").data(8, new byte[0]));
	}

	/** UploadVoiceRequest: 3 {1 {user}}..., 4 {group}; UploadVoiceResponse: 2 count, 3 members. */
	private byte[] addMembers(Account a, Proto q) {
		Room r = rooms.get(q.str(4));
		if (r == null || !r.members.contains(a))
			return new Proto().ret(1, -1).add(2, 0).toBytes();
		Proto reply = new Proto().ret(1, 0).add(2, q.all(3).size());
		for (byte[] m : q.all(3)) {
			String user = Proto.parse(m, 1).str(1);
			reply.add(3, member(user, join(r, user)));
		}
		tellMembers(r);
		return reply.toBytes();
	}

	/** SessionRequest: 3 {1 {user}}..., 4 group; PageIndex: 2 count, 3 {1 {user}} removed. Creator only. */
	private byte[] delMembers(Account a, Proto q) {
		Room r = rooms.get(q.s(4) == null ? "" : q.s(4));
		if (r == null || r.owner != a)
			return new Proto().ret(1, -1).add(2, 0).toBytes();
		Proto reply = new Proto().ret(1, 0);
		for (byte[] m : q.all(3)) {
			Account x = commands.find(Proto.parse(m, 1).str(1));
			if (x != null && x != a && r.members.remove(x)) {
				reply.add(3, new Proto().str(1, x.user));
				// PageRoot {1 {name}}: the removed member deletes the group contact
				tell(x, 4, new Proto().str(1, r.name).toBytes());
			}
		}
		tellMembers(r);
		return reply.add(2, reply.all(3).size()).toBytes();
	}

	/**
	 * SyncRequestBuilder: 2 QQ number, 3/4 password digests, 5 image id, 6 answer, 7 op (1 bind,
	 * 2 new image, 3 answer). The first account binding a number sets its password; after two wrong
	 * passwords the next try gets a verify image. ResponseEnvelope: 2 image id, 3 {1 len, 2 PNG}, 13 devices.
	 */
	private byte[] bindQQ(Account a, Proto q) throws IOException {
		long qq = q.i(2) & 0xFFFFFFFFL;
		int op = q.i(7);
		String pwd = q.s(4) == null ? "" : q.s(4);
		String[] cap = qqCaptchas.get(a);
		int ret;
		if (op == 2)
			ret = cap == null ? -1 : -6;
		else if (op == 3 && (cap == null || !cap[0].equals(q.s(5)) || !cap[1].equalsIgnoreCase(String.valueOf(q.s(6)))))
			ret = cap == null ? -1 : -6;
		else if (op == 1 && cap != null)
			ret = -6;
		else if (op != 1 && op != 3 || qq == 0)
			ret = -1;
		else if (owner(qq) != null && owner(qq) != a)
			ret = -1;
		else if (known(qq) != null && !known(qq).equals(pwd))
			ret = qqWrong.merge(a, 1, Integer::sum) > 2 ? -6 : -3;
		else
			ret = 0;
		Proto r = new Proto();
		if (ret == -6) {
			cap = captcha();
			qqCaptchas.put(a, cap);
			r.add(2, cap[0]).data(3, image(cap[1]));
		} else {
			r.data(3, new byte[0]);
		}
		if (ret == 0) {
			qqCaptchas.remove(a);
			qqWrong.remove(a);
			qqPasswords.putIfAbsent(qq, pwd);
			a.qq = qq;
		}
		server.log("bindqq op " + op + " " + qq + " for " + a.user + ": " + ret + (ret == -6 ? ", verify image " + cap[1] : ""));
		return r.ret(1, ret).add(13, a.devices.size()).toBytes();
	}

	/** A QQ account's password: given at start (--qq), else set by the number's first binding. */
	private String known(long qq) {
		String given = commands.qq.get(String.valueOf(qq));
		return given != null ? server.passwordDigests(given)[1] : qqPasswords.get(qq);
	}

	private Account owner(long qq) {
		for (Account x : commands.byUin.values())
			if (x.qq == qq)
				return x;
		return null;
	}

	/**
	 * KeyedCountMessage: 2 what (0 the list, 1 a group's members), 3 group id (1 the members, else
	 * the list). One group, id 1, of the other accounts that bound a QQ number and the QQ numbers
	 * with no account (--qq). FourPartMessage: 2 version (0 list, 1 members), 3 {1 count, 2 {1 id,
	 * 2 name, 4 size}}, 4 {1, 2, 3 {1 QQ, 2 user, 3 nick name, 5 level: 2 friend, 1 not yet, 0 no
	 * account}}.
	 */
	private byte[] qqGroups(Account a, Proto q) {
		List<Account> bound = new ArrayList<>();
		for (Account x : commands.byUin.values())
			if (x != a && x.qq != 0)
				bound.add(x);
		List<String> others = new ArrayList<>();
		for (String n : commands.qq.keySet())
			if (n.matches("\\d+") && owner(Long.parseLong(n)) == null)
				others.add(n);
		int group = q.i(3);
		if (a.qq == 0 || q.i(2) == 1 && group != 1)
			return new Proto().ret(1, -1).add(2, 0).toBytes();
		int size = bound.size() + others.size();
		if (group != 1) {
			Proto list = new Proto().add(1, size == 0 ? 0 : 1);
			if (size != 0)
				list.add(2, new Proto().add(1, 1).add(2, "QQ").add(4, size).add(5, 0));
			return new Proto().ret(1, 0).add(2, 0).add(3, list).add(4, new Proto()).toBytes();
		}
		Proto friends = new Proto().add(1, 1).add(2, size);
		for (Account x : bound)
			friends.add(3, new Proto().add(1, (int) x.qq).add(2, x.user).add(3, x.nick).add(4, "")
					.add(5, a.friends.contains(x) ? 2 : 1));
		for (String n : others)
			friends.add(3, new Proto().add(1, (int) Long.parseLong(n)).add(2, "").add(3, n).add(4, "").add(5, 0));
		return new Proto().ret(1, 0).add(2, 1).add(3, new Proto()).add(4, friends).toBytes();
	}

	/** RepeatedItemsMessage: 2 count, 3 {1 strategy 1, 2 on, 3 seconds between reports}. */
	private byte[] strategy() {
		return new Proto().ret(1, 0).add(2, 1).add(3, new Proto().add(1, 1).add(2, 1).add(3, server.reportInterval))
				.toBytes();
	}

	/** A new verify image: {id, code}. */
	String[] captcha() {
		String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++)
			code.append(abc.charAt(random.nextInt(abc.length())));
		return new String[] { Long.toHexString(random.nextLong() & Long.MAX_VALUE), code.toString() };
	}

	/** The code drawn as a 110x50 PNG, with noise lines. */
	static byte[] image(String code) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(110, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Random r = new Random();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 110, 50);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
			g.drawLine(r.nextInt(110), r.nextInt(50), r.nextInt(110), r.nextInt(50));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
			g.drawString(code.substring(i, i + 1), 10 + i * 24, 32 + r.nextInt(10));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Packed varints (a length-delimited field without tags). */
	static List<Long> varints(byte[] b) {
		List<Long> out = new ArrayList<>();
		for (int i = 0; b != null && i < b.length;) {
			long v = 0;
			for (int shift = 0; i < b.length; shift += 7) {
				int x = b[i++];
				v |= (long) (x & 0x7F) << shift;
				if ((x & 0x80) == 0)
					break;
			}
			out.add(v);
		}
		return out;
	}
}
