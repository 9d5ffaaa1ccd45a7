/*
 * Stand-in for Nokia's indicator manager (com.nokia.mid.ui.lcdui.IndicatorManager): keeps the
 * appended indicators; MIDP has no status bar to show them in.
 */
package com.nokia.mid.ui.lcdui;

import java.util.Vector;

public class IndicatorManager {

	private static final IndicatorManager instance = new IndicatorManager();
	private final Vector indicators = new Vector();

	public static IndicatorManager getIndicatorManager() {
		return instance;
	}

	public void appendIndicator(Indicator indicator, boolean visible) {
		if (!indicators.contains(indicator)) {
			indicators.addElement(indicator);
		}
	}

	public void removeIndicator(Indicator indicator) {
		indicators.removeElement(indicator);
	}
}
