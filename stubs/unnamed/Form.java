/*
 * Stand-in for the toolkit's form (LWUIT Form); FormBase and MMScreen are the same class. A form is
 * the top of a component tree: a title label over a content pane that holds what is added to the
 * form (add, setLayout, removeAll and their kin go to the content pane) and scrolls when taller
 * than the screen (keys move the focus and scroll to it, a pointer drag scrolls). It has commands
 * (the soft keys), a back command and one command listener that gets a chosen command as a
 * UiEvent. show() makes it the current form of Device. Keys go to the focused component (the fire
 * key clicks it, up/down move the focus); pointer events go down the tree by absolute position.
 */
package unnamed;

import java.util.Vector;

public class Form extends Component {

	static final int KEY_UP = -1, KEY_DOWN = -2;

	private final Label title;
	private Component content;
	private final Vector commands = new Vector();
	private ItemWatcher backCommand;
	private ClickListener commandListener;
	private final Vector animated = new Vector();
	private boolean shown;
	private int pressY = -1, pressScroll;
	private Component dragTarget;
	private boolean dragging;
	/** Screen insets of the form: 0 for a form, those given to show for a dialog. */
	int top, bottom, left, right;

	public Form() {
		this("");
	}

	public Form(String title) {
		this.title = new Label(title);
		this.title.setUIID("Title");
		this.title.setCentered(true);
		setUIID("Form");
		super.addChildAt(0, this.title);
		setContent(new Component(new BoxLayout(BoxLayout.Y_AXIS)));
	}

	// ── title and content ─────────────────────────────────────────────────

	public void setTitle(String text) {
		title.setText(text);
		revalidate();
	}

	public String getTitle() {
		return title.getText();
	}

	/** The title label; hidden when its text is empty or its preferred height is 0. */
	public Component getTitleComponent() {
		return title;
	}

	public Component getTitleBar() { return getTitleComponent(); }

	/** The pane holding the form's components. */
	public Component getContent() {
		return content;
	}

	public Component getPaintable() { return getContent(); }

	/** Makes c the content pane. */
	public void setContent(Component c) {
		if (content != null) {
			super.removeComponent(content);
		}
		content = c;
		c.setScrollable(true);
		super.addChildAt(1, c);
	}

	public void add(Component c) { content.add(c); }
	public void add(Object constraint, Component c) { content.add(constraint, c); }
	public void addChildAt(int index, Component c) { content.addChildAt(index, c); }
	public void removeComponent(Component c) { content.removeComponent(c); }
	public void removeAll() { content.removeAll(); }
	public Component getComponentAt(int index) { return content.getComponentAt(index); }
	public int getComponentCount() { return content.getComponentCount(); }
	public int indexOf(Component c) { return content.indexOf(c); }
	public void setLayout(LayoutManager layout) { content.setLayout(layout); }

	public void doLayout() {
		Device d = Device.getInstance();
		setBounds(left, top, d.getScreenWidth() - left - right, d.getScreenHeight() - top - bottom);
		String t = title.getText();
		int th = title.isVisible() && t != null && t.length() > 0 ? title.getPreferredH() : 0;
		title.setBounds(0, 0, getWidth(), th);
		content.setBounds(0, th, getWidth(), getHeight() - th);
		// twice: what wraps at a width (texts growing by content, flow rows) is measured again at
		// the widths the first pass gave
		super.doLayout();
		super.doLayout();
	}

	// ── commands ──────────────────────────────────────────────────────────

	public void addCommand(ItemWatcher cmd) {
		if (cmd != null && !commands.contains(cmd)) {
			commands.addElement(cmd);
			commandsChanged();
		}
	}

	public void addButton(ItemWatcher cmd) { addCommand(cmd); }
	public void addMenuCommand(ItemWatcher cmd) { addCommand(cmd); }
	public void setLeftCommand(ItemWatcher cmd) { addCommand(cmd); }
	public void setTopTheme(ItemWatcher cmd) { addCommand(cmd); }
	public void setBottomTheme(ItemWatcher cmd) { addCommand(cmd); }
	public void setTheme(ItemWatcher cmd) { addCommand(cmd); }
	public void applyStyle(ItemWatcher cmd) { addCommand(cmd); }

