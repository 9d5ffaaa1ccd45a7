/*
 * Stand-in for the toolkit's style class (LWUIT Style); ItemStyle is the same class. Margins and
 * paddings are indexed by side: 0 top, 1 left, 2 bottom, 3 right; the four-value setters take
 * (top, bottom, left, right) as LWUIT does. Alignment: 1 left, 3 right, 4 centre. The background
 * is painted only when its transparency is above 0.
 */
package unnamed;

public class Style {


	private final int[] margin = new int[4];
	private final int[] padding = new int[4];
	private int fgColor;
	private int bgColor = 0xffffff;
	private int bgTransparency;
	private Font2 font;
	private int alignment = 1;
	private int borderWidth;
	private int cornerRadius;
	private int gap = 2;
	private int[] iconRegion;
	private int flags;

	public Style() {
	}

	/** A style with the given alignment. */
	public Style(int alignment) {
		this.alignment = alignment;
	}

	/** Copies every setting of s into this style. */
	public void setStyle(Style s) {
		System.arraycopy(s.margin, 0, margin, 0, 4);
		System.arraycopy(s.padding, 0, padding, 0, 4);
		fgColor = s.fgColor;
		bgColor = s.bgColor;
		bgTransparency = s.bgTransparency;
		font = s.font;
		alignment = s.alignment;
		borderWidth = s.borderWidth;
		cornerRadius = s.cornerRadius;
		gap = s.gap;
		iconRegion = s.iconRegion;
		flags = s.flags;
	}

	// ── margins ───────────────────────────────────────────────────────────

	public void setMargin(int top, int bottom, int left, int right) {
		margin[0] = top;
		margin[2] = bottom;
		margin[1] = left;
		margin[3] = right;
	}

	public void setMargins(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public void setInsets(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public void setOffsets(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public void set(int top, int bottom, int left, int right) {
		setMargin(top, bottom, left, right);
	}

	public void setMargin(int side, int value) {
		margin[side] = value;
	}

	public void setMargin(int all) {
		setMargin(all, all, all, all);
	}

	public int getMargin(int side) {
		return margin[side];
	}

	public int getInset(int side) {
		return margin[side];
	}

	// ── paddings ──────────────────────────────────────────────────────────

	public void setPadding(int top, int bottom, int left, int right) {
		padding[0] = top;
		padding[2] = bottom;
		padding[1] = left;
		padding[3] = right;
	}

	public void setPaddings(int top, int bottom, int left, int right) {
		setPadding(top, bottom, left, right);
	}

	public void setFocusInsets(int top, int bottom, int left, int right) {
		setPadding(top, bottom, left, right);
	}

	public void setSpacing(int side, int value) {
		padding[side] = value;
	}

	public void setSpacing(int all) {
		setPadding(all, all, all, all);
	}

	public int getPadding(int side) {
		return padding[side];
	}

	/** Right-to-left layouts swap left and right. */
	public int getPadding(boolean rtl, int side) {
		return padding[rtl && (side & 1) == 1 ? 4 - side : side];
	}

	// ── colours ───────────────────────────────────────────────────────────

	public void setFgColor(int rgb) {
		fgColor = rgb;
	}

	public void setColor(int rgb) {
		fgColor = rgb;
	}

	public void setFontColor(int rgb) {
		fgColor = rgb;
	}

	public void setTextColor(int rgb) {
		fgColor = rgb;
	}

	public void setLinkColor(int rgb) {
		fgColor = rgb;
	}

	public void setForeground(int rgb) {
		fgColor = rgb;
	}

	public int getFgColor() {
		return fgColor;
	}

	/** Sets the background colour and makes the background opaque. */
	public void setBgColor(int rgb) {
		bgColor = rgb;
		if (bgTransparency == 0) {
			bgTransparency = 255;
		}
	}

	public void setBackgroundColor(int rgb) {
		setBgColor(rgb);
	}

	public int getBgColor() {
		return bgColor;
	}

	/** 0 transparent .. 255 opaque. */
	public void setBgTransparency(int alpha) {
		bgTransparency = alpha;
	}

	public void setBackgroundAlpha(int alpha) {
		bgTransparency = alpha;
	}

	public int getBgTransparency() {
		return bgTransparency;
	}

	// ── font and alignment ────────────────────────────────────────────────

	public void setFont(Font2 font) {
		this.font = font;
	}

	public Font2 getFont() {
		return font == null ? Font2.getDefault() : font;
	}

	public void setAlignment(int align) {
		alignment = align;
	}

	public void setAlignment(int align, boolean unused) {
		alignment = align;
	}

	public void setAlign(int align) {
		alignment = align;
	}

	public void setTextAlignment(int align) {
		alignment = align;
	}

	public void setGravity(int align) {
		alignment = align;
	}

	public int getAlignment() {
		return alignment;
	}

	public int getAnchor() {
		return alignment;
	}

	// ── border, icon and misc ─────────────────────────────────────────────

	public void setBorderWidth(int width) {
		borderWidth = width;
	}

	public void setBorder(int width) {
		borderWidth = width;
	}

	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	/** The border, or null when it has no width. */
	public Border getBorder() {
		return borderWidth > 0 ? new Border(borderWidth) : null;
	}

	/** Gap in pixels between a component's icon and its text. */
	public void setWidth(int gap) {
		this.gap = gap;
	}

	public int getGap() {
		return gap;
	}

	/** Draw only the region x,y,w,h of the icon (an icon strip). */
	public void setIconRegion(int x, int y, int w, int h) {
		iconRegion = new int[] { x, y, w, h };
	}

	public int[] getIconRegion() {
		return iconRegion;
	}

	public void setFlag(int bit, boolean on) {
		flags = on ? flags | (1 << bit) : flags & ~(1 << bit);
	}

	public void setAuto(int bit, boolean on) {
		setFlag(bit + 16, on);
	}

	public boolean getFlag(int bit) {
		return (flags & (1 << bit)) != 0;
	}

	/** Sum of margin and padding on side. */
	int inset(int side) {
		return margin[side] + padding[side];
	}
}
