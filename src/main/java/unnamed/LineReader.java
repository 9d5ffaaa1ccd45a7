package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/** Reads text lines (ended by LF or CRLF) from a stream in the given encoding. */
public final class LineReader {
	private final Reader reader;

	public LineReader(InputStream in, String encoding) throws IOException {
		reader = new InputStreamReader(in, encoding);
	}

	// The next line without its end, or null at the end of the stream
	public String readLine() throws IOException {
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = reader.read()) != -1 && c != '\n') {
			line.append((char) c);
		}
		if (c == -1 && line.length() == 0) {
			return null;
		}
		int n = line.length();
		if (n > 0 && line.charAt(n - 1) == '\r') {
			line.setLength(n - 1);
		}
		return line.toString();
	}

	public void close() throws IOException {
		reader.close();
	}
}
