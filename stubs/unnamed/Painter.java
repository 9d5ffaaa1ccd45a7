/*
 * Stand-in for the toolkit's look and feel (LWUIT LookAndFeel) as far as text areas go, named
 * Painter: draws a TextItem's wrapped lines (its hint, greyed, while empty) inside its paddings.
 */
package unnamed;

public class Painter {

	/** Sets g's colour and font from the item's current style. */
	public static void prepare(Graphics2 g, TextItem item) {
		Style s = item.getCurrentStyle();
		g.setColor(s.getFgColor());
		g.setFont(s.getFont());
	}

	public void paint(Graphics2 g, TextItem item) {
		prepare(g, item);
		Style s = item.getCurrentStyle();
		int lineH = s.getFont().getHeight() + item.getLineSpacing();
		int x = item.getX() + s.getPadding(1);
		int y = item.getY() + s.getPadding(0) - item.getScrollOffset();
		String hint = item.getHint();
		if (item.getText().length() == 0 && hint != null) {
			g.setColor(0x808080);
			g.drawString(hint, x, y);
			return;
		}
		int w = item.getWidth() - s.getPadding(1) - s.getPadding(3);
		for (int i = 0; i < item.getLineCount(); i++, y += lineH) {
			String line = item.getLine(i);
			int lx = s.getAlignment() == 4 ? x + (w - s.getFont().stringWidth(line)) / 2
					: s.getAlignment() == 3 ? x + w - s.getFont().stringWidth(line) : x;
			g.drawString(line, lx, y);
		}
	}
}
