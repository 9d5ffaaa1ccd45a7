/*
 * Runnable, posted by the chat page's constructor, that invalidates, repaints and flushes the
 * content panel, then repaints it again.
 */
package unnamed;

final class RepaintTask implements Runnable {

	private final Component panel;

	RepaintTask(ChatHistoryPage page, Component panelParam) {
		panel = panelParam;
		
	}

	public final void run() {
		int w = panel.getWidth();
		panel.getHeight();
		int x = panel.getX();
		panel.invalidate();
		panel.repaint();
		panel.flush();
		panel.repaint();
	}

}
