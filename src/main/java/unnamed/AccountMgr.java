/*
 * Drives the account lifecycle from stored settings. startAccountFlow reads config keys 1 and 206
 * to choose the main menu, the login view, or an automatic login with the username and password
 * held in the voice storage. login and logout flip the shared loggedIn and account fields and post
 * events 266 and 267. logout also resets key 206 to 0, so the next startAccountFlow shows the
 * login view. The session key is cached in a static field that mirrors config key 210, and every
 * read and write of it goes through sessionLock.
 */
package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.MainMenuView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

/**
 * 控制IM帐号生命周期，包括登录，退出
 * 
 */

public final class AccountMgr {

	/**
	 * Null means not loaded yet, and getSessionKey then reloads it from config key 210; after a
	 * clear it holds a one-byte placeholder instead.
	 */
	private static byte[] sessionKey = null;
	private static boolean loggedIn = false;
	/**
	 * Guards sessionKey and its config copy, because setSessionKey and getSessionKey may run on
	 * different threads.
	 */
	private static final Object sessionLock;

	static 
	{
		sessionKey = null;
		loggedIn = false;

		sessionLock = new Object();
	}

	/**
	 * 启动账号流程，选择登录或者主界面
	 * 
	 * 决策逻辑 如果当前没有保存帐号信息，则显示“登录或者注册”帐号界面
	 * 如果上次已注销，显示登陆界面
	 * 否则使用保存的帐号登录，并显示session主界面
	 */
	public static void startAccountFlow() {
		// Key 1 holds the last account's uin; 0 means no account has been saved.
		final int lastDefaultAccount = ConfigStore.getInstance()
				.getInt((short) 1);
		// 未登录，显示“登录和注册”界面
		if (lastDefaultAccount == 0) {
			final BaseFormView accountMainView = new MainMenuView();
			ViewManager.pushView(accountMainView);
			return;
		} else {
			// 上次退出状态是注销
			if (ConfigStore.getInstance()
					.getInt((short) 206) == 0) {
				final BaseFormView loginView = new LoginView();
				ViewManager.pushView(loginView);
				return;
			} else {
				// 上次退出状态是登录
				CacheMgr.setMode(lastDefaultAccount);

				// Username (key 0) and password (key 1) must both be present to log in again;
				// logout removes key 1, but key 206 is also reset then, so this branch is not
				// reached after a logout.
				AccountPaths accountPaths = AccountPaths.getInstance();
				final String username = accountPaths.getVoiceStorage()
						.getString((short) 0);
				final String password = accountPaths.getVoiceStorage()
						.getString((short) 1);
				// 数据存储异常
				if (StringUtils.isEmpty(username)
						|| StringUtils.isEmpty(password)) {
					// Broken saved data falls back to a clean state: the cache is wiped and the
					// user starts from the main menu, as on first run.
					Logger.error("AccountMgr",
							"XXXXXXXXXX account save data error");
					CacheMgr.clearAll();
					final BaseFormView accountMainView = new MainMenuView();
					ViewManager.pushView(accountMainView);
					return;
				}
				// 开始加载账号数据
				login(username);
				
				// The uin is set after login(username), which has already posted event 266, so
				// handlers of that event do not see the new uin yet.
				SessionState accountInfo = NetGlobals.accountInfo;
				accountInfo.setUin(lastDefaultAccount);

				// 更新连接信息
				PacketSender.getInstance().updateHost(username, password, "");
				// 显示session主界面
				SessionView.show(true);
			}
		}
	}

	public static boolean hasValidSession() {
		final UserSettings storage = AccountPaths.getInstance()
				.getVoiceStorage();
		if (storage == null) {
			return false;
		}
		final String sessionKey = storage.getString((short) 4);
		final boolean sessionKeyStatus = storage.isFlag4();
		// A session counts as valid only when key 4 is non-empty and flag 4 is set; either one
		// alone gives false.
		if (sessionKey != null && sessionKey.length() > 0 && sessionKeyStatus) {
			return true;
		}
		return false;
	}

