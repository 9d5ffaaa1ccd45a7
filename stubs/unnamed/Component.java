/*
 * Stand-in for the toolkit's component and container classes (LWUIT Component and Container in
 * one class); Paintable, Renderer, Widget, UiComponent, Target, RendererBase, Container,
 * ContainerView and ContainerItem are the same class. Any component may hold children placed by
 * its LayoutManager, has a style for each of its three states (normal, focused, pressed), text and
 * an icon, focus, visibility, click and focus listeners, and paints background, itself and its
 * children. Coordinates: getX/getY are relative to the parent, pointer coordinates and getBounds()
 * are absolute. The top component of a tree (a form) keeps the focus owner; a form overrides
 * repaint(Component) to get the screen repainted.
 */
package unnamed;

import java.util.Vector;

public class Component implements ScreenListener {

	/** Key code of the select (fire) key. */
	public static final int FIRE_KEY = -5;

	private final Vector children = new Vector();
	private Component parent;
	private LayoutManager layout;
	private Component lead;
	private int x, y, width, height;
	private int prefW = -1, prefH = -1;
	private int scrollX, scrollY;
	private Style style = new Style(), selectedStyle = new Style(), pressedStyle = new Style();
	private String uiid, name;
	private boolean focusable, hasFocus, enabled = true, visible = true, pressed;
	private boolean scrollable, smoothScrolling, initialized;
	private int updateDepth;
	private Component focusOwner;
	private final ClickDispatcher clickListeners = new ClickDispatcher();
	private final Vector focusListeners = new Vector();
	private String text;
	private ImageData icon, rolloverIcon, pressedIcon;
	private int maxLines = 1;
	private boolean shadow;

	{
		// the theme's default style (empty style id) until a UIID is set
		Platform.get().applyStyle("", new Style[] { style, selectedStyle, pressedStyle });
	}

	public Component() {
	}

	public Component(LayoutManager layout) {
		this.layout = layout;
	}

	/** A component showing text (used as a button, so focusable). */
	public Component(String text) {
		this.text = text;
		setUIID("Button");
		focusable = true;
	}

	// ── tree ──────────────────────────────────────────────────────────────

	public void add(Component c) {
		if (c.parent != null) {
			c.parent.removeComponent(c);
		}
		addChildAt(children.size(), c);
	}

	public void addItem(Component c) { add(c); }
	public void addComponent(Component c) { add(c); }
	public void addChild(Component c) { add(c); }
	public void append(Component c) { add(c); }

	/** Adds c under a layout constraint ("North", "Center", ... for BorderLayoutManager). */
	public void add(Object constraint, Component c) {
		add(c);
		if (layout != null) {
			layout.addLayoutComponent(constraint, c);
		}
	}

	public void addComponent(Object constraint, Component c) { add(constraint, c); }
	public void addChild(Object constraint, Component c) { add(constraint, c); }
	public void addConstrained(Object constraint, Component c) { add(constraint, c); }

	public void addChildAt(int index, Component c) {
		if (c.parent != null) {
			c.parent.removeComponent(c);
		}
		children.insertElementAt(c, index);
		c.parent = this;
		if (initialized) {
			c.initTree();
		}
		changed();
	}

	public void insertItem(int index, Component c) { addChildAt(index, c); }

	public void removeComponent(Component c) {
		if (!children.removeElement(c)) {
			return;
		}
		if (layout != null) {
			layout.removeLayoutComponent(c);
		}
		Component root = getRoot();
		if (root.focusOwner != null && (root.focusOwner == c || c.contains(root.focusOwner))) {
			root.setFocusOwner(null);
		}
		c.parent = null;
		c.deinitTree();
		changed();
	}

	public void removeChild(Component c) { removeComponent(c); }
	public void removeItem(Component c) { removeComponent(c); }

	public void removeAll() {
		while (!children.isEmpty()) {
			removeComponent((Component) children.lastElement());
		}
	}

