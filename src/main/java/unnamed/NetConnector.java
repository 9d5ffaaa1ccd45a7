/*
 * Routes requests to the long TCP connector (transport 1) or the HTTP short connector (transport
 * 2) and tracks a connection mode. prepareAndSend chooses and checks a transport, send hands the
 * request to the chosen connector, and collectPendingPackets gathers received packets from both.
 * updateConnectMode runs on every network loop pass and derives the mode from HTTP readiness.
 * Every mode change posts an event.
 */
package unnamed;

import java.util.Vector;

public final class NetConnector {

	/**
	 * The same Vector is returned on every call and emptied at the start of the next call.
	 */
	private static Vector pendingPackets = new Vector();
	private static int connectMode = 2;

	public static void startup() {
		NetHandler.getInstance().start();
		TcpConnector.resetConnFailures();
	}

	public static boolean prepareAndSend(NetRequest request) {
		// When TCP is unavailable the request is moved to HTTP and its encoded send buffer is
		// dropped.
		if (!TcpConnector.isAvailable()) {
			request.transport = 2;
			request.sendBuffer = null;
		}

		if (request.transport == 1) {
			return TcpConnector.isConnected();
		}

		if (request.transport == 2) {
			if (StringUtils.isEmpty(request.uri)) {
				request.uri = NetRequest.uriFor(request.cmd);
				if (StringUtils.isEmpty(request.uri)) {
					Logger.error("mm.network.Connector",
							new StringBuffer("Cannot send pack via http without uri,  will been cancelled. seq= ").append(request.sequence).toString());
					// Cancelling here leaves errorReported false, so when PackQueue.removeDone
					// unlinks the request no error event is posted.
					request.cancelled = true;
					return false;
				}
			}
			return ShortConnector.canSend();
		}

		return false;
	}

	public static void updateConnectMode() {
		// The mode is recomputed only when TCP is down or the mode is already 2; TCP is checked on
		// every call either way.
		if (!TcpConnector.isAvailable() || connectMode == 2) {
			if (ShortConnector.getInstance().isReady()) {
				setConnectMode(0);
			} else {
				setConnectMode(2);
			}
		}
		TcpConnector.checkLongConn();
	}

	public static void close() {
		Logger.info("mm.network.Connector", "close connector. ");
		TcpConnector.closeLongConn();
		ShortConnector.closeAll();
		// startup restarts the handler thread only if it is stopped; otherwise it only resets the
		// TCP failure count.
		startup();
	}

	public static boolean send(NetRequest request) {
		if (request.transport == 1) {
			Logger.reset();
			return TcpConnector.sendRequest(request);
		}

		if (request.transport == 2) {
			Logger.reset();
			return ShortConnector.send(request);
		}

		// A request with any other transport value counts as sent.
		return true;
	}

	public static void cancelPack(NetRequest request) {
		// transport is tested as a bit mask, so a value of 3 cancels on both connectors.
		if ((request.transport & 1) != 0) {
			TcpConnector.onSendFailed();
		}

		if ((request.transport & 2) != 0) {
			ShortConnector.onSendFailed(request);
		}
	}

	public static Vector collectPendingPackets() {
		pendingPackets.removeAllElements();
		TcpConnector.handleSyncResponse(pendingPackets);
		ShortConnector.drainReceived(pendingPackets);
		return pendingPackets;
	}

	public static boolean isConnected() {
		return connectMode == 0;
	}

	public static void setConnectMode(int mode) {
		// Returning on an unchanged mode means the events below fire only on transitions, for
		// example from 2 to 0 once HTTP becomes ready.
		if (mode == connectMode) {
			return;
		}

		connectMode = mode;
		if (mode == 0) {
			EventCenter.postEvent(new Message(123));
		} else if (mode == 1) {
			EventCenter.postEvent(new Message(122));
		} else if (mode == 2) {
			EventCenter.postEvent(new Message(124));
		}
	}
}