	public void removeCommand(ItemWatcher cmd) {
		commands.removeElement(cmd);
		if (cmd == backCommand) {
			backCommand = null;
		}
		commandsChanged();
	}

	public void removeButton(ItemWatcher cmd) { removeCommand(cmd); }

	public void removeAllCommands() {
		commands.removeAllElements();
		backCommand = null;
		commandsChanged();
	}

	/** The command the back key stands for; also one of the commands. */
	public void setBackCommand(ItemWatcher cmd) {
		backCommand = cmd;
		addCommand(cmd);
	}

	public void setRightCommand(ItemWatcher cmd) { setBackCommand(cmd); }
	public void setTitle(ItemWatcher cmd) { setBackCommand(cmd); }

	public ItemWatcher getBackCommand() {
		return backCommand;
	}

	/** The commands, in the order added. */
	public Vector getCommands() {
		return commands;
	}

	private void commandsChanged() {
		if (Device.getInstance().getTop() == this) {
			Device.getInstance().getImplementation().setCommands(this);
		}
	}

	public void setCommandListener(ClickListener l) {
		commandListener = l;
	}

	/** cmd was chosen from the soft keys: the command listener gets it. */
	public void commandChosen(ItemWatcher cmd) {
		if (commandListener != null) {
			commandListener.onClick(new UiEvent(cmd, this, -1, -1));
		}
	}

	// ── showing ───────────────────────────────────────────────────────────

	/** Makes this the current form and paints it. */
	public void show() {
		Device d = Device.getInstance();
		if (!d.isOnMainThread() && d.isRunning()) {
			d.post(new Runnable() {
				public void run() {
					show();
				}
			});
			return;
		}
		onShow();
		initTree();
		doLayout();
		shown = true;
		d.setCurrent(this);
		showNotify();
		onShowCompleted();
	}

	public void onStart() { show(); }

	public boolean isShown() {
		return shown && Device.getInstance().getCurrentScreen() == this;
	}

	void setShown(boolean shown) {
		this.shown = shown;
	}

	/** Before the form is shown. */
	protected void onShow() {
	}

	/** After the form is shown. */
	protected void onShowCompleted() {
	}

	/** For a form that follows focus changes (PagedChooser calls up to it); a form does nothing. */
	public void onFocusChanged(int i) {
	}

	/** The form became visible. */
	protected void showNotify() {
	}

	/** The form stopped being visible. */
	protected void hideNotify() {
	}

	protected void repaint(Component c) {
		Device.getInstance().repaint();
	}

	public void repaint() {
		Device.getInstance().repaint();
	}

	/** Paints this form (on its background colour, opaque) and then paintOverlay. */
	void paintForm(Graphics2 g) {
		g.setColor(getStyle().getBgColor());
		g.fillRect(getX(), getY(), getWidth(), getHeight());
		paintComponent(g);
		paintOverlay(g);
	}

	/** Paints over the components. */
	protected void paintOverlay(Graphics2 g) {
	}

	/** ScreenListeners animated while this form shows (AnimatedSprite). */
	public void registerAnimated(ScreenListener l) {
		if (!animated.contains(l)) {
			animated.addElement(l);
		}
	}

	public void deregisterAnimated(ScreenListener l) {
		animated.removeElement(l);
	}

	boolean hasAnimations() {
		return !animated.isEmpty();
	}

	boolean animateAll() {
		boolean any = false;
		for (int i = 0; i < animated.size(); i++) {
			any |= ((ScreenListener) animated.elementAt(i)).animate();
		}
		return any;
	}

	// ── focus and scrolling ───────────────────────────────────────────────

	public void setFocused(Component c) {
		if (c == null) {
			setFocus(false);
		} else {
			c.requestFocus();
			scrollToVisible(c);
		}
	}

	public void focus(Component c) { setFocused(c); }

