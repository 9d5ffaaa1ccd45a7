/*
 * Runs the network loop on its own thread. State 0 means stopped, 1 running and 2 paused. While
 * running, each pass times out requests, unlinks finished ones, retries expired ones, updates the
 * connection mode, sends queued data and dispatches received packets. Other threads call wakeUp to
 * cut the loop's wait short, and the activation callbacks move between running and paused.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

public final class NetHandler implements Runnable {

	private int state;
	private NamedThread thread;
	private final Object sendLock;
	private final Object waitLock;
	private static NetHandler instance;


	public NetHandler() {
		state = 0;
		thread = null;
		sendLock = new Object();
		waitLock = new Object();
	}


	public static NetHandler getInstance() {
		if (instance != null) {
			return instance;
		}

		instance = new NetHandler();
		return instance;
	}

	public final void onDeactivated() {
		Logger.info("mm.network.netHandler", "net handler:onDeactivated in .");

		// A long connection that is still connecting makes the app exit instead of pausing.
		if (TcpConnector.isConnecting()) {
			Logger.info("mm.network.netHandler", "long connect is connecting, exit app !!!");
			WeChat.getInstance().exit();
			return;
		}

		if (state == 1) {
			state = 2;
		}

		PacketSender.getInstance().delayClose = true;
		// Waking the loop lets it reach closeIfDelayed promptly; the wait that follows is capped
		// at 500 ms (0x1F4).
		wakeUp();

		try {
			synchronized (waitLock) {
				waitLock.wait(0x1F4L);
			}
		} catch (Exception arg2) {
			Logger.error("mm.network.netHandler", new StringBuffer("onPaused: ").append(arg2.toString()).toString());
		}

		Logger.info("mm.network.netHandler", "net handler:onDeactivated out.");
	}

	public final void onActivated() {
		Logger.info("mm.network.netHandler", "net handler:onActivated.");

		if (state == 2) {
			// The mask 3 covers both transports: expiry timers are cleared and in-flight requests
			// (state 3 or lower) are reset to 0 so they are sent again.
			NetGlobals.packQueue.resetHeartbeatByType(3);
			NetGlobals.packQueue.retryByType(3);
			NetGlobals.requesting = false;
			NetConnector.startup();
			// The state is set to 1 only after startup, which still sees 2 and so starts no second
			// thread.
			state = 1;
			return;
		}
	}

	public final void wakeUp() {
		synchronized (sendLock) {
			sendLock.notify();
		}
	}

	private void waitFor(int timeout) {
		try {
			synchronized (sendLock) {
				sendLock.wait((long) timeout);
			}
		} catch (Exception arg3) {
			Logger.error("mm.network.netHandler", new StringBuffer("run: ").append(arg3.toString()).toString());
		}
	}

	public final void run() {
		Logger.info("mm.network.netHandler", "netHandler running....channel =  0");

		while (state != 0) {
			PacketSender.getInstance().closeIfDelayed();

			if (NetGlobals.packQueue.isEmpty()) {
				// The loop polls every second when idle and every 20 ms while requests are queued.
				// In the paused state each pass only runs closeIfDelayed.
				waitFor(1000);
			} else {
				waitFor(20);
			}

			if (state == 1) {
				// Timing out first marks expired requests state 7, so removeDone unlinks them in
				// the same pass.
				NetGlobals.packQueue.updateTimeouts();
				NetGlobals.packQueue.removeDone();
				NetGlobals.packQueue.sendNext();
				NetConnector.updateConnectMode();
				PacketSender.getInstance().sendQueued();
				PacketReceiver.getInstance().dispatchReceived();
			}
		}

		// Clearing the thread reference makes the next start create a fresh thread.
		thread = null;
	}

	public final void start() {
		if (state != 0) {
			return;
		}

		state = 1;
		Logger.info("mm.network.netHandler", "netHandler startup.... ");

		if (thread == null) {
			thread = new NamedThread("NetHandler", this);
		}

		thread.start();
	}
}
