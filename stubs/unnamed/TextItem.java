/*
 * Stand-in for the toolkit's text area (LWUIT TextArea), named TextItem; TextInputBase is the same
 * class. Shows its text word-wrapped to its width (at least `rows` lines tall; it grows by
 * content, else its text is cut after `rows` lines, wrapped or not), or the hint while empty. An
 * editable one opens an lcdui TextBox when clicked (fire key or tap); OK sets the text, calls
 * onInput and tells the click listeners (UiEvent from the item).
 * The protected members are those a subclass (RichText) lays out and paints with.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextItem extends Component {

	/** Default maximum length. */
	protected static int defaultStyle = 124;

	private static final Editor editor = new Editor();

	protected String text = "";
	protected Vector lines = new Vector();
	protected int maxLineWidth, leftPad, rightPad;
	/** Width before the current line part (a subclass lays parts out with it). */
	protected int prefixWidth;
	protected char ellipsis = '\u2026';
	private int maxSize, rows, columns, constraint;
	private boolean editable = true, grow = true, wrap = true;
	private Component nextFocus;
	private String hint;
	private int laidOutWidth = -1;

	public TextItem() {
		this("");
	}

	public TextItem(String text) {
		this(text, defaultStyle, 1, 10, 0);
	}

	public TextItem(int rows, int columns) {
		this("", defaultStyle, rows, columns, 0);
	}

	public TextItem(String text, int rows, int columns) {
		this(text, defaultStyle, rows, columns, 0);
	}

	public TextItem(String text, int rows, int columns, int constraint) {
		this(text, defaultStyle, rows, columns, constraint);
	}

	public TextItem(String text, int maxSize, int rows, int columns, int constraint) {
		this.maxSize = maxSize;
		this.rows = Math.max(1, rows);
		this.columns = columns;
		this.constraint = constraint;
		setUIID("TextField");
		setFocusable(true);
		setText(text);
	}

	// ── text ──────────────────────────────────────────────────────────────

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		laidOutWidth = -1;
		revalidate();
	}

	protected String getFullText() {
		return text;
	}

	public void setHint(String hint) {
		this.hint = hint;
		repaint();
	}

	public String getHint() {
		return hint;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setInputEnabled(boolean editable) { setEditable(editable); }

	public boolean isEditable() {
		return editable;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setMaxLength(int maxSize) { setMaxSize(maxSize); }

	/** Input goes through the platform's native editor here in any case. */
	public void setNativeMode(boolean nativeMode) {
	}

	/** Where the down key moves the focus from this item; itself keeps the focus here. */
	public void setNextFocus(Component next) {
		nextFocus = next;
	}

	protected boolean navigate(boolean down) {
		if (down && nextFocus != null) {
			if (nextFocus != this) {
				getParentForm().setFocused(nextFocus);
			}
			return true;
		}
		return super.navigate(down);
	}

	public int getMaxSize() {
		return maxSize;
	}

	/** lcdui TextField constraints for the editor. */
	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}

	public void setInputType(int constraint) { setConstraint(constraint); }
	public void setInputConstraint(int constraint) { setConstraint(constraint); }

	public void setRows(int rows) {
		this.rows = Math.max(1, rows);
		revalidate();
	}

	public void setRowCount(int rows) { setRows(rows); }

	/** Exactly this many rows: it does not grow. */
	public void setMaxLines(int rows) {
		setRows(rows);
		setGrowByContent(false);
	}

	public void setColumns(int columns) {
		this.columns = columns;
		revalidate();
	}

	/** Taller than `rows` when the text needs it. */
	public void setGrowByContent(boolean grow) {
		this.grow = grow;
		revalidate();
	}

	public void setGrowable(boolean grow) { setGrowByContent(grow); }

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
		laidOutWidth = -1;
	}

	public void setWrapping(boolean wrap) { setWrap(wrap); }
	public void setWrapText(boolean wrap) { setWrap(wrap); }

	public boolean isWrapping() {
		return wrap;
	}

	/** True while its editor is open. */
	public boolean isEditing() {
		return editor.owner == this;
	}

	/** True once shown in a form. */
	public boolean isInitialized() {
		return getParentForm() != null && getParentForm().isShown();
	}

	/** After the editor changed the text; result 0 = accepted. */
	public void onInput(TextInput input, int result) {
	}

	/** The focused look on or off. */
	public void setFocusedState(boolean focused) {
		setFocus(focused);
	}

	// ── layout ────────────────────────────────────────────────────────────

	/** Wraps the text into `lines` at the width inside the paddings. */
	protected synchronized void layoutLines() {
		leftPad = getStyle().getPadding(1);
		rightPad = getStyle().getPadding(3);
		maxLineWidth = getWidth() - leftPad - rightPad;
		// A password field (TextField.PASSWORD) shows a star for each character.
		String shown = (constraint & 0x10000) != 0 ? new String(new char[text.length()]).replace('\0', '*') : text;
		lines = wrap(shown, getStyle().getFont(), wrap || !grow ? maxLineWidth : Integer.MAX_VALUE);
		if (!grow && lines.size() > rows) {
			lines.setSize(rows);
		}
		laidOutWidth = getWidth();
	}

	/** text split at newlines and at spaces (or anywhere in a word too long) to fit width. */
	static Vector wrap(String text, Font2 f, int width) {
		Vector out = new Vector();
		int start = 0, n = text.length();
		while (start < n) {
			int end = start;
			int lastSpace = -1;
			while (end < n && text.charAt(end) != '\n' && (end == start || f.stringWidth(text.substring(start, end + 1)) <= width)) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			char stop = end < n ? text.charAt(end) : '\n';
			if (stop != '\n' && stop != ' ' && lastSpace > start) {
				end = lastSpace + 1;
			}
			String line = text.substring(start, end);
			out.addElement(line.endsWith(" ") ? line.substring(0, line.length() - 1) : line);
			start = end < n && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
		}
		return out;
	}

	private void ensureLines() {
		if (laidOutWidth != getWidth()) {
			layoutLines();
		}
	}

	public int getLineCount() {
		ensureLines();
		return lines.size();
	}

	public String getLine(int i) {
		ensureLines();
		return (String) lines.elementAt(i);
	}

	protected int getLineSpacing() {
		return 0;
	}

	protected int getScrollOffset() {
		return getScrollY();
	}

	protected int getFlags() {
		return 0;
	}

	protected boolean isAccelerated() {
		return false;
	}

	protected boolean isRtl() {
		return false;
	}

	/** Draws nothing: no accelerated text drawing here. */
	protected void drawFallback() {
	}

	protected void selectLine(int line) {
	}

	protected int charWidth(char c, Font2 f) {
		return f.charWidth(c);
	}

	protected int indexOfChar(char[] chars, char c, int from, int length) {
		for (int i = from; i < from + length && i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** Characters a line may break after. */
	protected String getSeparators() {
		return " \n";
	}

	protected Dimension getPreferredSize() {
		Style s = getStyle();
		Font2 f = s.getFont();
		int w = Math.max(columns * f.charWidth('W'), f.stringWidth(text)) + s.getPadding(1) + s.getPadding(3);
		int n = rows;
		if (grow && getWidth() > 0) {
			n = Math.max(rows, getLineCount());
		}
		return new Dimension(w, n * (f.getHeight() + getLineSpacing()) + s.getPadding(0) + s.getPadding(2));
	}

	// ── painting and editing ──────────────────────────────────────────────

	public void paint(Graphics2 g) {
		Platform.get().getPainter().paint(g, this);
		paintBase(g);
	}

	/** Paints what the component has besides its text (icon, children). */
	protected void paintBase(Graphics2 g) {
		super.paint(g);
	}

	/** Opens the editor when editable, else a click. */
	protected void click(int x, int y) {
		if (editable) {
			editor.open(this);
		} else {
			super.click(x, y);
		}
	}

	/** The shared editor's state: its text and cursor (ChatView keeps them in step with its field). */
	public static Editor getArguments() {
		return editor;
	}

	/** false closes an open editor, keeping what was typed (a view that leaves stops input). */
	public static void setInputActive(boolean active) {
		editor.setActive(active);
	}

	/** The editor the editable items share (one at a time). */
	public static Editor getInputHandler() {
		return editor;
	}

	/** The native editor: an lcdui TextBox over the canvas. */
	public static final class Editor implements CommandListener {

		private final Command ok = new Command("OK", Command.OK, 1), cancel = new Command("Cancel", Command.CANCEL, 2);
		private TextItem owner;
		private TextBox box;
		private String text;
		private int cursor = -1;
		private boolean dirty;

		/** The text being edited, else the last text set. */
		public String getText() {
			return box != null ? box.getString() : text;
		}

		public void setText(String t) {
			text = t;
			if (box != null) {
				box.setString(t);
			}
		}

		public int getCursor() {
			return box != null ? box.getCaretPosition() : cursor;
		}

		public void setCursor(int c) {
			cursor = c;
		}

		public void setDirty(boolean d) {
			dirty = d;
		}

		public boolean isActive() {
			return owner != null;
		}

		/** false closes an open editor, keeping what was typed. */
		public void setActive(boolean active) {
			if (!active && owner != null) {
				close(true);
			}
		}

		void open(TextItem item) {
			if (owner != null) {
				close(false);
			}
			owner = item;
			String title = item.hint == null ? "" : item.hint;
			int size = Math.max(1, Math.max(item.maxSize, item.text.length()));
			// lcdui's NUMERIC takes an int only; a numeric field here holds a code or phone number,
			// so its box takes digits as PHONENUMBER does.
			int constraint = item.constraint;
			if ((constraint & TextField.CONSTRAINT_MASK) == TextField.NUMERIC) {
				constraint = constraint & ~TextField.CONSTRAINT_MASK | TextField.PHONENUMBER;
			}
			try {
				box = new TextBox(title, item.text, size, constraint);
			} catch (IllegalArgumentException e) {
				box = new TextBox(title, item.text, size, 0); // constraint the text does not meet
			}
			box.addCommand(ok);
			box.addCommand(cancel);
			box.setCommandListener(this);
			Device.getInstance().setNativeScreen(box);
		}

		public void commandAction(final Command c, Displayable d) {
			Device.getInstance().post(new Runnable() {
				public void run() {
					if (owner != null) {
						close(c == ok);
					}
				}
			});
		}

		private void close(boolean accept) {
			TextItem item = owner;
			String typed = box.getString();
			owner = null;
			box = null;
			Device.getInstance().setNativeScreen(null);
			if (accept) {
				item.setText(typed);
				item.onInput(null, 0);
				item.fireClick(new UiEvent(item, -1, -1));
			}
		}
	}
}