	public static boolean isVip() {
		final UserSettings storage = AccountPaths.getInstance()
				.getVoiceStorage();
		if (storage == null) {
			return false;
		}
		// Only the exact value 1 counts as VIP; any other value, or a missing storage, gives
		// false.
		final int isVip = storage.getInt((short) 47);
		if (isVip == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 是否已经登录状态
	 * 
	 * @return 是否已经登录状态
	 */
	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/** 正在登录的账号 */
	static String account = null;

	/**
	 * 获取正在登录的帐号
	 * 
	 * @return 正在登录帐号
	 */
	public static String getAccount() {
		return account;
	}

	public static void login(final String username) {
		// loggedIn is set first, so logout is no longer a no-op from this point on.
		loggedIn = true;

		Logger.reset();

		Logger.debug("AccountMgr", "### device type="
				+ AppUtils.getPlatform());

		// 设置账号
		account = username;

		// postEvent returns -1 and queues nothing when no handler is registered for 266, so the
		// event is only seen by handlers that registered earlier.
		EventCenter.postEvent(266);

		SessionHandler.getInstance().startCheckTask();
	}

	/**
	 * 退出并清空credits，为注销
	 */
	public static void logout() {
		// Calling logout twice, or before login, does nothing.
		if (!loggedIn) {
			return;
		}

		Logger.reset();

		PacketSender packetSender = PacketSender.getInstance();
		packetSender.delayClose();

		// Clears the cached session key and removes config key 210 together.
		setSessionKey((byte[]) null);

		AccountPaths.getInstance().getVoiceStorage()
				.remove((short) 1);
		// Resetting key 206 to 0 makes the next startAccountFlow open the login view instead of
		// logging in automatically.
		ConfigStore.getInstance().setInt((short) 206, 0);
		ConfigStore.getInstance().setLong((short) 211, 0L);

		ChatManager.clearInstances();

		ViewManager.replaceView(new LoginView(), 10);

		final SendTextMgr navSystem =  MMCore.getInstance().getSendTextMgr();
		navSystem.clearPending();

		SyncMgr.resetStatus();

		// account and loggedIn are reset only after views, senders and sync state are torn down,
		// so those steps still see the old account.
		account = null;
		loggedIn = false;

		CacheMgr.clearAll();

		// 通知账号被注销
		EventCenter.postEvent(267);
	}

	/**
	 * 清除sessionkey
	 */
	public static void clearSessionKey() {
		setSessionKey((byte[]) null);
	}

	/**
	 * 设置sessionKey
	 * 
	 * @param sessionKey
	 */
	public static void setSessionKey(final byte[] sessionKey) {
		synchronized (sessionLock) {
			if (null == sessionKey) {
				// A null key is stored as a one-byte placeholder rather than null: getSessionKey
				// then finds a non-null field, skips the reload from config, and returns null
				// because the length is at most 4.
				AccountMgr.sessionKey = " ".getBytes();
				ConfigStore.getInstance().remove((short) 210);
				return;
			}
			AccountMgr.sessionKey = sessionKey;

			ConfigStore.getInstance().setBytes((short) 210, sessionKey);
		}
	}

	/**
	 * 获取sessionKey
	 * 
	 * @return sessionKey
	 */
	public static byte[] getSessionKey() {
		synchronized (sessionLock) {
			if (null == sessionKey) {
				// Loaded from config only when the field is null, so the first call after start-up
				// reads key 210 and later calls use the cached array.
				sessionKey = ConfigStore.getInstance().getBytes2((short) 210);
			}

			// Arrays of 4 bytes or fewer count as no key; for example, the one-byte placeholder
			// set by clearSessionKey gives null.
			if (null == sessionKey || sessionKey.length <= 4) {
				return null;
			}

			return sessionKey;
		}
	}

	public static void scheduleFreeSpaceCheck() {
		// The check runs later on the device's main thread, not in the caller.
		EventCenter.postTask(new DiskSpaceCheck());
	}
}
