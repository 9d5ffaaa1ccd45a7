package com.tencent.mm.ui.util;

/**
 * Watches incoming text messages for a verification code while a verify screen is shown and posts
 * each one as event 5000. The phone's message service here only sends (no incoming message reaches
 * the app), so listening starts nothing and the user types the code.
 */
public final class PhoneVerifier {

	private static PhoneVerifier instance;

	private PhoneVerifier() {
	}

	public static synchronized PhoneVerifier getInstance() {
		if (instance == null) {
			instance = new PhoneVerifier();
		}
		return instance;
	}

	public void startListening() {
	}

	public void stopListening() {
	}

	/** True when the message starts with a digit, as code messages do. */
	public static boolean matchesVerifyCode(String sms) {
		return sms != null && sms.length() > 0 && sms.charAt(0) >= '0' && sms.charAt(0) <= '9';
	}
}
