/*
 * Stand-in for MicroEmulator's MMAPI Manager (JSR-135). microemu-midp's Manager gives no player for a
 * "capture://" locator and none for AMR; this class, compiled into target/classes ahead of that jar
 * on the class path, takes its place (MicroEmulator loads javax.* classes from the class path for the
 * MIDlet too). Streams of other types go to MicroEmulator's own players, as there. The host has no
 * microphone, camera or AMR decoder, so these are plain stand-ins:
 * - "capture://audio": the setting (system property) audio.capture names a host AMR file; the
 *   player's RecordControl writes that file's bytes, from startRecord to commit, to the record
 *   stream. With the setting set, the properties an MMAPI device gives for audio recording say
 *   so (supports.audio.capture, supports.recording, audio.encodings); unset, there is no capture.
 * - "capture://image": the setting camera.snapshot names a host image file; the player's
 *   VideoControl.getSnapshot returns its bytes. Unset, there is no camera.
 * - an "audio/amr" stream: a player that plays, silently, for the stream's length (its AMR frames,
 *   20 ms each) and then reports END_OF_MEDIA.
 * Emulator-side code, so Java SE.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

public final class Manager {

	static {
		if (System.getProperty("audio.capture") != null) {
			System.setProperty("supports.audio.capture", "true");
			System.setProperty("supports.recording", "true");
			System.setProperty("audio.encodings", "encoding=amr");
		}
	}

	public static String[] getSupportedContentTypes(String protocol) {
		if (protocol == null) {
			return new String[] { "audio/x-wav", "audio/basic", "audio/mpeg", "audio/midi", "audio/amr" };
		}
		return "capture".equals(protocol) && System.getProperty("audio.capture") != null ? new String[] { "audio/amr" }
				: new String[0];
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator.startsWith("capture://audio")) {
			return new Capture(read("audio.capture", locator));
		}
		if (locator.startsWith("capture://image")) {
			return new Camera(read("camera.snapshot", locator));
		}
		throw new MediaException("no player for " + locator);
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (type.equals("audio/amr")) {
			return new Amr(readAll(stream));
		}
		// as MicroEmulator's Manager
		if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
			SampledAudioPlayer player = new SampledAudioPlayer();
			player.open(stream, type);
			MIDletBridge.addMediaPlayer(player);
			return player;
		}
		if (type.equals("audio/midi")) {
			MidiAudioPlayer player = new MidiAudioPlayer();
			player.open(stream, type);
			MIDletBridge.addMediaPlayer(player);
			return player;
		}
		return null;
	}

	/** The bytes of the host file the setting names; no setting, no such device. */
	private static byte[] read(String setting, String locator) throws IOException, MediaException {
		String path = System.getProperty(setting);
		if (path == null) {
			throw new MediaException("no device for " + locator + " (" + setting + " unset)");
		}
		return readAll(new FileInputStream(path));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** State and listeners; events go out on the caller's thread, with no lock held. */
	private abstract static class Base implements Player {
		int state = UNREALIZED;
		private final Vector listeners = new Vector();

		void send(String event, Object data) {
			Vector copy;
			synchronized (listeners) {
				copy = (Vector) listeners.clone();
			}
			for (int i = 0; i < copy.size(); i++) {
				((PlayerListener) copy.elementAt(i)).playerUpdate(this, event, data);
			}
		}

		/** The player is its one control (the interface it implements); type may be short or full. */
		public Control getControl(String type) {
			String name = getClass().getInterfaces()[0].getName();
			return name.endsWith("." + type.substring(type.lastIndexOf('.') + 1)) ? (Control) this : null;
		}

		public Control[] getControls() {
			return new Control[] { (Control) this };
		}

		public synchronized void realize() { state = Math.max(state, REALIZED); }
		public synchronized void prefetch() { state = Math.max(state, PREFETCHED); }
		public synchronized void deallocate() { state = Math.min(state, REALIZED); }
		public synchronized int getState() { return state; }
		public long setMediaTime(long now) { return getMediaTime(); }
		public void setLoopCount(int count) { }

		public void start() throws MediaException {
			synchronized (this) {
				if (state == STARTED) {
					return;
				}
				state = STARTED;
			}
			send(PlayerListener.STARTED, new Long(getMediaTime()));
		}

		public void stop() throws MediaException {
			synchronized (this) {
				if (state != STARTED) {
					return;
				}
				state = PREFETCHED;
			}
			send(PlayerListener.STOPPED, new Long(getMediaTime()));
		}

		public void close() {
			synchronized (this) {
				if (state == CLOSED) {
					return;
				}
				state = CLOSED;
			}
			send(PlayerListener.CLOSED, null);
		}

		public void addPlayerListener(PlayerListener l) {
			if (l != null) {
				listeners.addElement(l);
			}
		}

		public void removePlayerListener(PlayerListener l) {
			listeners.removeElement(l);
		}
	}

	/** The microphone: what it records, while started between startRecord and commit, is the file's bytes. */
	private static final class Capture extends Base implements RecordControl {
		private final byte[] amr;
		private OutputStream stream;
		// asked for (startRecord), going on (and the player started), anything taken since reset
		private boolean record, recording, recorded;

		Capture(byte[] amr) {
			this.amr = amr;
		}

		public void setRecordStream(OutputStream stream) {
			this.stream = stream;
		}

		public void startRecord() {
			record = true;
			if (getState() == STARTED) {
				begin();
			}
		}

		public void start() throws MediaException {
			super.start();
			if (record) {
				begin();
			}
		}

		private void begin() {
			if (!recording) {
				recording = recorded = true;
				send("recordStarted", new Long(0));
			}
		}

		public void stopRecord() {
			record = false;
			if (recording) {
				recording = false;
				send("recordStopped", new Long(0));
			}
		}

		/** Writes the recording, the file's bytes, to the record stream; the next one starts anew. */
		public void commit() throws IOException {
			stopRecord();
			if (recorded && stream != null) {
				stream.write(amr);
				stream.flush();
			}
			reset();
		}

		public void reset() {
			record = recording = recorded = false;
		}

		public long getMediaTime() { return TIME_UNKNOWN; }
		public long getDuration() { return TIME_UNKNOWN; }
		public String getContentType() { return "audio/amr"; }
	}

	/** The camera: its snapshot is the camera.snapshot file. */
	private static final class Camera extends Base implements VideoControl {
		private final byte[] picture;

		Camera(byte[] picture) {
			this.picture = picture;
		}

		public byte[] getSnapshot(String imageType) {
			return picture;
		}

		public long getMediaTime() { return TIME_UNKNOWN; }
		public long getDuration() { return TIME_UNKNOWN; }
		public String getContentType() { return "image/jpeg"; }
	}

	/** An AMR clip: plays for its frames' time, 20 ms a frame, and no sound. */
	private static final class Amr extends Base implements VolumeControl {
		// bytes after each frame's header byte, by frame type (AMR-NB, RFC 4867)
		private static final int[] SIZES = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0 };
		private final long duration;
		private long played, startedAt;
		private int level = 100;
		private boolean muted;

		Amr(byte[] data) throws MediaException {
			if (!new String(data, 0, Math.min(6, data.length)).equals("#!AMR\n")) {
				throw new MediaException("not AMR");
			}
			int frames = 0;
			for (int i = 6; i < data.length; i += 1 + SIZES[(data[i] >> 3) & 15]) {
				frames++;
			}
			duration = frames * 20000L;
		}

		public void start() throws MediaException {
			final long from = System.currentTimeMillis();
			synchronized (this) {
				if (state == STARTED) {
					return;
				}
				startedAt = from;
			}
			super.start();
			new Thread() {
				public void run() {
					synchronized (Amr.this) {
						long left;
						while (state == STARTED && startedAt == from && (left = (duration - played) / 1000 - (System.currentTimeMillis() - from)) > 0) {
							try {
								Amr.this.wait(left);
							} catch (InterruptedException e) {
								return;
							}
						}
						if (state != STARTED || startedAt != from) {
							return;
						}
						played = 0;
						state = PREFETCHED;
					}
					send(PlayerListener.END_OF_MEDIA, new Long(duration));
				}
			}.start();
		}

		public void stop() throws MediaException {
			synchronized (this) {
				if (state == STARTED) {
					played = getMediaTime();
					startedAt = 0;
					notifyAll();
				}
			}
			super.stop();
		}

		public void close() {
			synchronized (this) {
				startedAt = 0;
				notifyAll();
			}
			super.close();
		}

		public synchronized long getMediaTime() {
			return state == STARTED ? Math.min(duration, played + (System.currentTimeMillis() - startedAt) * 1000) : played;
		}

		public long getDuration() { return duration; }
		public String getContentType() { return "audio/amr"; }
		public void setMute(boolean mute) { muted = mute; }
		public boolean isMuted() { return muted; }
		public int setLevel(int level) { return this.level = Math.max(0, Math.min(100, level)); }
		public int getLevel() { return level; }
	}
}
