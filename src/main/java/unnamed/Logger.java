/*
 * Formats each line with a running count, a GMT+08:00 timestamp, the thread name, the level and
 * the tag, and prints it to the console. Once open starts the Logger thread, lines also go into a
 * pending buffer locked on writer. The thread wakes on every tenth line or after 4 seconds, takes
 * the buffer, rotates the file past 1 MB, writes the text and forwards it to the listener.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import javax.microedition.io.file.FileSystemRegistry;

public final class Logger extends Thread {
	/**
	 * Both the background thread and the lock for pending; null means lines go only to the
	 * console.
	 */
	private static Thread writer = null;
	private final static StringBuffer pending = new StringBuffer();
	private static int logCount = 0;
	private static LogWriter listener;

	private static FileStream logFile;
	private static String logDir, logPath, backupPath;
	private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
	private static Date now = new Date();

	public Logger() {
		super("logBg");
	}

	public static void open(boolean debugIde) {
		if (logFile == null) {
			// prefer drive e:, otherwise the photos directory
			String dir = null;
			// The first root starting with e: in any case wins; otherwise the log folder goes
			// under the photos directory property.
			for (Enumeration roots = FileSystemRegistry.listRoots(); roots.hasMoreElements();) {
				String root = (String) roots.nextElement();
				String pLowercase = root.toLowerCase();
				if (pLowercase.startsWith("e:")) {
					dir = "file:///e:/wechat/";
					break;
				}
			}
			if (dir == null) {
				String s = System.getProperty("fileconn.dir.photos");
				dir = s == null ? null : s + "wechat/";
			}
			logDir = dir;
			logPath = logDir + "log.txt";
			backupPath = logDir + "log_bak.txt";
			FileUtil.prepareFile(logPath);
			logFile = FileUtil.open(logPath, false);
			// If the file cannot be opened no thread starts, so a later open call retries.
			if (logFile == null) return;
		}

		if (writer == null) {
			writer = new Logger();
			writer.start();
			write("-d", "Log", "####### new log begin ###########");
			write("-d", "Log", "open log file=" + logPath);
		}
	}

	public static void clearListener(boolean clear) {
		listener = null;
	}

	public static void flush() {
	}

	public static void error(String tag, Object msg) {
		write("-e", tag, msg);
	}

	public static void errorWithCause(String tag, Object msg, Exception e) {
		// The exception's class and message are appended straight after msg with no separator; a
		// null e adds nothing.
		msg = msg + (e == null ? "" : e.getClass().getName() + ":" + e.getMessage());
		write("-e", tag, msg);
		// without a writer thread, print to sys.out
		if (writer == null && e != null) e.printStackTrace();
	}

	public static void warn(String tag, Object msg) {
		write("-w", tag, msg);
	}

	public static final void logMemory() {
		System.gc();
		long total, free;
		long used = (total = Runtime.getRuntime().totalMemory())
						- (free = Runtime.getRuntime().freeMemory());
		write("-i", "MemoryInfo: ", "Total:" + (total / 1024) + " used: " + (used / 1024));
	}

	public static void info(String tag, Object msg) {
		write("-i", tag, msg);
	}

	public static void debug(String tag, Object msg) {
		write("-d", tag, msg);
	}

	public static void reset() {
	}

	// Stripped debug logging: callers build the message and drop it before calling these.
	public static void trace() {
	}

	public static void infoMark() {
	}

	public static void errorMark() {
	}

	private static void write(String lvl, String tag, Object msg) {
		StringBuffer sb = new StringBuffer();
		sb.append(logCount++);
		sb.append("(");
		try {
			int month, day, hour, minute, second, millis;
			now.setTime(System.currentTimeMillis());
			calendar.setTime(now);
			month = calendar.get(Calendar.MONTH) + 1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
			second = calendar.get(Calendar.SECOND);
			millis = calendar.get(Calendar.MILLISECOND);
			// Month, hour, minute and second are zero-padded to two digits; day and milliseconds
			// are not.
			sb.append((month < 10 ? "0" : "") + month);
			sb.append("-");
			sb.append(day);
			sb.append(":");
			sb.append((hour < 10 ? "0" : "") + hour);
			sb.append(":");
			sb.append((minute < 10 ? "0" : "") + minute);
			sb.append(":");
			sb.append((second < 10 ? "0" : "") + second);
			sb.append(":");
			sb.append(millis);
		} catch (Exception e) {
		}
		sb.append(" ");
		sb.append(Thread.currentThread().getName());
		sb.append(")");
		sb.append(lvl);
		sb.append("/");
		sb.append(tag);
		sb.append(":");
		sb.append(msg);
		sb.append("\n");
		String message = sb.toString();
		System.out.print(message);
		if (writer == null) return;

		synchronized (writer) {
			// Once 20480 characters are waiting, the buffer is discarded before appending, so
			// unwritten lines are dropped instead of growing memory.
			if (pending.length() >= 4096 * 5) {
				pending.setLength(0);
			}
			pending.append(message);
			if (logCount % 10 == 0) writer.notifyAll();
		}
	}

	public final void run() {
		try {
			String message = null;
			while ((writer != null) && (logFile != null)) {
				synchronized (writer) {
					writer.wait(4 * 1000);
					if (pending.length() <= 0) continue;
					message = pending.toString();
					// Copying and clearing under the lock lets write keep appending while the file
					// write runs outside it.
					pending.setLength(0);
				}
				//Should check size and write
				if (logFile.size() > 1024 * 1024) {
					logFile.close();
					// Deleting the old backup first leaves log_bak.txt holding only the file being
					// rotated out.
					FileUtil.deleteFile(backupPath);
					FileUtil.rename(logDir, "log.txt", "log_bak.txt");
					logFile = FileUtil.open(logPath, false);
				}
				logFile.write(message.getBytes());
				if (listener != null) listener.writeLog(message);
				if (logCount % 1000 == 0) System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
			writer = null;//stop the thread
		}
	}

	public static void close() {
		// Clearing writer makes write skip buffering and stops the run loop at its next check.
		if (logFile != null) {
			logFile.close();
			logFile = null;
			writer = null;
		}
	}

	/**
	 * Reads at most the last 4096 bytes of the log file.
	 */
	public static String readRecent(int kb) {
		if (logFile == null) {
			return "";
		}
		try {
			int size = logFile.size();
			// Reads the last min(4096, size) bytes: a 10000-byte file gives offset 5904 and 4096
			// bytes; failures or empty reads return an empty string.
			int count = Math.min(4096, size);
			byte[] logBytes = logFile.read(size - count, count);
			if (logBytes == null || logBytes.length <= 0) {
				return "";
			}
			return new String(logBytes, 0, logBytes.length);
		} catch (Exception e) {
			return "";
		}
	}
}
