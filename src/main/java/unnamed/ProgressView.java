package unnamed;

/**
 * The progress box with a bar under the message, filled to cur/total by setProgress.
 */
public class ProgressView extends ProgressDialog {

	private int cur, total;

	public ProgressView(ClickListener cancel) {
		super("", cancel);
		Component bar = new Component() {
			public void paint(Graphics2 g) {
				g.setColor(0x808080);
				g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
				g.setColor(0x3a6ea5);
				g.fillRect(getX() + 1, getY() + 1, total <= 0 ? 0 : (getWidth() - 2) * Math.min(cur, total) / total, getHeight() - 2);
			}
		};
		bar.setPreferredHeight(8);
		bar.getStyle().setMargin(4, 4, 10, 10);
		addChildAt(1, bar);
	}

	public void setProgress(int cur, int total) {
		this.cur = cur;
		this.total = total;
		setMessage(total > 0 ? cur * 100 / total + "%" : "");
	}
}