	public void clearItems() { removeAll(); }
	public void release() { removeAll(); }

	public Component getComponentAt(int index) {
		return (Component) children.elementAt(index);
	}

	public Component getChild(int index) { return getComponentAt(index); }

	/** Own child i (a form hands getComponentAt to its content pane). */
	private Component child(int i) {
		return (Component) children.elementAt(i);
	}
	public Component getItem(int index) { return getComponentAt(index); }

	public int getComponentCount() {
		return children.size();
	}

	public int getChildCount() { return getComponentCount(); }
	public int getCount() { return getComponentCount(); }
	public int size() { return getComponentCount(); }

	public int indexOf(Component c) {
		return children.indexOf(c);
	}

	/** True when c is a descendant of this component. */
	public boolean contains(Component c) {
		for (Component p = c == null ? null : c.parent; p != null; p = p.parent) {
			if (p == this) {
				return true;
			}
		}
		return false;
	}

	public boolean hasChild(Component c) { return contains(c); }

	public Component getParent() {
		return parent;
	}

	/** The form this component is in, or null. */
	public Form getParentForm() {
		Component r = getRoot();
		return r instanceof Form ? (Form) r : null;
	}

	/** The top component of this tree. */
	public Component getRoot() {
		Component c = this;
		while (c.parent != null) {
			c = c.parent;
		}
		return c;
	}

	/** Clicks anywhere in this component go to lead's listeners. */
	public void setLeadComponent(Component lead) {
		this.lead = lead;
	}

	public void attach(Component lead) { setLeadComponent(lead); }

