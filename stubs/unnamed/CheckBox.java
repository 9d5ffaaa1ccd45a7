/*
 * Stand-in for the toolkit's check box (LWUIT CheckBox): a button that toggles its checked state
 * on each click before its listeners hear of it.
 */
package unnamed;

public class CheckBox extends Button {

	private boolean checked;

	public CheckBox(String text) {
		super(text);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		repaint();
	}

	public void fireClick(UiEvent event) {
		setChecked(!checked);
		super.fireClick(event);
	}

	/** A box, ticked when checked, before the text. */
	public void paint(Graphics2 g) {
		Style s = getCurrentStyle();
		int size = s.getFont().getHeight() - 4;
		int bx = getX() + s.getPadding(1), by = getY() + (getHeight() - size) / 2;
		g.setColor(s.getFgColor());
		g.drawRect(bx, by, size, size);
		if (checked) {
			g.fillRect(bx + 3, by + 3, size - 5, size - 5);
		}
		g.translate(size + s.getGap(), 0);
		super.paint(g);
		g.translate(-size - s.getGap(), 0);
	}

	protected Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.setWidth(d.getWidth() + getStyle().getFont().getHeight() - 4 + getStyle().getGap());
		return d;
	}
}
