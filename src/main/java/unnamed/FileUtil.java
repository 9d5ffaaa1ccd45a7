package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * File access over JSR-75 FileConnection. A "file:" URL is used as it is; any other path is taken
 * relative to the "fileconn.dir.private" directory. Missing parent directories are created on
 * write. Nothing throws: a failure gives null, false or 0.
 */
public final class FileUtil {

	private static String toUrl(String path) {
		if (path == null) return null;
		if (path.startsWith("file:")) return path;
		String base = System.getProperty("fileconn.dir.private");
		if (base == null) return null;
		if (path.startsWith("/")) path = path.substring(1);
		return base.endsWith("/") ? base + path : base + "/" + path;
	}

	private static FileConnection connect(String path) throws IOException {
		String url = toUrl(path);
		if (url == null) throw new IOException("no private dir for " + path);
		return (FileConnection) Connector.open(url, Connector.READ_WRITE);
	}

	// Creates each missing directory on the way to the file (the root is left alone).
	private static void makeParents(String url) throws IOException {
		int from = url.indexOf('/', "file:///".length());
		for (int i = url.indexOf('/', from + 1); i > 0; i = url.indexOf('/', i + 1)) {
			FileConnection dir = (FileConnection) Connector.open(url.substring(0, i + 1), Connector.READ_WRITE);
			try {
				if (!dir.exists()) dir.mkdir();
			} finally {
				dir.close();
			}
		}
	}

	// Opens the file, creating it and its directories when missing.
	private static FileConnection create(String path) throws IOException {
		String url = toUrl(path);
		if (url == null) throw new IOException("no private dir for " + path);
		makeParents(url);
		FileConnection fc = (FileConnection) Connector.open(url, Connector.READ_WRITE);
		if (!fc.exists()) fc.create();
		return fc;
	}

	public static void closeQuietly(FileConnection fc) {
		try {
			if (fc != null) fc.close();
		} catch (Exception e) {
		}
	}

	public static void closeQuietly(InputStream in) {
		try {
			if (in != null) in.close();
		} catch (Exception e) {
		}
	}

	public static boolean exists(String path) {
		FileConnection fc = null;
		try {
			fc = connect(path);
			return fc.exists();
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(fc);
		}
	}

	public static byte[] readBytes(String path) {
		FileConnection fc = null;
		try {
			fc = connect(path);
			if (!fc.exists()) return null;
			byte[] data = new byte[(int) fc.fileSize()];
			InputStream in = fc.openInputStream();
			try {
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) return null;
					n += r;
				}
			} finally {
				in.close();
			}
			return data;
		} catch (Exception e) {
			Logger.error("FileUtil", "read " + path + " fail=" + e.getMessage());
			return null;
		} finally {
			closeQuietly(fc);
		}
	}

	private static boolean write(String path, byte[] data, boolean append) {
		if (data == null) return false;
		FileConnection fc = null;
		try {
			fc = create(path);
			if (!append) fc.truncate(0);
			OutputStream out = fc.openOutputStream(append ? fc.fileSize() : 0);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			Logger.error("FileUtil", "write " + path + " fail=" + e.getMessage());
			return false;
		} finally {
			closeQuietly(fc);
		}
	}

	/**
	 * Replaces the file's content.
	 */
	public static boolean writeFile(String path, byte[] data) {
		return write(path, data, false);
	}

	public static boolean appendBytes(String path, byte[] data) {
		return write(path, data, true);
	}

	public static boolean deleteFile(String path) {
		FileConnection fc = null;
		try {
			fc = connect(path);
			if (!fc.exists()) return false;
			fc.delete();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(fc);
		}
	}

	/**
	 * 0 when the file is missing or unreadable.
	 */
	public static int getFileSize(String path) {
		FileConnection fc = null;
		try {
			fc = connect(path);
			return fc.exists() ? (int) fc.fileSize() : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			closeQuietly(fc);
		}
	}

	public static long getFreeSpace(String rootUrl) {
		FileConnection fc = null;
		try {
			fc = connect(rootUrl);
			return fc.availableSize();
		} catch (Exception e) {
			return 0;
		} finally {
			closeQuietly(fc);
		}
	}

	/**
	 * Creates the file (and its directories) when missing.
	 */
	public static boolean prepareFile(String path) {
		FileConnection fc = null;
		try {
			fc = create(path);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(fc);
		}
	}

	/**
	 * A stream appending to the file, emptied first when truncate is set; null on failure.
	 */
	public static FileStream open(String path, boolean truncate) {
		FileConnection fc = null;
		try {
			fc = create(path);
			if (truncate) fc.truncate(0);
			return new FileStream(fc, fc.openOutputStream(fc.fileSize()));
		} catch (Exception e) {
			closeQuietly(fc);
			return null;
		}
	}

	public static boolean rename(String dir, String from, String to) {
		FileConnection fc = null;
		try {
			fc = connect(dir + from);
			fc.rename(to);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			closeQuietly(fc);
		}
	}
}
