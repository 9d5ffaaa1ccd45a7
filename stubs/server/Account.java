/*
 * Stand-in server (Java SE, a separate program; not part of the phone app): stands in for the app's
 * servers. This file: one account as the server keeps it.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Account {
	final int uin;
	String user;
	String phone = "";
	String nick = "";
	/** The two password digests the app sends at login (null: no password set). */
	String pwdEncoded;
	String pwdHex;
	/** Issued on the first login or registration and kept; also the DES key of the account's packs. */
	String sessionKey;
	/** Ticket the app keeps and sends back in an automatic login. */
	String autoTicket;
	/** Ticket handed out after a login by SMS code; the app then sends it as its password. */
	String loginTicket;
	/** Sync items: {Integer seq, Integer cmd id, byte[] payload, sender to tell once it is synced}. */
	final List<Object[]> items = new ArrayList<>();
	int seq;
	/** Trusted devices: {device id, name, description}. */
	final List<String[]> devices = new ArrayList<>();
	/** The device id of its last login (null: none yet); requests and automatic logins from other devices are refused. */
	volatile String device;
	/** Set by the app's op-log: function switches by id, contact remarks by user name. */
	final Map<Integer, Integer> switches = new HashMap<>();
	final Map<String, String> remarks = new HashMap<>();
	/** Accounts that were sent this account's contact item (they get its later changes). */
	final List<Account> knownBy = new ArrayList<>();
	/** Set once by generalset; the QQ number bound by bindqq (0: none); the head image uploaded. */
	String alias = "";
	long qq;
	byte[] headImg;
	/** Friends, accounts this one blacklisted, and user names that asked this one for friendship. */
	final List<Account> friends = new ArrayList<>();
	final List<Account> blacklist = new ArrayList<>();
	final List<String> askedBy = new ArrayList<>();
	/** Phone numbers (or their MD5) uploaded by uploadmcontact. */
	final List<String> mobiles = new ArrayList<>();
	/** Wrong passwords in a row, and the verify image asked for: {sid, code} (null: none). */
	int wrongLogins;
	String[] captcha;
	/** kvreport counts by "id/name", and the push token given by ashareg. */
	final Map<String, Integer> kv = new HashMap<>();
	String pushToken;

	Account(int uin, String user) {
		this.uin = uin;
		this.user = user;
	}

	void queue(int cmd, Account sender, byte[] payload) {
		items.add(new Object[] { ++seq, cmd, payload, sender });
	}
}
