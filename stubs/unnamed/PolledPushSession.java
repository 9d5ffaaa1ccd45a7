/*
 * Stand-in for the platform notifications API: a push session on the stand-in push service. The
 * nid is made for this app and device (the app id and a number the device draws once and keeps).
 * Registered, the session goes online (state 2) and asks the service every two seconds, over HTTP
 * at the short-link host ("GET /push/<nid>"), for the notices queued for its nid: each is a line
 * "sender TAB seconds TAB text" and is handed to the listener's onMessageReceived.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

final class PolledPushSession implements PushSession, PushState, NidListener, Runnable {
	private static String device;

	private final String host;
	private final String appId;
	private final String nid;
	private final PushSessionListener listener;
	private Thread poller;
	private int state;
	private int errorCode;

	PolledPushSession(String host, String appId, PushSessionListener listener) {
		synchronized (PolledPushSession.class) {
			if (device == null) {
				device = device();
			}
		}
		this.host = host;
		this.appId = appId;
		this.nid = appId + "." + device;
		this.listener = listener;
	}

	/** The device's number: drawn once and kept in the record store "pushdevice" (drawn anew if that fails). */
	private static String device() {
		try {
			RecordStore rs = RecordStore.openRecordStore("pushdevice", true);
			try {
				if (rs.getNumRecords() == 0) {
					byte[] b = Integer.toHexString(new Random().nextInt()).getBytes();
					rs.addRecord(b, 0, b.length);
				}
				return new String(rs.getRecord(1));
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			return Integer.toHexString(new Random().nextInt());
		}
	}

	public synchronized void registerApplication() {
		if (poller == null) {
			state = 2;
			poller = new Thread(this);
			poller.start();
		}
	}

	public synchronized void unregisterApplication() {
		poller = null;
		state = 0;
	}

	public void close() {
		unregisterApplication();
	}

	public void update(boolean online) throws NotificationException {
		synchronized (this) {
			if (poller == null) {
				throw new NotificationException(2);
			}
			state = online ? 2 : 1;
		}
		listener.onStateChanged(this);
	}

	public void requestNid() throws NotificationException {
		if (poller == null) {
			throw new NotificationException(2);
		}
		listener.onNidReceived(this);
	}

	public String getNid() {
		return nid;
	}

	public int getState() {
		return state;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String toString() {
		return "PushState[state=" + state + ", error=" + errorCode + ", nid=" + nid + "]";
	}

	public void run() {
		listener.onStateChanged(this);
		while (poller == Thread.currentThread()) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			if (state == 2 && poller == Thread.currentThread()) {
				poll();
			}
		}
	}

	/** One request for the queued notices; a failed one is kept as the error code and tried again. */
	private void poll() {
		String text;
		try {
			HttpConnection c = (HttpConnection) Connector.open("http://" + host + "/push/" + nid);
			try {
				if (c.getResponseCode() != HttpConnection.HTTP_OK) {
					errorCode = c.getResponseCode();
					return;
				}
				InputStream in = c.openInputStream();
				byte[] buf = new byte[512];
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				for (int n; (n = in.read(buf)) > 0;) {
					all.write(buf, 0, n);
				}
				in.close();
				text = new String(all.toByteArray(), "UTF-8");
			} finally {
				c.close();
			}
			errorCode = 0;
		} catch (Exception e) {
			errorCode = 1;
			return;
		}
		for (int start = 0, end; start < text.length(); start = end + 1) {
			end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			int t1 = text.indexOf('\t', start), t2 = t1 < 0 ? -1 : text.indexOf('\t', t1 + 1);
			if (t2 < 0 || t2 > end) {
				continue;
			}
			listener.onMessageReceived(new Notice(text.substring(start, t1),
					new Date(Long.parseLong(text.substring(t1 + 1, t2)) * 1000L), text.substring(t2 + 1, end)));
		}
	}

	/** A received notice: sent by the app's service, from a sender, with its text as a string payload. */
	private final class Notice implements AccountInfo, PushPayload {
		private final String sender;
		private final Date time;
		private final String data;

		Notice(String sender, Date time, String data) {
			this.sender = sender;
			this.time = time;
			this.data = data;
		}

		public String getName() {
			return appId;
		}

		public PushPayload getProfile() {
			return this;
		}

		public String getSummary() {
			return sender;
		}

		public Date getCreateTime() {
			return time;
		}

		public String getDescription() {
			return "new message";
		}

		public String getEncoding() {
			return "string";
		}

		public String getType() {
			return "text/plain";
		}

		public String getData() {
			return data;
		}

		/** The text came with the notice: nothing is left to read. */
		public void readData() {
		}
	}
}
