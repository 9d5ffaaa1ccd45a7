package com.tencent.mm.ui.util;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.Component;
import unnamed.Device;
import unnamed.Font2;
import unnamed.ImageData;
import unnamed.Style;

/**
 * Screen metrics, icons, style setters and text fitting shared by the screens. Style setters
 * change a component's normal, focused and pressed styles alike. Margin and padding sides are 0
 * top, 1 left, 2 bottom, 3 right; the four-value setters take top, bottom, left, right.
 */
public final class UiUtil {

	public static int screenWidth;
	public static int screenHeight;
	/** Title bar height asked for by the current screen. */
	public static int titleHeight = 20;
	/** Head picture shown until a contact's own one is loaded. */
	public static ImageData defaultAvatar;
	/** Background of a row's unread-count badge. */
	public static ImageData badgeImage;

	private static final Hashtable images = new Hashtable();
	private static final String[] ICONS = { "/icon/type_sayhi.png", "/icon/type_QQ.png",
			"/icon/type_phonecontacts.png" };

	static {
		init();
	}

	private UiUtil() {
	}

	/** Reads the screen size and loads the shared images. */
	public static void init() {
		screenWidth = Device.getInstance().getScreenWidth();
		screenHeight = Device.getInstance().getScreenHeight();
		defaultAvatar = loadImage("/icon/def_pic.png");
		badgeImage = loadImage("/icon/new.png");
	}

	/** The image at a resource path, loaded once; null when it cannot be read. */
	public static ImageData loadImage(String path) {
		ImageData img = (ImageData) images.get(path);
		if (img == null) {
			try {
				img = ImageData.createImage(path);
				images.put(path, img);
			} catch (Exception e) {
				return null;
			}
		}
		return img;
	}

	/** Row icons of the friend-finding screen: 0 search, 1 QQ friends, 2 phone contacts. */
	public static ImageData getIcon(int i) {
		return loadImage(ICONS[i]);
	}

	/** The arrow drawn at the end of a row that opens another screen. */
	public static ImageData getDefaultImageData() {
		return loadImage("/icon/arrow.png");
	}

	// ── styles ────────────────────────────────────────────────────────────

	private static Style[] styles(Component c) {
		return new Style[] { c.getStyle(), c.getSelectedStyle(), c.getPressedStyle() };
	}

	public static void setMargin(Component c, int top, int bottom, int left, int right) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setMargin(top, bottom, left, right);
		}
	}

	/** Sets the margin of one side. */
	public static void setMargin(Component c, int side, int value) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setMargin(side, value);
		}
	}

	public static void setPadding(Component c, int top, int bottom, int left, int right) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setPadding(top, bottom, left, right);
		}
	}

	/** Clears margins and paddings. */
	public static void reset(Component c) {
		setMargin(c, 0, 0, 0, 0);
		setPadding(c, 0, 0, 0, 0);
	}

	/** 1 left, 3 right, 4 centre. */
	public static void setAlignment(Component c, int align) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setAlignment(align);
		}
	}

	/** Text colour. */
	public static void setColor(Component c, int rgb) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setFgColor(rgb);
		}
	}

	public static void setFont(Component c, Font2 font) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setFont(font);
		}
	}

	/** A background of the colour with alpha 0 (none) to 255 (opaque). */
	public static void setBackground(Component c, int rgb, int alpha) {
		Style[] s = styles(c);
		for (int i = 0; i < s.length; i++) {
			s[i].setBgColor(rgb);
			s[i].setBgTransparency(alpha);
		}
	}

	/** Fixes the preferred width and height; 0 keeps the one the component computes. */
	public static void setPreferredSize(Component c, int width, int height) {
		if (width > 0) {
			c.setPreferredWidth(width);
		}
		if (height > 0) {
			c.setPreferredHeight(height);
		}
	}

	/** A bold, centred title line. */
	public static void styleTitle(Component c) {
		setFont(c, Fonts.bold);
		setAlignment(c, Alignment.CENTER);
	}

	/** The chat screen registers itself; nothing here keeps views, so the call has no effect. */
	public static void register(Component view) {
	}

	public static void setTitleHeight(int height) {
		titleHeight = height;
	}

	// ── text ──────────────────────────────────────────────────────────────

	public static int stringWidth(String s, Font2 font) {
		return font.stringWidth(s);
	}

	/**
	 * Breaks text into lines no wider than width: at line breaks, else after the last space that
	 * fits, else (a word or CJK text wider than the line) before the first character that does not
	 * fit. A line holds at least one character.
	 */
	public static String[] wrapText(String text, int width, Font2 font) {
		Vector lines = new Vector();
		int len = text == null ? 0 : text.length();
		int start = 0;
		while (start < len) {
			int end = start;
			int space = -1;
			while (end < len) {
				char c = text.charAt(end);
				if (c == '\n' || end > start && font.substringWidth(text, start, end + 1 - start) > width) {
					break;
				}
				if (c == ' ') {
					space = end;
				}
				end++;
			}
			if (end < len && text.charAt(end) != '\n' && text.charAt(end) != ' ' && space > start) {
				end = space;
			}
			lines.addElement(text.substring(start, end));
			start = end;
			if (start < len && (text.charAt(start) == '\n' || text.charAt(start) == ' ')) {
				start++;
			}
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	/**
	 * The text itself when it is one line no wider than width, else its longest start that fits
	 * with "..." appended. For example "Hello world" in a width that holds "Hello w..." gives
	 * "Hello w...".
	 */
	public static String ellipsize(String s, int width, Font2 font) {
		if (s == null || s.indexOf('\n') < 0 && font.stringWidth(s) <= width) {
			return s;
		}
		int dots = font.stringWidth("...");
		int end = 0;
		while (end < s.length() && s.charAt(end) != '\n' && font.substringWidth(s, 0, end + 1) + dots <= width) {
			end++;
		}
		return s.substring(0, end) + "...";
	}

	/** Width of a voice message bubble: 80 plus 3 per second (60 at most), within the screen. */
	public static int durationWidth(long millis) {
		long seconds = Math.min(60, (millis + 499) / 1000);
		return Math.min(80 + 3 * (int) seconds, screenWidth - 100);
	}

	// ── device kind ───────────────────────────────────────────────────────

	public static boolean isTouchScreen() {
		return Device.getInstance().hasPointerEvents();
	}

	/** No touch screen: keys move the focus and menus hold what touch screens show as buttons. */
	public static boolean isKeypadOnly() {
		return !isTouchScreen();
	}

	/** Text is edited in the toolkit's own editor: the phone's native editor is not available. */
	public static boolean useNativeInput() {
		return false;
	}

	/** Dialogs are drawn by the toolkit rather than shown as plain system alerts. */
	public static boolean isRichUi() {
		return true;
	}

	public static boolean isLargeScreen() {
		return screenWidth >= 360;
	}

	public static boolean isSmallScreen() {
		return screenWidth < 240;
	}

	public static boolean isLandscape() {
		return screenWidth > screenHeight;
	}
}
