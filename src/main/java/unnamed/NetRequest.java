/*
 * Holds one network request: the command, body, transport, retry counters, state and the listener
 * to notify. Each instance gets a sequence number from a synchronized counter. checkTimeout fails
 * the request 140 s after creation, and isExpired reports inactivity since the last touch. Static
 * helpers build the common request header and the auth request, and map a command to its HTTP
 * path.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public final class NetRequest {

	private static int sequenceCounter = 1;
	public Object body;
	public int cmd;
	public String uri;
	public byte[] sendBuffer;
	public byte[] payload;
	public boolean cancelled = false;
	public boolean errorReported = false;
	public int sequence;
	/**
	 * Values seen in this code: 0 ready to send, 3 or lower in flight and eligible for timeout, 6
	 * succeeded, 7 failed.
	 */
	public int state;
	public int retryLimit = 3;
	public int retries = 0;
	public int transport = 1;
	public NetTask task = null;
	public int attempts = 0;
	public ObjectListener callback;
	private long lastActiveTime = 0L;
	private long createTime;
	/**
	 * Initialised from ConfigStore's device id.
	 */
	public static byte[] sessionKey;
	static {
		sessionKey = ConfigStore.getInstance().getOrCreateDeviceId();
	}

	public NetRequest() {
		createTime = System.currentTimeMillis();
		sequence = nextSequence();
	}


	public static synchronized int nextSequence() {
		return sequenceCounter++;
	}

	public static Endpoint buildRequest(int scene) {
		byte[] key = AccountMgr.getSessionKey();
		// Without a stored session key, a new 32-byte array filled by ByteUtils.fill is used.
		if (key == null) {
			int keyLength = 32;
			byte[] key1 = new byte[32];
			ByteUtils.fill(key1, (byte) 0);
			key = key1;
		}

		Blob keyBlob = Blob.wrap(key);
		int uin = NetGlobals.accountInfo.getUin();
		Endpoint op = Endpoint
				.newInstance()
				.setUin(uin)
				.setSessionKey(keyBlob)
				.setScene(scene)
				.setDeviceType(
						Blob.wrap(ByteCodec.truncate(BuildConstants.defaultString, 132)
								.getBytes()))
				.setDeviceId(Blob.wrap(ConfigStore.getInstance().getOrCreateDeviceId()))
				.setClientVersion(1090519808);

		return op;
	}
	/**
	 * Builds the automatic authentication request.
	 */
	public static NetRequest buildAuthRequest() {
		StringValue emptyAddress = StringValue.create().setValue("");
		String appId = NetGlobals.accountInfo.getAppId();
		StringValue appIdAddress = StringValue.create().setValue(appId);
		String openId = NetGlobals.accountInfo.getOpenId();
		StringValue openIdAddress = StringValue.create().setValue(openId);
		byte[] seedBuf = GetCertScene.genSeedBytes();
		ByteData extnData = ByteData.newInstance().setLength(seedBuf.length).setData(seedBuf);
		String alias = AccountPaths.getInstance().getVoiceStorage().getString((short) 38);
		// The owner header uses scene 2; completeError recognises that scene and only clears the
		// requesting flag on failure.
		NewAuthRequest session = ((NewAuthRequest) NewAuthRequest.create().setOwner(buildRequest(2)))
				.setFourth(emptyAddress)
				.setThird(emptyAddress)
				.setSecond(openIdAddress)
				.setName(NetGlobals.accountInfo.getAccessToken())
				.setFirst(appIdAddress)
				.setFlags(0)
				.setAlias(alias)
				.setExtra(extnData)
				.setDescription(LocaleStrings.detectLanguage());
		Logger.reset();

		NetRequest req = new NetRequest();
		req.body = session;
		req.cmd = 178;
		return req;
	}

	public final void checkTimeout(long now) {
		// A clock that went backwards moves the creation time back, so the timeout still counts
		// forward from a real time.
		if (now < createTime) {
			createTime = now;
		}

		long timeout = 140000L;
		// For example, a request created at 1000 ms times out at 141000 ms or later. Any HTTP task
		// is failed before the listener gets the error.
		if (now >= createTime + timeout) {
			if (task != null) {
				Logger.reset();
				ShortConnector.getInstance().onHttpError(this, false);
			}

			CallbackDispatcher.getInstance();
			CallbackDispatcher.completeError(callback, this);
			state = 7;
		}
	}

	public final boolean isExpired() {
		// A zero lastActiveTime means the timer is off (see markInactive), so the request never
		// expires.
		if (lastActiveTime == 0L) {
			return false;
		} else {
			long now = System.currentTimeMillis();
			if (now < lastActiveTime) {
				lastActiveTime = now;
			}

			// The limit is 40 s (0x9C40 ms) for TCP and 60 s (0xEA60 ms) for HTTP.
			long timeout = 0x9C40L;
			if (transport == 2) {
				timeout = 0xEA60L;
			}

			if (now >= lastActiveTime + timeout) {
				return true;
			}

		}
		return false;
	}

	public final void touch() {
		lastActiveTime = System.currentTimeMillis();
	}

	public final void markInactive() {
		lastActiveTime = 0L;
	}
	/**
	 * URI_CMDS and URI_NAMES are parallel arrays and must keep the same length and order.
	 */
	private static final int[] URI_CMDS = { 2, 3, 9, 10, 14, 15, 16, 17, 18, 19, 20, 25, 26, 27, 28, 32, 33, 34, 35, 36,
			37, 38, 41, 44, 46, 48, 70, 71, 118, 178, 179 };
	private static final String[] URI_NAMES = { "sendmsg", "sync", "uploadmsgimg", "getmsgimg", "init",
			"batchgetheadimg", "getupdatepack", "searchfriend", "getinvitefriend", "uploadvoice", "downloadvoice",
			"synccheck", "newsync", "newinit", "batchgetcontactprofile", "newreg", "getusername", "searchcontact",
			"getupdateinfo", "addchatroommember", "createchatroom", "getqqgroup", "sendinvitemail", "verifyuser",
			"uploadhdheadimg", "getverifyimg", "generalset", "batchgetcontact", "getprofile", "newauth", "getcert" };

	/**
	 * The CGI uri of a command, for a cmd-addressed request sent over HTTP; null for an unknown one.
	 */
	public static String uriFor(int cmd) {
		// A linear search over the commands; for example, 178 is at index 29 and gives
		// "/cgi-bin/micromsg-bin/newauth".
		for (int i = 0; i < URI_CMDS.length; i++) {
			if (URI_CMDS[i] == cmd) {
				return "/cgi-bin/micromsg-bin/" + URI_NAMES[i];
			}
		}
		return null;
	}
}