	/** How far content can scroll down. */
	private static int maxScroll(Component c) {
		return Math.max(0, c.getPreferredSize().getHeight() - c.getHeight());
	}

	private static void scrollTo(Component c, int y) {
		c.setScrollY(Math.max(0, Math.min(maxScroll(c), y)));
	}

	/** Scrolls the content so that c is inside its visible part. */
	public void scrollToVisible(Component c) {
		scrollToVisible(c, 0, c.getHeight());
	}

	/** Scrolls the nearest scrolling container of c in the content so that the part y..y+h of c is visible. */
	public void scrollToVisible(Component c, int y, int h) {
		if (!content.contains(c)) {
			return;
		}
		Component p = c.getParent();
		while (p != content && !(p.isScrollable() && maxScroll(p) > 0)) {
			p = p.getParent();
		}
		y += c.getAbsoluteY() - p.getAbsoluteY();
		if (y < 0) {
			scrollTo(p, p.getScrollY() + y);
		} else if (y + h > p.getHeight()) {
			scrollTo(p, p.getScrollY() + y + h - p.getHeight());
		}
	}

	// ── input ─────────────────────────────────────────────────────────────

	/** An input event from the canvas (Device dispatches it to the dialog or form on top). */
	void handleInput(int type, int a, int b) {
		switch (type) {
		case com.sun.lwuit.impl.s40.S40Implementation.KEY_PRESSED: keyPressed(a); break;
		case com.sun.lwuit.impl.s40.S40Implementation.KEY_RELEASED: keyReleased(a); break;
		case com.sun.lwuit.impl.s40.S40Implementation.KEY_REPEATED: keyRepeated(a); break;
		case com.sun.lwuit.impl.s40.S40Implementation.POINTER_PRESSED: pointerPressed(a, b); break;
		case com.sun.lwuit.impl.s40.S40Implementation.POINTER_DRAGGED: pointerDragged(a, b); break;
		default:
			if (a == Integer.MIN_VALUE) {
				// the release after a long press: clicks nothing, but the form (or the menu the
				// long press opened) sees the finger lift
				cancelPress();
				pointerReleased(-1, b);
			} else {
				pointerReleased(a, b);
			}
		}
	}

	public void keyPressed(int keyCode) {
		if (keyCode == KEY_UP || keyCode == KEY_DOWN) {
			moveOn(keyCode == KEY_DOWN);
			return;
		}
		Component f = getFocused();
		if (f != null && f != this) {
			f.keyPressed(keyCode);
		}
	}

	public void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	public void keyReleased(int keyCode) {
		Component f = getFocused();
		if (f != null && f != this && keyCode != KEY_UP && keyCode != KEY_DOWN) {
			f.keyReleased(keyCode);
		}
	}

	/** Up/down: the focused component first, then the next focusable one, else scroll. */
	private void moveOn(boolean down) {
		Component f = getFocused();
		if (f != null && f.navigate(down)) {
			return;
		}
		if (moveFocus(down)) {
			scrollToVisible(getFocused());
		} else {
			scrollTo(content, content.getScrollY() + (down ? 1 : -1) * content.getHeight() / 4);
		}
	}

	public void pointerPressed(int x, int y) {
		pressY = y;
		dragging = false;
		dragTarget = null;
		for (Component c = getComponentAt(x, y); c != null && c != this; c = c.getParent()) {
			if (c.isScrollable() && maxScroll(c) > 0) {
				dragTarget = c;
				pressScroll = c.getScrollY();
				break;
			}
		}
		super.pointerPressed(x, y);
	}

	/** A drag of more than 8 pixels scrolls what is under the pointer, if it scrolls. */
	public void pointerDragged(int x, int y) {
		if (dragTarget != null && (dragging || Math.abs(y - pressY) > 8)) {
			if (!dragging) {
				dragging = true;
				cancelPress();
			}
			scrollTo(dragTarget, pressScroll + pressY - y);
			return;
		}
		super.pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y) {
		if (dragging) {
			dragging = false;
			return;
		}
		super.pointerReleased(x, y);
	}
}