	/** The deepest visible component at the absolute point x,y, or null when outside. */
	public Component getComponentAt(int x, int y) {
		if (!visible || !contains(x, y)) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			Component hit = child(i).getComponentAt(x, y);
			if (hit != null) {
				return hit;
			}
		}
		return this;
	}

	public Component findChildAt(int x, int y) { return getComponentAt(x, y); }
	public Component componentAt(int x, int y) { return getComponentAt(x, y); }
	public Component findItemAt(int x, int y) { return getComponentAt(x, y); }

	/** The visible direct child containing the absolute point, or null (a lead's container keeps the pointer). */
	private Component childAt(int x, int y) {
		for (int i = children.size() - 1; lead == null && i >= 0; i--) {
			Component c = child(i);
			if (c.visible && c.contains(x, y)) {
				return c;
			}
		}
		return null;
	}

	// ── init hooks ────────────────────────────────────────────────────────

	/** Called (down the tree) when a form showing this tree is shown, and on add to it. */
	public void initTree() {
		initialized = true;
		initComponent();
		for (int i = 0; i < children.size(); i++) {
			child(i).initTree();
		}
	}

	public void deinitTree() {
		if (!initialized) {
			return;
		}
		initialized = false;
		for (int i = 0; i < children.size(); i++) {
			child(i).deinitTree();
		}
		deinitialize();
	}

	protected void initComponent() {
	}

	protected void deinitialize() {
	}

	/** Called after this component's children were laid out. */
	protected void laidOut() {
	}

	/** Called when a list reuses this component for another entry. */
	protected void onRecycle() {
	}

	/** Called when a pointer drag moves from this component onto other. */
	protected void onBlur(Component other) {
	}

	// ── layout and size ───────────────────────────────────────────────────

	public void setLayout(LayoutManager layout) {
		this.layout = layout;
		changed();
	}

	public LayoutManager getLayoutManager() {
		return layout;
	}

	/** Lays out the whole tree again from its top and repaints; not again from inside a layout. */
	public void revalidate() {
		if (updateDepth == 0 && !layingOut) {
			layingOut = true;
			try {
				getRoot().doLayout();
			} finally {
				layingOut = false;
			}
			repaint();
		}
	}

	/** True while revalidate lays out (laidOut hooks call layout() again). */
	private static boolean layingOut;

	public void refreshView() { revalidate(); }
	public void refreshLayout() { revalidate(); }
	public void layoutChildren() { revalidate(); }
	public void relayout() { revalidate(); }
	public void rebuild() { revalidate(); }
	public void updateView() { revalidate(); }
	public void layout() { revalidate(); }

	/**
	 * Lays out this component's children with its layout, then theirs; a scroll offset past
	 * content that shrank comes back within it.
	 */
	public void doLayout() {
		if (layout != null) {
			layout.layoutContainer(this);
		}
		if (scrollY > 0) {
			scrollY = Math.max(0, Math.min(scrollY, getPreferredSize().getHeight() - height));
		}
		for (int i = 0; i < children.size(); i++) {
			child(i).doLayout();
		}
		laidOut();
	}

	/** Marks this component changed: repaints it. */
	public void invalidate() {
		repaint();
	}

	private void changed() {
		if (initialized) {
			revalidate();
		}
	}

	/** Begins a fresh fill: drops the children, then adds without relayout until endUpdate. */
	public void beginUpdate() {
		updateDepth++;
		removeAll();
	}

	public void endUpdate() {
		if (updateDepth > 0 && --updateDepth == 0) {
			revalidate();
		}
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getTop() { return y; }
	public int getOffsetY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }

	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }

	/** Fixes the width: current and preferred. */
	public void setWidth(int width) {
		this.width = width;
		prefW = width;
	}

	public void setHeight(int height) {
		this.height = height;
		prefH = height;
	}

	public void setPreferredWidth(int w) {
		prefW = w;
	}

	public void setPreferredHeight(int h) {
		prefH = h;
	}

	/** Preferred width, a fixed one first. */
	public int getPreferredW() {
		return prefW >= 0 ? prefW : getPreferredSize().getWidth();
	}

	public int getPreferredH() {
		return prefH >= 0 ? prefH : getPreferredSize().getHeight();
	}

	/** The size this component wants: its layout's for its children, else text and icon. */
	protected Dimension getPreferredSize() {
		if (layout != null && !children.isEmpty()) {
			return layout.getPreferredSize(this);
		}
		Style s = getStyle();
		Font2 f = s.getFont();
		String[] lines = textLines(Integer.MAX_VALUE);
		int tw = 0;
		for (int i = 0; i < lines.length; i++) {
			tw = Math.max(tw, f.stringWidth(lines[i]));
		}
		int iw = 0, ih = 0;
		if (icon != null) {
			int[] r = s.getIconRegion();
			iw = r != null ? r[2] : icon.getWidth();
			ih = r != null ? r[3] : icon.getHeight();
		}
		int w = iw + tw + (iw > 0 && tw > 0 ? s.getGap() : 0);
		// as many lines as paintContent wraps the text into at the width it has
		int th = (width > 0 ? textLines(width - s.getPadding(1) - s.getPadding(3) - w + tw) : lines).length * f.getHeight();
		return new Dimension(w + s.getPadding(1) + s.getPadding(3), Math.max(ih, th) + s.getPadding(0) + s.getPadding(2));
	}

	public int getAbsoluteX() {
		return parent == null ? x : parent.getAbsoluteX() - parent.scrollX + x;
	}

	public int getAbsoluteY() {
		return parent == null ? y : parent.getAbsoluteY() - parent.scrollY + y;
	}

	/** Absolute bounds. */
	public Geometry getBounds() {
		return new Geometry(getAbsoluteX(), getAbsoluteY(), width, height);
	}

	public Geometry getGeometry() { return getBounds(); }

	/** True when the absolute point x,y is inside. */
	public boolean contains(int x, int y) {
		int ax = getAbsoluteX(), ay = getAbsoluteY();
		return x >= ax && y >= ay && x < ax + width && y < ay + height;
	}

	public boolean containsPoint(int x, int y) { return contains(x, y); }

	/** Scroll offset of the children (forms and lists scroll). */
	public void setScrollY(int scrollY) {
		this.scrollY = scrollY;
		repaint();
	}

	public int getScrollY() {
		return scrollY;
	}

	public void setOffsetX(int x) { setScrollX(x); }
	public void setOffsetY(int y) { setScrollY(y); }

	/** The least height this component takes: its preferred height. */
	public int getMinimumHeight() { return getPreferredH(); }

	public void setScrollX(int scrollX) {
		this.scrollX = scrollX;
		repaint();
	}

	public int getScrollX() {
		return scrollX;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	protected boolean isScrollable() {
		return scrollable;
	}

	public void setSmoothScrolling(boolean smooth) {
		smoothScrolling = smooth;
	}

	public boolean isSmoothScrolling() {
		return smoothScrolling;
	}

	// ── styles ────────────────────────────────────────────────────────────

	public Style getStyle() { return style; }
	public Style getMargin() { return style; }
	public Style getLayout() { return style; }
	public Style getFrame() { return style; }
	public Style getShadow() { return style; }
	public Style getBackStyle() { return style; }
	public Style getTitleStyle() { return style; }
	public Style getBackgroundStyle() { return style; }
	public Style getContentStyle() { return style; }
	public Style getBottomLayout() { return style; }

	/** Style while focused. */
	public Style getSelectedStyle() { return selectedStyle; }
	public Style getPadding() { return selectedStyle; }
	public Style getFocusStyle() { return selectedStyle; }
	public Style getSubStyle() { return selectedStyle; }
	public Style getBorderStyle() { return selectedStyle; }
	public Style getForeStyle() { return selectedStyle; }

	/** Style while pressed. */
	public Style getPressedStyle() { return pressedStyle; }
	public Style getBorder() { return pressedStyle; }

	/** The style of the current state. */
	public Style getCurrentStyle() {
		return pressed ? pressedStyle : hasFocus ? selectedStyle : style;
	}

	/** Sets the normal style and copies it to the other two states. */
	public void setStyle(Style s) {
		style = s;
		selectedStyle.setStyle(s);
		pressedStyle.setStyle(s);
		repaint();
	}

	/** Button state as LWUIT numbers it: 0 focused (rollover), 1 pressed, 2 default. */
	public int getState() {
		return pressed ? 1 : hasFocus ? 0 : 2;
	}

	/** Theme style name: the theme's attributes for it are set on the three styles. */
	public void setUIID(String uiid) {
		this.uiid = uiid;
		Platform.get().applyStyle(uiid, new Style[] { style, selectedStyle, pressedStyle });
	}

	public String getUIID() {
		return uiid;
	}

	public void setStyleName(String uiid) { setUIID(uiid); }
	public void setStyle(String uiid) { setUIID(uiid); }
	public void setStyleClass(String uiid) { setUIID(uiid); }
	public void setLabel(String uiid) { setUIID(uiid); }

	public void setOpaque(boolean opaque) {
		style.setBgTransparency(opaque ? 255 : 0);
		selectedStyle.setBgTransparency(opaque ? 255 : 0);
		pressedStyle.setBgTransparency(opaque ? 255 : 0);
	}

	public void setBold(boolean bold) {
		Font2 f = style.getFont();
		Font2 nf = Font2.create(f.getFace2(), bold ? 1 : 0, f.getSize2());
		style.setFont(nf);
		selectedStyle.setFont(nf);
		pressedStyle.setFont(nf);
	}

	public void setCentered(boolean centered) {
		style.setAlignment(centered ? 4 : 1);
		selectedStyle.setAlignment(centered ? 4 : 1);
		pressedStyle.setAlignment(centered ? 4 : 1);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// ── state and focus ───────────────────────────────────────────────────

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		changed();
	}

	public boolean isVisible() {
		return visible;
	}

	/** The state setVisible set here, which layouts go by (a subclass may answer isVisible otherwise). */
	boolean shown() {
		return visible;
	}

	public boolean hasFocus() {
		return hasFocus;
	}

	public boolean isFocused() {
		return hasFocus;
	}

	/** Makes this component the focus owner of its tree and scrolls it into view. */
	public void requestFocus() {
		getRoot().setFocusOwner(this);
		if (getParentForm() != null) {
			getParentForm().scrollToVisible(this);
		}
	}

	public void setFocus(boolean focus) {
		if (focus) {
			requestFocus();
		} else if (hasFocus) {
			getRoot().setFocusOwner(null);
		}
	}

	public void setFocused(boolean focus) { setFocus(focus); }
	public void setFocusState(boolean focus) { setFocus(focus); }

	/** The focus owner of this tree (asked of any component in it). */
	public Component getFocused() {
		return getRoot().focusOwner;
	}

	private void setFocusOwner(Component c) {
		Component old = focusOwner;
		if (old == c) {
			return;
		}
		focusOwner = c;
		if (old != null) {
			old.hasFocus = false;
			old.focusLost();
			old.fireFocus(false);
			old.repaint();
		}
		if (c != null) {
			c.hasFocus = true;
			c.focusGained();
			c.fireFocus(true);
			c.repaint();
		}
	}

	/**
	 * Moves the focus to the next (or previous) visible, enabled, focusable component of this
	 * tree in tree order; false when there is none that way.
	 */
	public boolean moveFocus(boolean forward) {
		Vector all = new Vector();
		getRoot().collectFocusable(all);
		int i = all.indexOf(getFocused());
		i = i < 0 ? (forward ? 0 : all.size() - 1) : i + (forward ? 1 : -1);
		if (i < 0 || i >= all.size()) {
			return false;
		}
		((Component) all.elementAt(i)).requestFocus();
		return true;
	}

	private void collectFocusable(Vector out) {
		if (!visible || !enabled) {
			return;
		}
		if (focusable) {
			out.addElement(this);
		}
		for (int i = 0; i < children.size(); i++) {
			child(i).collectFocusable(out);
		}
	}

	protected void focusGained() {
	}

	protected void focusLost() {
	}

	private void fireFocus(boolean gained) {
		for (int i = 0; i < focusListeners.size(); i++) {
			ActionListener l = (ActionListener) focusListeners.elementAt(i);
			if (gained) {
				l.onFocusGained(this);
			} else {
				l.onFocusLost(this);
			}
		}
	}

	// ── listeners ─────────────────────────────────────────────────────────

	public void addClickListener(ClickListener l) {
		clickListeners.add(l);
	}

	public void setClickListener(ClickListener l) { addClickListener(l); }
	public void setListener(ClickListener l) { addClickListener(l); }
	public void addActionListener(ClickListener l) { addClickListener(l); }
	public void addActionHandler(ClickListener l) { addClickListener(l); }

	public void removeActionListener(ClickListener l) {
		clickListeners.remove(l);
	}

	public void addFocusListener(ActionListener l) {
		focusListeners.addElement(l);
	}

	public void setActionListener(ActionListener l) { addFocusListener(l); }

	/** Delivers event to this component's click listeners. */
	public void fireClick(UiEvent event) {
		clickListeners.dispatch(event);
	}

	/**
	 * A click at the absolute x,y (-1,-1 from a key) on this component: goes to the first
	 * component from here up that has a lead (to the lead) or click listeners.
	 */
	protected void click(int x, int y) {
		for (Component t = this; t != null; t = t.parent) {
			Component target = t.lead != null ? t.lead : t;
			if (target.clickListeners.hasListeners()) {
				target.fireClick(new UiEvent(target, x, y));
				return;
			}
		}
	}

	// ── input hooks ───────────────────────────────────────────────────────

	/** Absolute pointer position; goes to the child under it, else presses this. */
	public void pointerPressed(int x, int y) {
		Component c = childAt(x, y);
		if (c != null) {
			c.pointerPressed(x, y);
		} else if (enabled) {
			pressed = true;
			repaint();
		}
	}

	public void pointerDragged(int x, int y) {
		Component c = childAt(x, y);
		if (c != null) {
			c.pointerDragged(x, y);
		} else if (pressed && !contains(x, y)) {
			pressed = false;
			repaint();
		}
	}

	/** Releasing on a pressed component clicks it. */
	public void pointerReleased(int x, int y) {
		Component c = childAt(x, y);
		if (c != null) {
			c.pointerReleased(x, y);
			return;
		}
		boolean was = pressed;
		pressed = false;
		repaint();
		if (was && enabled) {
			click(x, y);
		}
	}

	/** Ends a press here and below without a click (a drag scrolls, a long press was taken). */
	public void cancelPress() {
		if (pressed) {
			pressed = false;
			repaint();
		}
		for (int i = 0; i < children.size(); i++) {
			child(i).cancelPress();
		}
	}

	/** Up (false) or down (true) key on this focused component; true when it used the key. */
	protected boolean navigate(boolean down) {
		return false;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void keyPressed(int keyCode) {
	}

	/** The fire key clicks this component. */
	public void keyReleased(int keyCode) {
		if (keyCode == FIRE_KEY && enabled) {
			click(-1, -1);
		}
	}

	public void keyRepeated(int keyCode) {
	}

	/** One animation step; true when a repaint is needed. */
	public boolean animate() {
		return false;
	}

	// ── text and icon ─────────────────────────────────────────────────────

	public void setText(String text) {
		this.text = text;
		changed();
	}

	protected String getContentText() {
		return text;
	}

	public void setIcon(ImageData icon) {
		this.icon = icon;
		changed();
	}

	public void setImage(ImageData icon) { setIcon(icon); }

	protected ImageData getContentIcon() {
		return icon;
	}

	/** Icon shown while focused. */
	public void setRolloverIcon(ImageData icon) {
		rolloverIcon = icon;
	}

	public void setFocusIcon(ImageData icon) { setRolloverIcon(icon); }
	public void setFocusedIcon(ImageData icon) { setRolloverIcon(icon); }
	public void setFocusImage(ImageData icon) { setRolloverIcon(icon); }

	/** Icon shown while pressed. */
	public void setPressedIcon(ImageData icon) {
		pressedIcon = icon;
	}

	public void setPressedImage(ImageData icon) { setPressedIcon(icon); }

	/** At most this many text lines are shown (wrapped to the width). */
	protected void setMaxLinesInternal(int lines) {
		maxLines = Math.max(1, lines);
		changed();
	}

	protected void setShadowInternal(boolean shadow) {
		this.shadow = shadow;
		repaint();
	}

	/** The text split at newlines, then wrapped to width, at most maxLines lines. */
	private String[] textLines(int width) {
		if (text == null || text.length() == 0) {
			return new String[0];
		}
		Font2 f = getStyle().getFont();
		Vector out = new Vector();
		int start = 0;
		while (start <= text.length() && out.size() < maxLines) {
			int nl = text.indexOf('\n', start);
			String para = text.substring(start, nl < 0 ? text.length() : nl);
			while (out.size() < maxLines) {
				int n = para.length();
				while (n > 1 && f.stringWidth(para.substring(0, n)) > width && out.size() < maxLines - 1) {
					n--;
				}
				out.addElement(para.substring(0, n));
				para = para.substring(n);
				if (para.length() == 0) {
					break;
				}
			}
			if (nl < 0) {
				break;
			}
			start = nl + 1;
		}
		String[] lines = new String[out.size()];
		out.copyInto(lines);
		return lines;
	}

	// ── painting ──────────────────────────────────────────────────────────

	/** Repaints this component (a form overrides repaint(Component)). */
	public void repaint() {
		if (parent != null) {
			parent.repaint(this);
		} else {
			repaint(this);
		}
	}

	/** Asks for c, a component of this tree, to be repainted; passed up to the top. */
	protected void repaint(Component c) {
		if (parent != null) {
			parent.repaint(c);
		}
	}

	/** Paints now what is pending (a form overrides repaint(Component) to do so). */
	public void flush() {
		repaint();
	}

	/** Paints background, then paint(g), unless it has no area; g has its origin at the parent's. */
	public void paintComponent(Graphics2 g) {
		if (!visible || width <= 0 || height <= 0) {
			return;
		}
		int[] clip = g.getClip();
		g.clipRect(x, y, width, height);
		paintBackground(g);
		paint(g);
		g.setClip(clip);
	}

	/** Fills the current style's background and draws its border. */
	protected void paintBackground(Graphics2 g) {
		Style s = getCurrentStyle();
		int r = s.getCornerRadius();
		if (s.getBgTransparency() > 0) {
			g.setColor(s.getBgColor());
			g.setAlpha(s.getBgTransparency());
			if (r > 0) {
				g.fillRoundRect(x, y, width, height, r, r);
			} else {
				g.fillRect(x, y, width, height);
			}
			g.setAlpha(255);
		}
		Border b = s.getBorder();
		if (b != null) {
			g.setColor(s.getFgColor());
			for (int i = 0; i < b.getWidth(); i++) {
				g.drawRoundRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i, r, r);
			}
		}
	}

	/** Paints icon and text, then the children. */
	public void paint(Graphics2 g) {
		paintContent(g);
		g.translate(x - scrollX, y - scrollY);
		for (int i = 0; i < children.size(); i++) {
			child(i).paintComponent(g);
		}
		g.translate(scrollX - x, scrollY - y);
	}

	private void paintContent(Graphics2 g) {
		ImageData img = pressed && pressedIcon != null ? pressedIcon
				: hasFocus && rolloverIcon != null ? rolloverIcon : getContentIcon();
		String[] lines = text == null ? new String[0] : null;
		if (img == null && lines != null) {
			return;
		}
		Style s = getCurrentStyle();
		Font2 f = s.getFont();
		int left = x + s.getPadding(1), top = y + s.getPadding(0);
		int w = width - s.getPadding(1) - s.getPadding(3), h = height - s.getPadding(0) - s.getPadding(2);
		int[] r = s.getIconRegion();
		int iw = img == null ? 0 : r != null ? r[2] : img.getWidth();
		int ih = img == null ? 0 : r != null ? r[3] : img.getHeight();
		int gap = iw > 0 && text != null && text.length() > 0 ? s.getGap() : 0;
		if (lines == null) {
			lines = textLines(w - iw - gap);
		}
		int tw = 0;
		for (int i = 0; i < lines.length; i++) {
			tw = Math.max(tw, f.stringWidth(lines[i]));
		}
		int cw = iw + gap + tw;
		int cx = left + (s.getAlignment() == 4 ? (w - cw) / 2 : s.getAlignment() == 3 ? w - cw : 0);
		if (img != null) {
			int iy = top + (h - ih) / 2;
			if (r != null) {
				int[] clip = g.getClip();
				g.clipRect(cx, iy, iw, ih);
				g.drawImage(img, cx - r[0], iy - r[1]);
				g.setClip(clip);
			} else {
				g.drawImage(img, cx, iy);
			}
		}
		g.setFont(f);
		int ty = top + (h - lines.length * f.getHeight()) / 2;
		for (int i = 0; i < lines.length; i++) {
			int lx = cx + iw + gap;
			if (shadow) {
				g.setColor(0);
				g.drawString(lines[i], lx + 1, ty + 1);
			}
			g.setColor(enabled ? s.getFgColor() : 0x808080);
			g.drawString(lines[i], lx, ty);
			ty += f.getHeight();
		}
	}
}
