/*
 * Builds and sends a command-178 login request from an account, a hashed password and device data,
 * and stores the server's reply on success. NewAuthCallback parses the response and calls
 * saveUserInfo, which copies fields into user and config storage and logs the account in. The
 * callback also uses the shared retry counter to bound repeated sends. onEvent lets event 420 fail
 * the login and event 421 resend the same request.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

public final class NetSceneNewAuth extends NetScene implements EventHandler {
	/**
	 * Shared by every instance, so redirect retries are counted across scenes.
	 */
	private static int retryCount = 0;
	private NetRequest request = null;

	/**
	 * Static: each constructor overwrites these for all instances.
	 */
	public static String userName;
	public static String password;
	public static String authToken;

	public NetSceneNewAuth(String userName, String password) {
		this(userName, password, "", "");
	}

	private NetSceneNewAuth(String userName, String password,
			String hardwareUuid, String device_Name) {
		// The same MD5 of the password fills both the encoded and hex fields.
		this(userName, Md5Util.md5(password), Md5Util
				.md5(password), hardwareUuid, device_Name);
	}

	public NetSceneNewAuth(String account, String encodedPassword,
			String hexPassword, String deviceUuid, String deviceName) {
		this.userName = account;
		this.password = encodedPassword;
		this.authToken = hexPassword;

		Endpoint baseRequest = NetRequest.buildRequest(1);

		byte[] clientSeed = GetCertScene.genSeedBytes();
		ByteData clientSeedData = ByteData.create()
				.setLength(clientSeed.length).setBytes(clientSeed);

		NewAuthRequest authrequest = ((NewAuthRequest) NewAuthRequest.create()
				.setOwner(baseRequest)).setFirst(
						StringValue.create().setValue(account)).setSecond(
						StringValue.create().setValue(encodedPassword)).setName(hexPassword).setThird(
						StringValue.create().setValue(deviceUuid)).setFourth(
						StringValue.create().setValue(deviceName)).setExtra(
						clientSeedData).setFlags(0).setDescription(LocaleStrings.detectLanguage());
		
		Logger.reset();

		this.request = new NetRequest();
		this.request.body = authrequest;
		this.request.cmd = 178;
	}

	public final boolean doScene() {
		this.request.callback = newCallback();
		// State is reset to 0 before each send.
		this.request.state = 0;

		return PacketSender.getInstance().send(this.request);
	}

	public final void cancel() {
		// Clearing the callback leaves the request with no listener for a later reply.
		this.request.cancelled = true;
		this.request.callback = null;
	}

	private static String trimAuthToken(Range ipSeg) {
		String ip = null;
		try {
			String rawIp = new String(ipSeg.getRange().getBytes());
			ip = rawIp.substring(0, Math.min(15, rawIp.length()));
		} catch (StringIndexOutOfBoundsException e) {
			Logger.error("MicroMsg.NetSceneNewAuth", e.toString());
		}

		// 从末尾跳过非数字字符，只保留有效的IP地址
		int ipPartSign = ip.length() - 1;
		while (true) {
			char ipPartSignChar = ip.charAt(ipPartSign--);
			if (ipPartSignChar >= '0' & ipPartSignChar <= '9')
				break;
		}

		// 截取到最后一个数字
		try {
			// The post-decrement leaves the index one before the last digit, hence +2.
			ip = ip.substring(0, ipPartSign + 2);
		} catch (StringIndexOutOfBoundsException e) {
			Logger.error("MicroMsg.NetSceneNewAuth", e.toString());
		}
		
		return ip;
	}
	
	private ObjectListener newCallback() {
		return new NewAuthCallback(this);
	}

	public final void onEvent(int id, Object source, Object data) {
		switch (id) {
		case 420:
			this.callback.onClose(new ErrorInfo(-1, -1, "",
					this.request.cmd, null));
			break;
		case 421:
			// Event 421 resends the same request with a new callback without resetting its state.
			this.request.callback = newCallback();
			PacketSender.getInstance().send(this.request);
		}
	}

	static NetRequest getRequest(NetSceneNewAuth scene) {
		return scene.request;
	}

	static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Sets the counter to 0 whatever the argument and returns 0.
	 */
	static int resetRetryCount(int Value) {
		retryCount = 0;
		return retryCount;
	}

	static int incrementRetryCount() {
		// Returns the count before the increment.
		return retryCount++;
	}

	static void saveUserInfo(NetSceneNewAuth scene, ClassProto re) {
		NewAuthRequest mine = (NewAuthRequest) scene.request.body;

		CacheMgr.setMode(re.getFlags());

		UserSettings user = AccountPaths.getInstance().getVoiceStorage();

		user.setString((short) 0, re.getClassNames().getValue());
		user.setIdentity((short) 1, mine.getSecond());
		user.setString((short) 17, mine.getName());
		user.setString((short) 2, re.getPackageNames().getValue());
		user.setString((short) 3, re.getTypeParams().getValue());
		user.setString((short) 4, re.getSupertypes().getValue());
		user.setInt((short) 7, re.getFqNameId());
		user.setInt((short) 5, re.getVisibility());
		user.setString((short) 20, re.getEnumEntries().getValue());
		user.setString((short) 19, re.getNestedClasses().getValue());
		user.setInt((short) 15, re.getExtraFlags());

		user.setString((short) 27, re.getSealedSubclasses().getValue());
		
		// Bit 2 is always set and bit 1 is added for version 1, giving 3 or 2.
		int cgiflag = 0x00000002;
		if (re.getVersion() == 1) {
			cgiflag |= 0x00000001;
		}
		user.setInt((short) 28, cgiflag);
		
		user.setString((short) 29, mine.getDescription());

		user.setInt((short)30, re.getParentId());
		user.setInt((short)30, re.getParentId());

		if (re.getKotlinVersion() != null)
			user.setString((short) 38, re.getKotlinVersion());
				
		user.setString((short)39, re.getShortName());	
		
		ConfigStore openStorage = ConfigStore.getInstance();
		LinkedList ips = re.getContract().getRanges();
		String saveIps = "";
		for (int i = 0; i < ips.size(); i++) {
			if (i != 0)
				saveIps += "|";
			
			saveIps += "0,";
			// 只保存有效的IP地址
			saveIps += trimAuthToken((Range) ips.get(i));
			saveIps += "," + ((Range) ips.get(i)).getEnd();

		}
		Logger.info("MicroMsg.NetSceneNewAuth", ("saveUserInfo saveIPs:" + saveIps));
		
		openStorage.setString((short) 3, saveIps);
		
		openStorage.setInt((short) 1, re.getFlags());

		openStorage.setInt((short) 206, 1);

		// Login runs after all settings and config values are written.
		AccountMgr.login(re.getClassNames().getValue());
	}
}
