/*
 * Stand-in for the Series 40 internal MIDlet registry (com.nokia.mid.impl.jms). The emulator
 * installs no MIDlet suites, so no MIDlet has a known location.
 */
package com.nokia.mid.impl.jms.core;

public class MIDletRegistry {
	private static final MIDletRegistry registry = new MIDletRegistry();

	public static MIDletRegistry getMIDletRegistry() {
		return registry;
	}

	public String getMIDletLocation(int midletId) {
		return null;
	}
}
