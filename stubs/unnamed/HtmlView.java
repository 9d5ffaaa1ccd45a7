/*
 * Stand-in for the toolkit's HTML component (LWUIT HTMLComponent), named HtmlView, at its plainest:
 * the text with its tags dropped (<br> and </p> end a line, a few entities decoded), wrapped. Links
 * are the <a href> texts and http(s) runs elsewhere; they are underlined, and a tap on one (or the
 * fire key, for the first) goes to the LinkListener.
 */
package unnamed;

import java.util.Vector;

public class HtmlView extends TextItem {

	private static final int LINK_COLOR = 0x3a6ea5;

	/** {start, end} offsets in the text, and the url of each. */
	private final Vector spans = new Vector(), urls = new Vector();
	private LinkListener listener;

	public HtmlView(Object requestHandler) {
		super("");
		setEditable(false);
		setGrowByContent(true);
	}

	public void setLinkListener(LinkListener l) {
		listener = l;
	}

	/** Shows html (already decoded; the encoding is not needed). */
	public void setText(String html, String encoding) {
		spans.removeAllElements();
		urls.removeAllElements();
		StringBuffer out = new StringBuffer();
		int linkStart = -1;
		String href = null;
		for (int i = 0; i < html.length();) {
			char c = html.charAt(i);
			if (c == '<' && html.indexOf('>', i) > 0) {
				int end = html.indexOf('>', i);
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				if (tag.equals("br") || tag.equals("br/") || tag.equals("/p")) {
					out.append('\n');
				} else if (tag.startsWith("a ") && tag.indexOf("href") > 0) {
					int q = html.indexOf('"', html.indexOf('=', i));
					href = q > 0 && q < end ? html.substring(q + 1, html.indexOf('"', q + 1)).trim() : null;
					linkStart = out.length();
				} else if (tag.equals("/a") && href != null) {
					addLink(linkStart, out.length(), href);
					href = null;
				}
				i = end + 1;
			} else if (c == '&' && html.indexOf(';', i) > i) {
				int end = html.indexOf(';', i);
				String e = html.substring(i + 1, end);
				String r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">"
						: e.equals("quot") ? "\"" : e.equals("nbsp") ? " " : null;
				out.append(r != null ? r : html.substring(i, end + 1));
				i = end + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		String text = out.toString();
		for (int i = text.indexOf("http"); i >= 0; i = text.indexOf("http", i + 1)) {
			if ((text.startsWith("http://", i) || text.startsWith("https://", i)) && linkAt(i) < 0) {
				int end = i;
				while (end < text.length() && text.charAt(end) > ' ') {
					end++;
				}
				addLink(i, end, text.substring(i, end));
				i = end;
			}
		}
		setText(text);
	}

	private void addLink(int start, int end, String url) {
		spans.addElement(new int[] { start, end });
		urls.addElement(url);
	}

	/** The link holding text offset, or -1. */
	private int linkAt(int offset) {
		for (int i = 0; i < spans.size(); i++) {
			int[] s = (int[]) spans.elementAt(i);
			if (offset >= s[0] && offset < s[1]) {
				return i;
			}
		}
		return -1;
	}

	/** Offset of each line's first character in the text. */
	private int[] lineStarts() {
		int[] starts = new int[getLineCount()];
		for (int i = 0, p = 0; i < starts.length; i++) {
			p = Math.max(p, getText().indexOf(getLine(i), p));
			starts[i] = p;
			p += getLine(i).length();
		}
		return starts;
	}

	public void paint(Graphics2 g) {
		super.paint(g);
		Style s = getCurrentStyle();
		Font2 f = s.getFont();
		int[] starts = lineStarts();
		g.setColor(LINK_COLOR);
		for (int i = 0; i < starts.length; i++) {
			String line = getLine(i);
			int y = getY() + s.getPadding(0) - getScrollOffset() + (i + 1) * f.getHeight() - 1;
			for (int k = 0; k < spans.size(); k++) {
				int[] sp = (int[]) spans.elementAt(k);
				int a = Math.max(sp[0], starts[i]) - starts[i], b = Math.min(sp[1], starts[i] + line.length()) - starts[i];
				if (a < b) {
					int x = getX() + s.getPadding(1);
					g.drawLine(x + f.stringWidth(line.substring(0, a)), y, x + f.stringWidth(line.substring(0, b)), y);
				}
			}
		}
	}

	/** A tap on a link (or the fire key: the first link) opens it. */
	protected void click(int x, int y) {
		int link = spans.isEmpty() ? -1 : 0;
		if (y >= 0) {
			Style s = getCurrentStyle();
			Font2 f = s.getFont();
			int i = (y - getAbsoluteY() - s.getPadding(0) + getScrollOffset()) / f.getHeight();
			link = -1;
			if (i >= 0 && i < getLineCount()) {
				String line = getLine(i);
				int col = 0, dx = x - getAbsoluteX() - s.getPadding(1);
				while (col < line.length() && f.stringWidth(line.substring(0, col + 1)) < dx) {
					col++;
				}
				link = linkAt(lineStarts()[i] + col);
			}
		}
		if (link >= 0 && listener != null) {
			listener.onLinkClicked((String) urls.elementAt(link));
		} else {
			super.click(x, y);
		}
	}
}
